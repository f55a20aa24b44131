/*
 * Sets up the SQL for step records in StepsEntity against the given database. Two insertion
 * adapters bind every column of a StepsEntity and differ only in how they treat a clash on the
 * unique (source, endedAt) index. Five shared statements either update a row's step count and sync
 * state or insert and update a per-source row whose endedAt is the fixed Unix-epoch timestamp.
 * Converters turns each date field into its stored TEXT form.
 */
package com.cyteto.main.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyteto.main.database.Converters;
import com.cyteto.main.database.navigation.StepsEntity;

@SuppressWarnings("unchecked")
public final class StepsDaoImpl extends StepsDao {
  private final Converters __converters = new Converters();

  public StepsDaoImpl(RoomDatabase __db) {
    // The adapters and statements are built against the database but not kept.
    new EntityInsertionAdapter<StepsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a second row with the same source and endedAt fail with a constraint
        // error, and the statement is undone. nullif(?, 0) gives a row id of 0 a fresh
        // autoincrement id.
        return "INSERT OR ABORT INTO `StepsEntity` (`id`,`sensorOffset`,`steps`,`source`,`createdAt`,`updatedAt`,`startedAt`,`endedAt`,`sensorTimestamp`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepsEntity value) {
        // Positions follow the column list: 1 is the row id, 2 the sensor offset, 3 the steps and
        // 4 the source. Positions 5 to 9 take the converted date texts and 10 takes synced. Null
        // values are bound as SQL NULL.
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getSensorOffset());
        stmt.bindLong(3, value.getSteps());
        if (value.getSource() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSource());
        }
        final String _tmp;
        _tmp = __converters.dateToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.dateToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.dateToString(value.getStartedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.dateToString(value.getEndedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.dateToString(value.getSensorTimestamp());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final int _tmp_5;
        // SQLite has no boolean type, so synced is stored as 1 for true and 0 for false.
        _tmp_5 = (value.isSynced() ? 1 : 0);
        stmt.bindLong(10, _tmp_5);
      }
    };
    new EntityInsertionAdapter<StepsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE instead skips a row whose source and endedAt already exist, leaving the stored
        // row untouched and raising no error. The binding below matches the OR ABORT adapter
        // position for position.
        return "INSERT OR IGNORE INTO `StepsEntity` (`id`,`sensorOffset`,`steps`,`source`,`createdAt`,`updatedAt`,`startedAt`,`endedAt`,`sensorTimestamp`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepsEntity value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getSensorOffset());
        stmt.bindLong(3, value.getSteps());
        if (value.getSource() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSource());
        }
        final String _tmp;
        _tmp = __converters.dateToString(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.dateToString(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.dateToString(value.getStartedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.dateToString(value.getEndedAt());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.dateToString(value.getSensorTimestamp());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = (value.isSynced() ? 1 : 0);
        stmt.bindLong(10, _tmp_5);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters are bound in order as steps, updatedAt and then the row id. The update marks
        // the row synced = 1 at the same time.
        final String _query = "UPDATE StepsEntity SET steps = ?, updatedAt = ?, synced = 1 WHERE id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the previous update, but it also writes sensorTimestamp, so the row id moves to
        // the fourth parameter.
        final String _query = "UPDATE StepsEntity SET steps = ?, updatedAt = ?, sensorTimestamp = ?, synced = 1 WHERE id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The fixed endedAt of the Unix epoch marks one row per source. Because of the unique
        // (source, endedAt) index, a second such insert for the same source fails.
        final String _query = "INSERT INTO StepsEntity(endedAt, steps, source) VALUES ('1970-01-01T00:00:00Z', 0, ?)";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This variant also sets the steps and sensorOffset of that epoch-marked row and stores it
        // as synced = 1. Its parameters are bound as steps, sensorOffset and then source.
        final String _query = "INSERT INTO StepsEntity (endedAt, steps, sensorOffset, source, synced) VALUES ('1970-01-01T00:00:00Z', ?, ?, ?, 1)";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets the epoch-marked row of one source. The unique index lets at most one row match,
        // and none matches if that source never had the row inserted.
        final String _query = "UPDATE StepsEntity SET steps = ? WHERE source = ? AND endedAt = '1970-01-01T00:00:00Z'";
        return _query;
      }
    };
  }
}
