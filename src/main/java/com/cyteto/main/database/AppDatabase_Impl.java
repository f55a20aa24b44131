/*
 * Builds the SQLite database for step records, service event rows, badge counts and navigation
 * entries, and hands out one DAO of each kind. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops and checks the four tables, then lets the configured factory build the
 * concrete helper. When the database opens, onOpen stores the connection and starts the
 * invalidation tracker. The table list from createInvalidationTracker is what lets LiveData
 * queries in the DAOs refresh after writes. The DAO getters lazily create each implementation once
 * and share that instance across threads.
 */
package com.cyteto.main.database;

import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyteto.main.database.dao.BadgeDao;
import com.cyteto.main.database.dao.BadgeDaoImpl;
import com.cyteto.main.database.dao.NavigationDao;
import com.cyteto.main.database.dao.NavigationDaoImpl;
import com.cyteto.main.database.dao.StepsDao;
import com.cyteto.main.database.dao.StepsDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so that the unsynchronized null check in its getter sees an
   * instance fully built by another thread, never a half-constructed one.
   */
  private volatile BadgeDao _badgeDao;

  private volatile StepsDao _stepsDao;

  private volatile NavigationDao _navigationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version Room compares with the version stored in the file to choose
    // between create, migrate or destructive rebuild. The first hash after the delegate is the
    // identity hash that createAllTables writes and later opens check against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `StepsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sensorOffset` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `source` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `startedAt` TEXT NOT NULL, `endedAt` TEXT NOT NULL, `sensorTimestamp` TEXT, `synced` INTEGER NOT NULL)");
        // The unique index allows at most one StepsEntity row per (source, endedAt) pair. It
        // decides what the DAO's OR ABORT, OR IGNORE and fixed-endedAt inserts do when a pair
        // repeats.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_StepsEntity_source_endedAt` ON `StepsEntity` (`source`, `endedAt`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `methodName` TEXT, `timestamp` INTEGER NOT NULL, `staticSteps` INTEGER NOT NULL, `staticLastSavedSteps` INTEGER NOT NULL, `staticCurrentEndTime` INTEGER NOT NULL, `eventValue` INTEGER NOT NULL, `eventTimestamp` INTEGER NOT NULL, `extra` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `badge_items` (`badge_tag` TEXT NOT NULL, `badge_count` INTEGER NOT NULL, `badge_time` TEXT NOT NULL, PRIMARY KEY(`badge_tag`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `navigation_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `navigation` TEXT)");
        // room_master_table keeps the schema identity hash in a single row so a later open can
        // detect a file built from a different schema. INSERT OR REPLACE on the fixed id keeps it
        // to one row when tables are recreated.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a75628a2cb3e19b448e59ad6d94cda9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // This is the destructive path that drops the four data tables. After they are gone, each
        // registered callback is told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `StepsEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ServiceEntity`");
        db.execSQL("DROP TABLE IF EXISTS `badge_items`");
        db.execSQL("DROP TABLE IF EXISTS `navigation_items`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // mCallbacks may be null when no callbacks were registered, so every callback loop in this
        // delegate is guarded by a null check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before internalInitInvalidationTracker runs, so change tracking is
        // set up on this very connection. Callbacks run last and therefore see a fully initialised
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the file. The first mismatch returns an invalid result whose message shows
      // Expected and Found. Only when all four tables match is the result valid.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsStepsEntity = new HashMap<String, TableInfo.Column>(10);
        // In each Column the third argument is the NOT NULL flag and the fourth is the 1-based
        // primary-key position, with 0 for non-key columns. So here only id is the key, and
        // sensorTimestamp is the only nullable column.
        _columnsStepsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStepsEntity.put("sensorOffset", new TableInfo.Column("sensorOffset", "INTEGER", true, 0, null, 1));
        _columnsStepsEntity.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, 1));
        _columnsStepsEntity.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("startedAt", new TableInfo.Column("startedAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("endedAt", new TableInfo.Column("endedAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("sensorTimestamp", new TableInfo.Column("sensorTimestamp", "TEXT", false, 0, null, 1));
        _columnsStepsEntity.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepsEntity = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness and column order. An index over (endedAt,
        // source), or a non-unique one, would make validation fail.
        _indicesStepsEntity.add(new TableInfo.Index("index_StepsEntity_source_endedAt", true, Arrays.asList("source", "endedAt")));
        final TableInfo _infoStepsEntity = new TableInfo("StepsEntity", _columnsStepsEntity, _foreignKeysStepsEntity, _indicesStepsEntity);
        final TableInfo _existingStepsEntity = TableInfo.read(db, "StepsEntity");
        // TableInfo equality covers name, columns, foreign keys and indices, so any extra, missing
        // or retyped column fails the check.
        if (! _infoStepsEntity.equals(_existingStepsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StepsEntity(com.cyteto.main.database.entities.StepsEntity).\n"
                  + " Expected:\n" + _infoStepsEntity + "\n"
                  + " Found:\n" + _existingStepsEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsServiceEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsServiceEntity.put("methodName", new TableInfo.Column("methodName", "TEXT", false, 0, null, 1));
        _columnsServiceEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("staticSteps", new TableInfo.Column("staticSteps", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("staticLastSavedSteps", new TableInfo.Column("staticLastSavedSteps", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("staticCurrentEndTime", new TableInfo.Column("staticCurrentEndTime", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("eventValue", new TableInfo.Column("eventValue", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("eventTimestamp", new TableInfo.Column("eventTimestamp", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceEntity = new TableInfo("ServiceEntity", _columnsServiceEntity, _foreignKeysServiceEntity, _indicesServiceEntity);
        final TableInfo _existingServiceEntity = TableInfo.read(db, "ServiceEntity");
        if (! _infoServiceEntity.equals(_existingServiceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceEntity(com.cyteto.main.database.entities.ServiceEntity).\n"
                  + " Expected:\n" + _infoServiceEntity + "\n"
                  + " Found:\n" + _existingServiceEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsBadgeItems = new HashMap<String, TableInfo.Column>(3);
        _columnsBadgeItems.put("badge_tag", new TableInfo.Column("badge_tag", "TEXT", true, 1, null, 1));
        _columnsBadgeItems.put("badge_count", new TableInfo.Column("badge_count", "INTEGER", true, 0, null, 1));
        _columnsBadgeItems.put("badge_time", new TableInfo.Column("badge_time", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeItems = new TableInfo("badge_items", _columnsBadgeItems, _foreignKeysBadgeItems, _indicesBadgeItems);
        final TableInfo _existingBadgeItems = TableInfo.read(db, "badge_items");
        if (! _infoBadgeItems.equals(_existingBadgeItems)) {
          return new RoomOpenHelper.ValidationResult(false, "badge_items(com.cyteto.main.database.entities.BadgeEntity).\n"
                  + " Expected:\n" + _infoBadgeItems + "\n"
                  + " Found:\n" + _existingBadgeItems);
        }
        final HashMap<String, TableInfo.Column> _columnsNavigationItems = new HashMap<String, TableInfo.Column>(2);
        _columnsNavigationItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNavigationItems.put("navigation", new TableInfo.Column("navigation", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNavigationItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNavigationItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNavigationItems = new TableInfo("navigation_items", _columnsNavigationItems, _foreignKeysNavigationItems, _indicesNavigationItems);
        final TableInfo _existingNavigationItems = TableInfo.read(db, "navigation_items");
        if (! _infoNavigationItems.equals(_existingNavigationItems)) {
          return new RoomOpenHelper.ValidationResult(false, "navigation_items(com.cyteto.main.database.entities.NavigationEntity).\n"
                  + " Expected:\n" + _infoNavigationItems + "\n"
                  + " Found:\n" + _existingNavigationItems);
        }
        // A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8a75628a2cb3e19b448e59ad6d94cda9", "4201f107969aedeaf72d623b4642195d");
    // The helper configuration carries the context, the database name from the Room configuration
    // (null means an in-memory database) and the callback above. The factory then picks the
    // concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and the tracker watches only
    // the four named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StepsEntity","ServiceEntity","badge_items","navigation_items");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking work, so it is refused on the main thread unless the builder
    // allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction. If any of them throws, endTransaction runs without
      // success and every table keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StepsEntity`");
      _db.execSQL("DELETE FROM `ServiceEntity`");
      _db.execSQL("DELETE FROM `badge_items`");
      _db.execSQL("DELETE FROM `navigation_items`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the checkpoint and VACUUM because SQLite cannot VACUUM
      // inside a transaction. The FULL checkpoint moves write-ahead-log content into the main file
      // first. The inTransaction check skips VACUUM when the caller still holds an outer
      // transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();

      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BadgeDao getBadgeDao() {
    // Double-checked locking: the fast path returns the cached DAO without taking the lock. The
    // second null check inside the lock stops two threads that both saw null from each creating an
    // instance.
    if (_badgeDao != null) {
      return _badgeDao;
    } else {
      synchronized(this) {
        if(_badgeDao == null) {
          _badgeDao = new BadgeDaoImpl(this);
        }
        return _badgeDao;
      }
    }
  }

  @Override
  public NavigationDao getNavigationDao() {
    // Same once-only lazy creation as getBadgeDao, guarded by the same lock on this database
    // object.
    if (_navigationDao != null) {
      return _navigationDao;
    } else {
      synchronized(this) {
        if(_navigationDao == null) {
          _navigationDao = new NavigationDaoImpl(this);
        }
        return _navigationDao;
      }
    }
  }

  @Override
  public StepsDao getStepsDao() {
    if (_stepsDao != null) {
      return _stepsDao;
    } else {
      synchronized(this) {
        if(_stepsDao == null) {
          _stepsDao = new StepsDaoImpl(this);
        }
        return _stepsDao;
      }
    }
  }
}
