/*
 * Implements CloudFileDao over a Room database with SQLite statements on the pp_cloud_file table.
 * The constructor prepares an insertion adapter and a shared delete statement. insertAll and
 * deleteByAccountId run these inside a database transaction, while findByPathAndAccount runs a
 * one-off query and maps the first row back to a CloudFileEntity. Each method asserts it is not
 * inside a suspending transaction before touching the database.
 */
package app.account;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CloudFileDaoImpl implements CloudFileDao {
   public final RoomDatabase __db;
   /**
    * Maps each CloudFileEntity field to the ten placeholders of an insert that replaces an
    * existing row on conflict.
    */
   public final EntityInsertionAdapter<CloudFileEntity> __insertionAdapterOfCloudFileEntity;
   /**
    * Reusable delete-by-account statement; every acquire must be paired with a release after use.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

   public CloudFileDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfCloudFileEntity = new EntityInsertionAdapter<CloudFileEntity>(__db) {
         public String createQuery() {
            // OR REPLACE means a row that conflicts on a unique key overwrites the old row instead
            // of making the insert fail.
            return "INSERT OR REPLACE INTO `pp_cloud_file` (`id`,`name`,`path`,`parent_path`,`local_path`,`size`,`folder`,`modified_at`,`account_id`,`attrs`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }

         // Bind positions 1 to 10 follow the column list in createQuery, so adding or moving a
         // column means changing both together. Nullable fields bind NULL when unset, including a
         // null id.
         public void bind(SupportSQLiteStatement stmt, CloudFileEntity value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getId());
            }

            if (value.getName() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getName());
            }

            if (value.getPath() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getPath());
            }

            if (value.getParentPath() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getParentPath());
            }

            if (value.getLocalPath() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getLocalPath());
            }

            stmt.bindLong(6, value.getSize());
            // The folder flag is stored as 1 for true and 0 for false; findByPathAndAccount reads
            // any non-zero value back as true.
            int _tmp = value.isFolder() ? 1 : 0;
            stmt.bindLong(7, (long)_tmp);
            stmt.bindLong(8, value.getModifiedAt());
            stmt.bindLong(9, value.getAccountId());
            if (value.getAttrs() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getAttrs());
            }

         }
      };
      // Built but not stored; no method of this class uses it.
      new EntityDeletionOrUpdateAdapter<CloudFileEntity>(__db) {
         public String createQuery() {
            return "DELETE FROM `pp_cloud_file` WHERE `id` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, CloudFileEntity value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getId());
            }

         }
      };
      this.__preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            // SQLite matches table names without regard to case, so this reaches the same
            // pp_cloud_file table as the other queries.
            String _query = "DELETE FROM PP_CLOUD_FILE WHERE account_id=?";
            return _query;
         }
      };
      // Built but not stored; no method of this class uses it.
      new SharedSQLiteStatement(__db) {
         public String createQuery() {
            String _query = "DELETE FROM pp_cloud_file";
            return _query;
         }
      };
   }

   /**
    * All given files are inserted in one transaction. If any insert throws,
    * setTransactionSuccessful is skipped and endTransaction rolls the whole batch back. An empty
    * array commits nothing.
    */
   public void insertAll(CloudFileEntity... files) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfCloudFileEntity.insert(files);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public void deleteByAccountId(long accountId) {
      this.__db.assertNotSuspendingTransaction();
      // The shared statement is borrowed and bound before the transaction opens, and released in
      // the finally block so it is returned even when the delete throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByAccount.acquire();
      _stmt.bindLong(1, accountId);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteByAccount.release(_stmt);
      }

   }

   /**
    * Returns the first row matching both path and account id, or null when none does. A null path
    * binds NULL, and because path=NULL is never true in SQL, the result is then null.
    */
   public CloudFileEntity findByPathAndAccount(String path, long accountId) {
      String _sql = "SELECT * FROM pp_cloud_file WHERE path=? AND account_id=?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      if (path == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, path);
      }

      _statement.bindLong(2, accountId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, (CancellationSignal)null);

      CloudFileEntity entity;
      try {
         // Column positions are looked up by name, which keeps the mapping right whatever order
         // SELECT * returns; a missing column throws.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
         int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
         int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
         int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
         int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
         int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
         int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
         CloudFileEntity _result = null;
         if (_cursor.moveToFirst()) {
            Long _tmpId;
            // Only id is read as nullable; the other numeric columns are read straight into
            // primitives.
            if (_cursor.isNull(_cursorIndexOfId)) {
               _tmpId = null;
            } else {
               _tmpId = _cursor.getLong(_cursorIndexOfId);
            }

            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpPath = _cursor.getString(_cursorIndexOfPath);
            String _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
            String _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            boolean _tmpFolder = _cursor.getInt(_cursorIndexOfFolder) != 0;
            long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            long _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            String _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
            _result = new CloudFileEntity(_tmpId, _tmpName, _tmpPath, _tmpParentPath, _tmpLocalPath, _tmpSize, _tmpFolder, _tmpModifiedAt, _tmpAccountId, _tmpAttrs);
         }

         entity = _result;
      } finally {
         // The cursor and the query are released even if mapping throws.
         _cursor.close();
         _statement.release();
      }

      return entity;
   }
}
