/*
 * Serializable pairing of an optional game with a notification model; neither field has a
 * SerializedName annotation.
 */
package com.cyteto.main.model.multiplayer

import com.cyteto.main.model.TagIdModel
import java.io.Serializable

class StepTogetherChallangeModel : TagIdModel(), Serializable {
    var gameModel: StepTogetherGameModel? = null
    /**
     * This must be assigned before it is read, or the read throws.
     */
    lateinit var notificationModel: GameNotificationModel

    companion object {
        /**
         * Version identifier used by Java serialization.
         */
        private const val serialVersionUID = 2855734157567466905L
    }
}
