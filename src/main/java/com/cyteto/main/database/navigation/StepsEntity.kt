package com.cyteto.main.database.navigation

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.q

/**
 * New rows start with synced false unless told otherwise.
 */
@Entity
data class StepsEntity(
    var sensorOffset: Int,
    var steps: Int,
    var source: String,
    var createdAt: q,
    var updatedAt: q,
    var startedAt: q,
    var endedAt: q,
    var sensorTimestamp: q,
    var synced: Boolean = false
    ) {
    /**
     * rowId 0 lets Room assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId : Int = 0
}
