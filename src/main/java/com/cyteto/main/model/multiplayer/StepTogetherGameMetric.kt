/*
 * Serializable metric linking a game id and a metric id to an optional milestone; all three fields
 * are nullable and mapped from JSON keys.
 */
package com.cyteto.main.model.multiplayer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import com.cyteto.main.model.multiplayer.game.GameMilestoneModel
import java.io.Serializable

class StepTogetherGameMetric : TagIdModel(), Serializable {

    @Expose
    @SerializedName("gameId")
    var gameId: Int? = null


    /**
     * StepTogetherGameModel reads milestoneValue and rewardResources from here and falls back to 0
     * when any link is null.
     */
    @Expose
    @SerializedName("gameMilestone")
    var gameMilestone: GameMilestoneModel? = null


    @Expose
    @SerializedName("metricId")
    var metricId: Int? = null

    companion object {
        private const val serialVersionUID = 2855734157567466905L
    }
}
