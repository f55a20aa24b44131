/*
 * Turns a badge resource into its count, giving 0 whenever the resource carries no data; the
 * companion keeps one shared instance for Transformations.map.
 */
package com.cyteto.main.ui.menu

import androidx.arch.core.util.Function
import com.cyteto.main.database.Resource
import com.cyteto.main.database.navigation.BadgeEntity

internal class AnnouncementsCountMapper : Function<Resource<BadgeEntity>, Int> {
    companion object {
        val instance = AnnouncementsCountMapper()
    }

    override fun apply(entity: Resource<BadgeEntity>): Int {
        return if (entity.data != null) {
            entity.data!!.count
        } else 0
    }
}
