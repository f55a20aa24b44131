/*
 * Persists navigation entries, each holding an AppLink stored as text through Converters. insert
 * upserts a list in one transaction, and clear empties the table through a reusable prepared
 * statement. get returns LiveData that reloads every row whenever navigation_items changes.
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

import com.cyteto.main.applinks.AppLink;
import com.cyteto.main.database.Converters;
import com.cyteto.main.database.navigation.NavigationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NavigationDaoImpl implements NavigationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NavigationItem> __insertionAdapterOfNavigationItem;

  private final Converters __converters = new Converters();

  /**
   * This DELETE statement is shared between calls. acquire and release hand out the compiled
   * statement so it is not compiled again on each clear.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public NavigationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavigationItem = new EntityInsertionAdapter<NavigationItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an index of 0 into NULL, so SQLite assigns the next autoincrement id.
        // A nonzero index targets that id, and OR REPLACE overwrites any row already there. For
        // example, index 0 adds a new row, while index 3 replaces row 3.
        return "INSERT OR REPLACE INTO `navigation_items` (`id`,`navigation`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NavigationItem value) {
        stmt.bindLong(1, value.getIndex());
        final String _tmp;
        // The AppLink is stored as the string Converters produces, and a null string is bound as
        // SQL NULL, which the nullable navigation column accepts.
        _tmp = __converters.navigationToString(value.getNavigation());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM navigation_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<com.cyteto.main.database.navigation.NavigationItem> items) {
    __db.assertNotSuspendingTransaction();
    // All items are written in one transaction, so a failure part-way through rolls back the whole
    // list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNavigationItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. That way it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NavigationItem>> get() {
    final String _sql = "SELECT * FROM navigation_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable re-runs whenever navigation_items is invalidated, so observers see the table's
    // current full contents after insert or clear.
    return __db.getInvalidationTracker().createLiveData(new String[]{"navigation_items"}, false, new Callable<List<NavigationItem>>() {
      @Override
      public List<NavigationItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "navigation");
          final List<NavigationItem> _result = new ArrayList<NavigationItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NavigationItem _item;
            // Rows are built with the no-argument constructor and filled through setters. The
            // stored id becomes the item's index, so writing the item back through insert replaces
            // the same row.
            _item = new NavigationItem();
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            _item.setIndex(_tmpIndex);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNavigation);
            final AppLink _tmpNavigation;
            _tmpNavigation = __converters.stringToNavigation(_tmp);
            _item.setNavigation(_tmpNavigation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is shared by every re-run of call, so it is released only when the
      // Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
