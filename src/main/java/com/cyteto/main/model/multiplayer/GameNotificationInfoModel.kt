/*
 * Serializable model pairing a game with a template string, read from the JSON keys game and
 * template.
 */
package com.cyteto.main.model.multiplayer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import java.io.Serializable

class GameNotificationInfoModel : TagIdModel(), Serializable {

    /**
     * Being lateinit, reading this before it is set throws UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("game")
    lateinit var gameModel: StepTogetherGameModel

    @Expose
    @SerializedName("template")
    lateinit var template: String

    companion object {
        /**
         * Version identifier used by Java serialization.
         */
        private const val serialVersionUID = 2855734157567466905L
    }
}
