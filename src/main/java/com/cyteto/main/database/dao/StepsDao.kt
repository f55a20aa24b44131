/*
 * Room DAO class for step records, returned by AppDatabase.getStepsDao.
 */
package com.cyteto.main.database.dao

import androidx.room.Dao

@Dao
abstract class StepsDao {
}
