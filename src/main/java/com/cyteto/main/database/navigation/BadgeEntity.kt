/*
 * Room row holding a count and time for a badge, keyed by tag, so there is one row per tag.
 */
package com.cyteto.main.database.navigation

import androidx.room.Entity
import org.threeten.bp.ZonedDateTime

@Entity(
    primaryKeys = ["tag"]
)
data class BadgeEntity(
        val tag: String,
        val count: Int,
        val time: ZonedDateTime
)
