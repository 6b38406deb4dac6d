/*
 * Implements ActivityEntityDao on a Room database, against the pp_activity table. The constructor
 * prepares three reusable statements: an insertion adapter that binds an entity's five fields, and
 * two shared delete statements. Each write uses its statement inside its own transaction and hands
 * it back afterwards. The lookup builds a pooled query on each call, maps at most the first
 * matching row to an ActivityEntity, and closes the cursor and releases the query when done.
 */
package app.activity.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.account.ActivityEntity;

public final class ActivityEntityDaoImpl implements ActivityEntityDao {
   public final RoomDatabase database;
   public final SharedSQLiteStatement deleteAllQuery;
   public final SharedSQLiteStatement deleteByActionQuery;
   public final EntityInsertionAdapter<ActivityEntity> insertAdapter;

   public ActivityEntityDaoImpl(RoomDatabase database) {
      this.database = database;
      // Parameter indexes 1 to 5 follow the column order in createQuery; null fields go through
      // bindNull, because unboxing a null id for bindLong would throw.
      this.insertAdapter = new EntityInsertionAdapter<ActivityEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, ActivityEntity entity) {
            if (entity.getEntityId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getEntityId());
            }

            if (entity.getPackageName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getPackageName());
            }

            if (entity.getClassName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getClassName());
            }

            if (entity.getAction() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getAction());
            }

            if (entity.getMimeType() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getMimeType());
            }
         }

         @Override
         public String createQuery() {
            // OR REPLACE means a row that clashes with an existing row on a primary or unique key
            // replaces it instead of failing the insert.
            return "INSERT OR REPLACE INTO `pp_activity` (`id`,`pkg`,`cls`,`action`,`mime_type`) VALUES (?,?,?,?,?)";
         }
      };
      this.deleteByActionQuery = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // In SQL a comparison with NULL is never true, so a null action or MIME type bound
            // here deletes no rows; the same holds for the lookup below.
            return "DELETE FROM pp_activity WHERE `action`=? AND mime_type=?";
         }
      };
      this.deleteAllQuery = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM pp_activity";
         }
      };
   }

   @Override
   public void deleteAll() {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.deleteAllQuery.acquire();
      // The statement is acquired before the transaction begins. The finally ends the transaction,
      // rolling it back if setTransactionSuccessful was not reached, and releases the shared
      // statement even when the delete throws.
      this.database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteAllQuery.release(statement);
      }

   }

   @Override
   public void deleteByAction(String action, String mimeType) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.deleteByActionQuery.acquire();
      if (action == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, action);
      }

      if (mimeType == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, mimeType);
      }

      this.database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByActionQuery.release(statement);
      }

   }

   @Override
   public ActivityEntity findByAction(String action, String mimeType) {
      // The 2 is the number of placeholders, which the two binds below fill.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pp_activity WHERE `action`=? AND mime_type=?", 2);
      if (action == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, action);
      }

      if (mimeType == null) {
         query.bindNull(2);
      } else {
         query.bindString(2, mimeType);
      }

      this.database.assertNotSuspendingTransaction();
      ActivityEntity result = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      try {
         // Each lookup throws if the result lacks that column, so a table whose columns differ
         // fails here instead of reading the wrong values.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int packageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkg");
         int classIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cls");
         int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
         int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
         // Only the first row is read: extra rows with the same action and MIME type are ignored,
         // and with no match the result stays null.
         if (cursor.moveToFirst()) {
            Long id;
            // Checked with isNull so a NULL id stays null rather than being read as a number.
            if (cursor.isNull(idIndex)) {
               id = null;
            } else {
               id = cursor.getLong(idIndex);
            }

            result = new ActivityEntity(id, cursor.getString(packageIndex), cursor.getString(classIndex), cursor.getString(actionIndex), cursor.getString(mimeTypeIndex));
         }
      } finally {
         // Runs even if mapping the row throws, so the pooled query is always returned.
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void insert(ActivityEntity activityEntity) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         this.insertAdapter.insert(activityEntity);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }
}
