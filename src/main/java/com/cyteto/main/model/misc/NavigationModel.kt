/*
 * Holds navigation items read from JSON and filters them down to those with a navigation value.
 */
package com.cyteto.main.model.misc

import com.google.gson.annotations.SerializedName
import com.cyteto.main.database.navigation.NavigationItem
import java.io.Serializable

class NavigationModel : Serializable {

    @SerializedName("items")
    var items: List<NavigationItem>? = null
        internal set

    fun tabs(): List<NavigationItem>? {
        // Returns null if items is null; otherwise returns a new list, which is empty when nothing
        // matches.
        return items?.filterTo(ArrayList()) { navigationItem ->
            navigationItem.navigation != null
        }
    }
}
