/*
 * Serializable game model filled from JSON, with helpers that derive display values from it. The
 * player helpers compare the first player's userProfileId with the signed-in profile ID from
 * UserStore, then pick either the first or the last entry of gamePlayers. The score helpers treat
 * the first entry of gameScores as the user's score and the milestone value as the goal, and they
 * default to zero on any null.
 */
package com.cyteto.main.model.multiplayer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import com.cyteto.main.model.multiplayer.game.GamePlayerModel
import com.cyteto.main.model.multiplayer.game.GameScoreModel
import com.cyteto.main.model.multiplayer.game.GameTimeRecordModel
import com.cyteto.main.model.multiplayer.game.GameTypeModel
import com.cyteto.main.store.UserStore
import org.threeten.bp.ZonedDateTime
import java.io.Serializable

class StepTogetherGameModel : TagIdModel(), Serializable {

    @Expose
    @SerializedName("gameMetric")
    var gameMetric: StepTogetherGameMetric? = null


    @Expose
    @SerializedName("title")
    var title: String? = null


    @Expose
    @SerializedName("endsAt")
    var endsAt: ZonedDateTime? = null

    @Expose
    @SerializedName("startsAt")
    var startsAt: ZonedDateTime? = null


    @Expose
    @SerializedName("gameTimeRecord")
    var currentGameTimeRecord: GameTimeRecordModel? = null

    @Expose
    @SerializedName("gamePlayer")
    var gamePlayer: GamePlayerModel? = null

    @Expose
    @SerializedName("gamePlayers")
    var gamePlayers: ArrayList<GamePlayerModel>? = null

    @Expose
    @SerializedName("gameScores")
    var gameScores: ArrayList<GameScoreModel>? = null


    @Expose
    @SerializedName("gameTimeRecords")
    var gameTimeRecords: ArrayList<GameTimeRecordModel>? = null

    @Expose
    @SerializedName("gameType")
    var gameType: GameTypeModel? = null


    @Expose
    @SerializedName("interval")
    var interval: Int? = null

    @Expose
    @SerializedName("maxIntervals")
    var maxIntervals: Int? = null

    @Expose
    @SerializedName("gameTimeRecordCount")
    var gameTimeRecordCount: Int? = null

    @SerializedName("hostPlayerId")
    var hostPlayerId: Long? = 0L

    fun friendName(): String? {
        val firstID = gamePlayers?.firstOrNull()?.userProfileId
        val userID = UserStore.getInstance().getUserProfile2()?.getProfileID()
        // With players [A, B] and the user as A, this returns B's name; otherwise it returns A's.
        // If both IDs are null, they compare equal and the last player is taken.
        return if (firstID == userID) {
            gamePlayers?.lastOrNull()?.displayName
        } else {
            gamePlayers?.firstOrNull()?.displayName
        }
    }

    fun friendProfile() : GamePlayerModel?{
        val firstID = gamePlayers?.firstOrNull()?.userProfileId
        val userID = UserStore.getInstance().getUserProfile2()?.getProfileID()
        // This uses the same selection as friendName but returns the whole player.
        return if (firstID == userID) {
            gamePlayers?.lastOrNull()
        } else {
            gamePlayers?.firstOrNull()
        }
    }

    /**
     * The value is converted with toInt(); any null link in the chain yields 0.
     */
    fun gameMilestone() = gameMetric?.gameMilestone?.milestoneValue?.toInt() ?: 0

    fun gameRewardResources() = gameMetric?.gameMilestone?.rewardResources ?: 0

    /**
     * This is 0.0 when gameScores is null or empty.
     */
    fun getUserScore() = gameScores?.firstOrNull()?.score ?: 0.0

    fun goalProgress()  : Float {
        val scoreStepCount = (gameMetric?.gameMilestone?.milestoneValue?.toInt() ?: 0)
        val userStepCount = (gameScores?.firstOrNull()?.score ?: 0.0)

        // This guard stops a zero milestone from producing Infinity or NaN in the division below.
        if (scoreStepCount == 0) return 0f
        // The result is an uncapped fraction rather than a percent: 7500 against 10000 gives 0.75,
        // and 12000 gives 1.2.
        val percent = (userStepCount / scoreStepCount).toFloat()
        return percent
    }

    fun goalsReached() : String {
        val scoreStepCount = (gameMetric?.gameMilestone?.milestoneValue?.toInt() ?: 0)
        // The score is truncated; for example, 7500.6 against 10000 gives "7500/10000".
        val userStepCount = (gameScores?.firstOrNull()?.score ?: 0.0).toInt()
        return "$userStepCount/$scoreStepCount"
    }

    fun hostProfile() : GamePlayerModel?{
        val firstID = gamePlayers?.firstOrNull()?.userProfileId
        val userID = UserStore.getInstance().getUserProfile2()?.getProfileID()
        // This is the reverse of friendProfile, and hostPlayerId is not consulted.
        return if (firstID == userID) {
            gamePlayers?.firstOrNull()
        } else {
            gamePlayers?.lastOrNull()
        }
    }

    companion object {
        private const val serialVersionUID = 2855734157567466905L
    }
}
