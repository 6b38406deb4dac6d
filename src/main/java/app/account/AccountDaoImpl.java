/*
 * Implements the account storage operations on a Room database against the pp_account table. Both
 * writes run inside a transaction: insert binds each entity into one prepared INSERT OR REPLACE
 * statement, and delete reuses a shared DELETE statement. Each read acquires a pooled query and
 * binds its arguments. It then maps the five columns of each cursor row into an AccountEntity, and
 * in a finally block closes the cursor before releasing the query. Every public method first
 * checks that it is not running inside a suspending transaction.
 */
package app.account;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class AccountDaoImpl implements AccountDao {

  /**
   * Database that supplies transactions and query execution to every method.
   */
  private final androidx.room.RoomDatabase _db;

  /**
   * Prepared insert statement used by insert(); its bind() maps the entity fields onto the five
   * placeholders.
   */
  private final androidx.room.EntityInsertionAdapter<AccountEntity> _insertionAdapter;

  /**
   * Reusable DELETE-by-id statement; delete() must hand it back with release() after each use.
   */
  private final androidx.room.SharedSQLiteStatement _deleteStatement;

  public AccountDaoImpl(androidx.room.RoomDatabase database) {
    this._db = database;
    this._insertionAdapter = new androidx.room.EntityInsertionAdapter<AccountEntity>(database) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, AccountEntity entity) {
        // Each nullable field is bound as SQL NULL rather than skipped, so placeholder positions 1
        // to 5 stay aligned with the column list in createQuery.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsername());
        }
        if (entity.getServerName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerName());
        }
        if (entity.getConnectionType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getConnectionType());
        }
        if (entity.getAttrs() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAttrs());
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique or primary key
        // replace that row instead of aborting the insert.
        return "INSERT OR REPLACE INTO `pp_account` (`id`,`username`,`server_name`,`connection_type`,`attrs`) VALUES (?,?,?,?,?)";
      }
    };
    // Deletion adapter by entity; created but not kept
    new androidx.room.EntityDeletionOrUpdateAdapter<AccountEntity>(database) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, AccountEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `pp_account` WHERE `id` = ?";
      }
    };
    // Built once in the constructor; each delete() call acquires the statement, binds the id to
    // its single placeholder, and releases it.
    this._deleteStatement = new androidx.room.SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM pp_account WHERE id=?";
      }
    };
  }

  @Override
  public void insert(AccountEntity... entities) {
    // Room's guard against running this blocking call from inside a coroutine transaction.
    this._db.assertNotSuspendingTransaction();
    // The whole batch runs in one transaction: if any row fails, setTransactionSuccessful is never
    // reached and endTransaction rolls back every row of this call.
    this._db.beginTransaction();
    try {
      this._insertionAdapter.insert(entities);
      this._db.setTransactionSuccessful();
    } finally {
      this._db.endTransaction();
    }
  }

  @Override
  public AccountEntity findById(long id) {
    // Takes a pooled query object with room for one argument; it must be released in the finally
    // block below.
    androidx.room.RoomSQLiteQuery __statement = androidx.room.RoomSQLiteQuery.acquire(
        "SELECT * FROM pp_account WHERE id=?", 1);
    int __argIndex = 1;
    __statement.bindLong(__argIndex, id);
    this._db.assertNotSuspendingTransaction();
    Cursor _cursor = androidx.room.util.DBUtil.query(this._db, __statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws here.
      int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      int _cursorIndexOfServerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_name");
      int _cursorIndexOfConnectionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
      int _cursorIndexOfAttrs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      AccountEntity _result;
      // Only the first matching row is read; no match gives null instead of throwing.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUsername;
        // getString yields null for a SQL NULL, and the entity constructor rejects null for the
        // four text fields, so a row holding NULL in one of them makes this call fail.
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpServerName;
        _tmpServerName = _cursor.getString(_cursorIndexOfServerName);
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpAttrs;
        _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        _result = new AccountEntity(_tmpId,_tmpUsername,_tmpServerName,_tmpConnectionType,_tmpAttrs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the success path and
      // the exception path.
      _cursor.close();
      __statement.release();
    }
  }

  @Override
  public AccountEntity findByCredentials(String username, String serverName,
      String connectionType) {
    final String _sql = "SELECT * FROM pp_account WHERE username = ? AND server_name = ? AND connection_type = ?";
    final int _argCount = 3;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and "column = NULL" never matches in SQLite, so passing null
    // for any of the three arguments returns null.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (serverName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverName);
    }
    _argIndex = 3;
    if (connectionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, connectionType);
    }
    this._db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(this._db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfServerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_name");
      final int _cursorIndexOfConnectionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
      final int _cursorIndexOfAttrs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final AccountEntity _result;
      // If several rows share these three values, only the first row the cursor returns is used.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpServerName;
        _tmpServerName = _cursor.getString(_cursorIndexOfServerName);
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpAttrs;
        _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        _result = new AccountEntity(_tmpId,_tmpUsername,_tmpServerName,_tmpConnectionType,_tmpAttrs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
     _statement.release();
    }
  }

  @Override
  public List<AccountEntity> getAll() {
    final String _sql = "SELECT * FROM pp_account";
    final int _argCount = 0;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    this._db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(this._db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfServerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_name");
      final int _cursorIndexOfConnectionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
      final int _cursorIndexOfAttrs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      // The list is pre-sized to the row count; an empty table gives an empty list, never null.
      final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AccountEntity _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpServerName;
        _tmpServerName = _cursor.getString(_cursorIndexOfServerName);
        final String _tmpConnectionType;
        _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        final String _tmpAttrs;
        _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        _item = new AccountEntity(_tmpId,_tmpUsername,_tmpServerName,_tmpConnectionType,_tmpAttrs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(long id) {
    this._db.assertNotSuspendingTransaction();
    // Takes the shared statement; the release in the finally block makes it available to the next
    // call.
    androidx.sqlite.db.SupportSQLiteStatement _stmt = this._deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // Deleting an id that has no row changes nothing and raises no error, because the count
    // returned by executeUpdateDelete is discarded.
    this._db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this._db.setTransactionSuccessful();
    } finally {
      this._db.endTransaction();
      this._deleteStatement.release(_stmt);
    }
  }
}
