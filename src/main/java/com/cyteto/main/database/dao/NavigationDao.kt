/*
 * Room DAO for navigation items: get observes them sorted by index, insert overwrites rows with
 * the same index, and clear empties the table.
 */
package com.cyteto.main.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cyteto.main.database.navigation.NavigationItem

@Dao
interface NavigationDao {
    /**
     * index is an SQL keyword, hence the backticks.
     */
    @Query("SELECT * FROM navigationitem ORDER BY `index` ASC")
    fun get(): LiveData<List<NavigationItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<NavigationItem>?)

    @Query("DELETE FROM navigationitem")
    fun clear()
}
