/*
 * Serializable wrapper holding one optional game under the JSON key game.
 */
package com.cyteto.main.model.multiplayer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import java.io.Serializable

class StepTogetherGamesModel : TagIdModel(), Serializable {

    /**
     * Because this is nullable, a missing game key leaves it null instead of throwing on read, as
     * the lateinit fields do.
     */
    @Expose
    @SerializedName("game")
    var game: StepTogetherGameModel? = null

    companion object {
        /**
         * Version identifier used by Java serialization.
         */
        private const val serialVersionUID = 2855734157567466905L
    }
}
