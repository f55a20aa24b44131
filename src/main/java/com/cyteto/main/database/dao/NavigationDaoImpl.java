package com.cyteto.main.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.k_2;
import androidx.room.o;

import com.cyteto.main.database.Converters;
import com.cyteto.main.database.navigation.NavigationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NavigationDaoImpl implements NavigationDao {
  private final RoomDatabase __db;

  private final androidx.room.b<NavigationItem> __insertionAdapterOfNavigationItem;

  private final Converters __converters = new Converters();

  private final o __preparedStmtOfClear;

  /**
   * A DAO bound to one RoomDatabase. It stores lists of navigation entries as converted strings,
   * one per row.
   */
  public NavigationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNavigationItem = new androidx.room.b<NavigationItem>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) turns an index of 0 into NULL, so AUTOINCREMENT assigns a new id. For
        // example, index 0 inserts a new row, while index 3 replaces row 3.
        return "INSERT OR REPLACE INTO `navigation_items` (`id`,`navigation`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void g(e.j.a.f_2 stmt, NavigationItem value) {
        stmt.s0(1, value.getIndex());
        final String _tmp;
        // navigation is a nullable TEXT column, so a null result from the converter is stored as
        // NULL rather than failing.
        _tmp = __converters.navigationToString(value.getNavigation());
        if (_tmp == null) {
          stmt.Z0(2);
        } else {
          stmt.L(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfClear = new o(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM navigation_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<com.cyteto.main.database.navigation.NavigationItem> items) {
    __db.b();
    __db.c();
    try {
      // All items go into one transaction. If any item throws, u() is skipped, and h() still runs
      // in finally.
      __insertionAdapterOfNavigationItem.h(items);
      __db.u();
    } finally {
      __db.h();
    }
  }

  @Override
  public void clear() {
    __db.b();
    // The prepared statement is taken before the transaction starts. It is handed back with f()
    // only after h(), even when the DELETE throws.
    final e.j.a.f_2 _stmt = __preparedStmtOfClear.a();
    __db.c();
    try {
      _stmt.Q();
      __db.u();
    } finally {
      __db.h();
      __preparedStmtOfClear.f(_stmt);
    }
  }

  @Override
  public LiveData<List<NavigationItem>> get() {
    final String _sql = "SELECT * FROM navigation_items";
    final k_2 _statement = k_2.g(_sql, 0);
    // The query runs again whenever navigation_items changes. Each row becomes a NavigationItem
    // whose index is the row id.
    return __db.j().d(new String[]{"navigation_items"}, false, new Callable<List<NavigationItem>>() {
      @Override
      public List<NavigationItem> call() throws Exception {
        final Cursor _cursor = androidx.room.r.c.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIndex = androidx.room.r.b.c(_cursor, "id");
          final int _cursorIndexOfNavigation = androidx.room.r.b.c(_cursor, "navigation");
          final List<NavigationItem> _result = new ArrayList<NavigationItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NavigationItem _item;
            _item = new NavigationItem();
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            _item.setIndex(_tmpIndex);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNavigation);
            final List<String> _tmpNavigation;
            // A NULL navigation column is passed to the converter as a null String.
            _tmpNavigation = __converters.stringToNavigation(_tmp);
            _item.setNavigation(_tmpNavigation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.k();
      }
    });
  }

}
