/*
 * Room DAO for badges: observeAll emits the whole table and emits again after each change, while
 * insert replaces any row whose tag already exists.
 */
package com.cyteto.main.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cyteto.main.database.navigation.BadgeEntity

@Dao
interface BadgeDao {
    @Query("SELECT * FROM badgeentity")
    fun observeAll(): LiveData<List<BadgeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<BadgeEntity>)
}
