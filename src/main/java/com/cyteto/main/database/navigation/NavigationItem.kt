/*
 * Room row and Gson model for one navigation entry, keyed by its position index; its AppLink is
 * stored as JSON text through Converters.
 */
package com.cyteto.main.database.navigation

import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.cyteto.main.applinks.AppLink
import java.io.Serializable

@Entity(
    primaryKeys = ["index"]
)
class NavigationItem: Serializable {
    var index: Int = 0
    @SerializedName("navigation")
    var navigation: AppLink? = null
}
