package com.cyteto.main.database;

import androidx.room.RoomDatabase;
import androidx.room.f_2;
import androidx.room.j_2;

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

/**
 * Lists the four tables by their SQL names. Those names must match the CREATE TABLE names, the
 * validation in g() and the table lists given to the LiveData queries in the DAOs.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so that the unlocked read in each getter sees a fully built
   * object, never a half-built one.
   */
  private volatile BadgeDao _badgeDao;

  private volatile StepsDao _stepsDao;

  private volatile NavigationDao _navigationDao;

  @Override
  protected e.j.a.c g(androidx.room.a configuration) {
    // The identity hash passed after this callback must equal the one written into
    // room_master_table in a(). Change one without the other and they no longer agree.
    final j_2 _openCallback = new j_2(configuration, new j_2.a(2) {
      @Override
      public void a(e.j.a.b db) {
        // Creates every table. IF NOT EXISTS lets the statements run over a file that already
        // holds some of them without failing.
        db.K("CREATE TABLE IF NOT EXISTS `StepsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sensorOffset` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `source` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `startedAt` TEXT NOT NULL, `endedAt` TEXT NOT NULL, `sensorTimestamp` TEXT, `synced` INTEGER NOT NULL)");
        // The unique index allows at most one StepsEntity row per (source, endedAt) pair. Inserts
        // that clash either abort or are skipped, depending on the conflict clause.
        db.K("CREATE UNIQUE INDEX IF NOT EXISTS `index_StepsEntity_source_endedAt` ON `StepsEntity` (`source`, `endedAt`)");
        db.K("CREATE TABLE IF NOT EXISTS `ServiceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `methodName` TEXT, `timestamp` INTEGER NOT NULL, `staticSteps` INTEGER NOT NULL, `staticLastSavedSteps` INTEGER NOT NULL, `staticCurrentEndTime` INTEGER NOT NULL, `eventValue` INTEGER NOT NULL, `eventTimestamp` INTEGER NOT NULL, `extra` TEXT)");
        // badge_tag is the primary key, so INSERT OR REPLACE on badge_items overwrites the row
        // that has the same tag.
        db.K("CREATE TABLE IF NOT EXISTS `badge_items` (`badge_tag` TEXT NOT NULL, `badge_count` INTEGER NOT NULL, `badge_time` TEXT NOT NULL, PRIMARY KEY(`badge_tag`))");
        db.K("CREATE TABLE IF NOT EXISTS `navigation_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `navigation` TEXT)");
        db.K("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row, even when a() runs again.
        db.K("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a75628a2cb3e19b448e59ad6d94cda9')");
      }

      @Override
      public void b(e.j.a.b db) {
        // Drops the four data tables, then passes the same db to each callback's b(). If
        // mCallbacks is null, no callback is notified.
        db.K("DROP TABLE IF EXISTS `StepsEntity`");
        db.K("DROP TABLE IF EXISTS `ServiceEntity`");
        db.K("DROP TABLE IF EXISTS `badge_items`");
        db.K("DROP TABLE IF EXISTS `navigation_items`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(e.j.a.b db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(e.j.a.b db) {
        // mDatabase is assigned before p(db) and before the callbacks run, so all of them already
        // see the open database.
        mDatabase = db;
        p(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void f(e.j.a.b db) {
        androidx.room.r.c.a(db);
      }

      @Override
      public void e(e.j.a.b db) {
      }

      @Override
      protected j_2.b g(e.j.a.b db) {
        // The columns expected for each table are compared with what is on disk. The first table
        // that differs returns false with an Expected/Found message, and the tables after it are
        // not checked.
        final HashMap<String, androidx.room.r.f_2.a> _columnsStepsEntity = new HashMap<String, androidx.room.r.f_2.a>(10);
        // The fourth argument is 1 only for the primary key column. The third argument mirrors NOT
        // NULL in the CREATE statement, so a nullability change must be made in both places.
        _columnsStepsEntity.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsStepsEntity.put("sensorOffset", new androidx.room.r.f_2.a("sensorOffset", "INTEGER", true, 0, null, 1));
        _columnsStepsEntity.put("steps", new androidx.room.r.f_2.a("steps", "INTEGER", true, 0, null, 1));
        _columnsStepsEntity.put("source", new androidx.room.r.f_2.a("source", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("createdAt", new androidx.room.r.f_2.a("createdAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("updatedAt", new androidx.room.r.f_2.a("updatedAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("startedAt", new androidx.room.r.f_2.a("startedAt", "TEXT", true, 0, null, 1));
        _columnsStepsEntity.put("endedAt", new androidx.room.r.f_2.a("endedAt", "TEXT", true, 0, null, 1));
        // sensorTimestamp is the only nullable StepsEntity column, matching its CREATE statement.
        _columnsStepsEntity.put("sensorTimestamp", new androidx.room.r.f_2.a("sensorTimestamp", "TEXT", false, 0, null, 1));
        _columnsStepsEntity.put("synced", new androidx.room.r.f_2.a("synced", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b> _foreignKeysStepsEntity = new HashSet<androidx.room.r.f_2.b>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesStepsEntity = new HashSet<androidx.room.r.f_2.d_2>(1);
        // The name, the uniqueness flag and the column order (source, endedAt) must all match the
        // CREATE UNIQUE INDEX statement, or validation fails.
        _indicesStepsEntity.add(new androidx.room.r.f_2.d_2("index_StepsEntity_source_endedAt", true, Arrays.asList("source", "endedAt")));
        final androidx.room.r.f_2 _infoStepsEntity = new androidx.room.r.f_2("StepsEntity", _columnsStepsEntity, _foreignKeysStepsEntity, _indicesStepsEntity);
        final androidx.room.r.f_2 _existingStepsEntity = androidx.room.r.f_2.a(db, "StepsEntity");
        if (! _infoStepsEntity.equals(_existingStepsEntity)) {
          return new j_2.b(false, "StepsEntity(com.cyteto.main.database.entities.StepsEntity).\n"
                  + " Expected:\n" + _infoStepsEntity + "\n"
                  + " Found:\n" + _existingStepsEntity);
        }
        final HashMap<String, androidx.room.r.f_2.a> _columnsServiceEntity = new HashMap<String, androidx.room.r.f_2.a>(9);
        _columnsServiceEntity.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsServiceEntity.put("methodName", new androidx.room.r.f_2.a("methodName", "TEXT", false, 0, null, 1));
        _columnsServiceEntity.put("timestamp", new androidx.room.r.f_2.a("timestamp", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("staticSteps", new androidx.room.r.f_2.a("staticSteps", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("staticLastSavedSteps", new androidx.room.r.f_2.a("staticLastSavedSteps", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("staticCurrentEndTime", new androidx.room.r.f_2.a("staticCurrentEndTime", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("eventValue", new androidx.room.r.f_2.a("eventValue", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("eventTimestamp", new androidx.room.r.f_2.a("eventTimestamp", "INTEGER", true, 0, null, 1));
        _columnsServiceEntity.put("extra", new androidx.room.r.f_2.a("extra", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b> _foreignKeysServiceEntity = new HashSet<androidx.room.r.f_2.b>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesServiceEntity = new HashSet<androidx.room.r.f_2.d_2>(0);
        final androidx.room.r.f_2 _infoServiceEntity = new androidx.room.r.f_2("ServiceEntity", _columnsServiceEntity, _foreignKeysServiceEntity, _indicesServiceEntity);
        final androidx.room.r.f_2 _existingServiceEntity = androidx.room.r.f_2.a(db, "ServiceEntity");
        if (! _infoServiceEntity.equals(_existingServiceEntity)) {
          return new j_2.b(false, "ServiceEntity(com.cyteto.main.database.entities.ServiceEntity).\n"
                  + " Expected:\n" + _infoServiceEntity + "\n"
                  + " Found:\n" + _existingServiceEntity);
        }
        final HashMap<String, androidx.room.r.f_2.a> _columnsBadgeItems = new HashMap<String, androidx.room.r.f_2.a>(3);
        _columnsBadgeItems.put("badge_tag", new androidx.room.r.f_2.a("badge_tag", "TEXT", true, 1, null, 1));
        _columnsBadgeItems.put("badge_count", new androidx.room.r.f_2.a("badge_count", "INTEGER", true, 0, null, 1));
        _columnsBadgeItems.put("badge_time", new androidx.room.r.f_2.a("badge_time", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b> _foreignKeysBadgeItems = new HashSet<androidx.room.r.f_2.b>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesBadgeItems = new HashSet<androidx.room.r.f_2.d_2>(0);
        final androidx.room.r.f_2 _infoBadgeItems = new androidx.room.r.f_2("badge_items", _columnsBadgeItems, _foreignKeysBadgeItems, _indicesBadgeItems);
        final androidx.room.r.f_2 _existingBadgeItems = androidx.room.r.f_2.a(db, "badge_items");
        if (! _infoBadgeItems.equals(_existingBadgeItems)) {
          return new j_2.b(false, "badge_items(com.cyteto.main.database.entities.BadgeEntity).\n"
                  + " Expected:\n" + _infoBadgeItems + "\n"
                  + " Found:\n" + _existingBadgeItems);
        }
        final HashMap<String, androidx.room.r.f_2.a> _columnsNavigationItems = new HashMap<String, androidx.room.r.f_2.a>(2);
        _columnsNavigationItems.put("id", new androidx.room.r.f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsNavigationItems.put("navigation", new androidx.room.r.f_2.a("navigation", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.r.f_2.b> _foreignKeysNavigationItems = new HashSet<androidx.room.r.f_2.b>(0);
        final HashSet<androidx.room.r.f_2.d_2> _indicesNavigationItems = new HashSet<androidx.room.r.f_2.d_2>(0);
        final androidx.room.r.f_2 _infoNavigationItems = new androidx.room.r.f_2("navigation_items", _columnsNavigationItems, _foreignKeysNavigationItems, _indicesNavigationItems);
        final androidx.room.r.f_2 _existingNavigationItems = androidx.room.r.f_2.a(db, "navigation_items");
        if (! _infoNavigationItems.equals(_existingNavigationItems)) {
          return new j_2.b(false, "navigation_items(com.cyteto.main.database.entities.NavigationEntity).\n"
                  + " Expected:\n" + _infoNavigationItems + "\n"
                  + " Found:\n" + _existingNavigationItems);
        }
        // Only reached when all four tables match.
        return new j_2.b(true, null);
      }
    }, "8a75628a2cb3e19b448e59ad6d94cda9", "4201f107969aedeaf72d623b4642195d");
    final e.j.a.c.b.a _sqliteConfigBuilder = e.j.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final e.j.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final e.j.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected f_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "StepsEntity","ServiceEntity","badge_items","navigation_items");
  }

  @Override
  public void d() {
    // Empties all four tables inside one transaction. The schema and room_master_table are left in
    // place.
    super.a();
    final e.j.a.b _db = super.k().b();
    try {
      super.c();
      _db.K("DELETE FROM `StepsEntity`");
      _db.K("DELETE FROM `ServiceEntity`");
      _db.K("DELETE FROM `badge_items`");
      _db.K("DELETE FROM `navigation_items`");
      super.u();
    } finally {
      // The checkpoint and VACUUM sit in finally after h(), so they run even when a DELETE throws.
      // SQLite refuses VACUUM inside an open transaction.
      super.h();
      _db.D0("PRAGMA wal_checkpoint(FULL)").close();

      if (!_db.i1()) {
        _db.K("VACUUM");
      }
    }
  }

  @Override
  public BadgeDao getBadgeDao() {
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
