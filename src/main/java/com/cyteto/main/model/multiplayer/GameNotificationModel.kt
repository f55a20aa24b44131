/*
 * Serializable notification record with enabled and seen flags, both false by default, and a
 * lateinit nested info model, all mapped to JSON keys.
 */
package com.cyteto.main.model.multiplayer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyteto.main.model.TagIdModel
import java.io.Serializable

class GameNotificationModel : TagIdModel(), Serializable {
    @Expose
    @SerializedName("enabled")
    var enabled = false

    /**
     * Left unset when the JSON lacks gameNotification; reading it then throws
     * UninitializedPropertyAccessException.
     */
    @Expose
    @SerializedName("gameNotification")
    lateinit var gameNotificationInfoModel: GameNotificationInfoModel

    @Expose
    @SerializedName("seen")
    var seen = false

    companion object {
        /**
         * Version identifier used by Java serialization.
         */
        private const val serialVersionUID = 2855734157567466905L
    }
}
