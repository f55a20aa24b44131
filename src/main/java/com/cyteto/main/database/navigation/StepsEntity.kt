/*
 * Room row for a step count over a started-to-ended window, with sensor offset, sensor timestamp
 * and sync flag. Its getter is named isSynced for Java callers. rowId is the generated key.
 */
package com.cyteto.main.database.navigation

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.ZonedDateTime

@Entity
data class StepsEntity(
    var sensorOffset: Int,
    var steps: Int,
    var source: String,
    var createdAt: ZonedDateTime,
    var updatedAt: ZonedDateTime,
    var startedAt: ZonedDateTime,
    var endedAt: ZonedDateTime,
    var sensorTimestamp: ZonedDateTime,
    @get:JvmName("isSynced") var synced: Boolean = false
    ) {
    /**
     * Leaving this at 0 on insert lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId : Int = 0
}
