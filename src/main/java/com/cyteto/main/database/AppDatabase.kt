/*
 * Declares the Room database for navigation items, badges and step records, and builds it through
 * Factory. Factory.create opens the file named by the companion constant. When the schema version
 * changes, it discards all data instead of migrating, and it runs queries on the disk executor.
 * The abstract getters return the DAOs that Room generates for each table group.
 */
package com.cyteto.main.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.cyteto.main.core.AppExecutors
import com.cyteto.main.database.dao.BadgeDao
import com.cyteto.main.database.dao.NavigationDao
import com.cyteto.main.database.dao.StepsDao
import com.cyteto.main.database.navigation.BadgeEntity
import com.cyteto.main.database.navigation.NavigationItem
import com.cyteto.main.database.navigation.StepsEntity

@Database(
    entities = [
        NavigationItem::class,
        BadgeEntity::class,
        StepsEntity::class
    ],
    version = 1
)
/**
 * Converters is what lets Room store the ZonedDateTime and AppLink columns as text.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        private const val DATABASE_NAME = "local-db"
        val FACTORY: Factory = Factory()

        fun getDatabaseName(): String {
            return DATABASE_NAME
        }
    }

    /**
     * A FACTORY instance lives in the companion, so callers can build the database without
     * constructing a Factory themselves.
     */
    class Factory {
        fun create(appContext: Context, executors: AppExecutors): AppDatabase {
            return Room.databaseBuilder(appContext, AppDatabase::class.java, getDatabaseName())
                .fallbackToDestructiveMigration()
                .setQueryExecutor(executors.diskIO())
                .build()
        }

        fun getDatabaseName(): String {
            return AppDatabase.getDatabaseName()
        }
    }

    abstract fun getNavigationDao(): NavigationDao

    abstract fun getBadgeDao(): BadgeDao

    abstract fun getStepsDao(): StepsDao
}
