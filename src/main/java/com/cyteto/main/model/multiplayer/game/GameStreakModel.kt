/*
 * Streak game model that derives a lifecycle state and per-player progress from its start and end
 * times and from the team and player scores in gameTimeRecord. determineState checks the time
 * window before it consults milestoneReached. The progress methods find a player's score by id and
 * pass it to the record's metric.
 */
package com.cyteto.main.model.multiplayer.game

import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import kotlin.math.max

class GameStreakModel : GameModel() {

    enum class State {
        PENDING, UPCOMING, IN_PROGRESS, COMPLETED, EXPIRED
    }

    /**
     * Order settles overlaps: an ended game is EXPIRED even if every team reached its milestone,
     * and a game that has not started is UPCOMING before any score counts.
     */
    fun determineState(): State {
        return when {
            startsAt == null && endsAt == null -> State.PENDING
            endsAt != null && endsAt!!.isBefore(ZonedDateTime.now()) -> State.EXPIRED
            startsAt?.isAfter(ZonedDateTime.now()) == true -> State.UPCOMING
            milestoneReached() -> State.COMPLETED
            else -> State.IN_PROGRESS
        }
    }

    /**
     * Returns the display name of the first PENDING player, even when that name is null and a
     * later pending player has one.
     */
    fun determinePendingName(): String? {
        gamePlayers?.forEach {
            when (it.state) {
                GamePlayerModel.State.PENDING -> {
                    return it.userProfile?.displayName
                }
                else -> {}
            }
        }
        return null
    }

    override fun hashCode(): Int {
        return GameStreakModel::class.java.hashCode()
    }

    /**
     * False unless there is one score per team and each score reached its milestone; for example,
     * 3 teams with 2 scores gives false, and a missing score list also gives false.
     */
    fun milestoneReached(): Boolean {

        val gameTeamScores = gameTimeRecord?.gameTeamScores
        if (gameTeamScores?.size != gameTeams?.size) {
            return false
        }

        gameTeamScores?.forEach {
            if (!it.milestoneReached) {
                return false
            }
        } ?: return false

        return true
    }

    fun isRewardClaimed(): Boolean {

        val gamePlayerScores = gameTimeRecord?.gamePlayerScores
        if (gamePlayerScores?.size != gamePlayers?.size) {
            return false
        }

        gamePlayerScores?.forEach {
            if (it.userChallenge?.isCompleted() == true) {
                return false
            }
        } ?: return false

        return true
    }

    /**
     * Milliseconds until the start, counted in whole seconds and clamped at zero: a start 90.7 s
     * ahead gives 90000, and a past start gives 0.
     */
    fun timeToStart(): Long {
        return max(0, Duration.between(ZonedDateTime.now(), startsAt).seconds) * 1000
    }

    fun findScoreForPlayer(player: GamePlayerModel): GamePlayerScoreModel? {
        val gameTimeRecord = gameTimeRecord ?: return null
        gameTimeRecord.gamePlayerScores?.forEach {
            if (it.gamePlayerId == player.id) {
                return it
            }
        }
        return null
    }

    /**
     * A missing metric or player score yields 0.0, and a missing milestone passes 0.0 to the
     * metric.
     */
    fun determinePlayerProgress(player: GamePlayerModel): Double {
        val metric = gameTimeRecord?.gamePlayerMetric?.metric ?: return 0.0
        val gamePlayerScore = findScoreForPlayer(player) ?: return 0.0
        val milestoneValue = gameTimeRecord?.gamePlayerMilestone?.milestoneValue ?: 0.0
        return metric.determineProgress(gamePlayerScore.score, milestoneValue)?.percentage!!
    }
}
