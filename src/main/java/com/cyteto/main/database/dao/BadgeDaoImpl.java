/*
 * Stores and observes badge counts keyed by tag. insert writes a list of BadgeEntity rows through
 * an upsert adapter inside one transaction, turning each time into text with Converters.
 * observeAll returns LiveData that re-reads the whole badge_items table whenever the database's
 * invalidation tracker reports a change to it.
 */
package com.cyteto.main.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyteto.main.database.Converters;
import com.cyteto.main.database.navigation.BadgeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.ZonedDateTime;

@SuppressWarnings("unchecked")
public final class BadgeDaoImpl implements BadgeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<com.cyteto.main.database.navigation.BadgeEntity> __insertionAdapterOfBadgeEntity;

  /**
   * Converts times to the TEXT stored in badge_time and back to ZonedDateTime.
   */
  private final Converters __converters = new Converters();

  public BadgeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBadgeEntity = new EntityInsertionAdapter<com.cyteto.main.database.navigation.BadgeEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE on the badge_tag primary key makes this an upsert. Inserting ("a", 3)
        // and later ("a", 5) leaves a single row for "a" with count 5.
        return "INSERT OR REPLACE INTO `badge_items` (`badge_tag`,`badge_count`,`badge_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.cyteto.main.database.navigation.BadgeEntity value) {
        // Parameter positions follow the column list: 1 is the tag, 2 the count and 3 the time
        // text. A null tag or converted time is bound as SQL NULL instead of going to bindString.
        if (value.getTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTag());
        }
        stmt.bindLong(2, value.getCount());
        final String _tmp;
        _tmp = __converters.dateToString(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM badge_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<com.cyteto.main.database.navigation.BadgeEntity> badges) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBadgeEntity.insert(badges);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BadgeEntity>> observeAll() {
    final String _sql = "SELECT * FROM badge_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query runs without its own transaction. The Callable runs again
    // each time badge_items is invalidated, so observers receive a fresh full list after every
    // write.
    return __db.getInvalidationTracker().createLiveData(new String[]{"badge_items"}, false, new Callable<List<BadgeEntity>>() {
      @Override
      public List<BadgeEntity> call() throws Exception {
        // Column positions are looked up by name on each run, and the cursor is closed in finally
        // even when a conversion throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_tag");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_count");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_time");
          final List<BadgeEntity> _result = new ArrayList<BadgeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BadgeEntity _item;
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTime);
            final ZonedDateTime _tmpTime;
            _tmpTime = __converters.stringToDate(_tmp);
            _item = new BadgeEntity(_tmpTag,_tmpCount,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every re-run of call, so it can only be released once the
      // Callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
