/*
 * Implements RecycledFileDao on a Room database, against the pp_recycled_file table. Insert and
 * delete go through adapters built once in the constructor, and each call runs in its own
 * transaction; deletion matches on id alone. getAll and observeAll run the same query, newest
 * date_recycled first, and map every row to a RecycledFileEntity the same way. getAll reads once
 * and releases its query straight away, while observeAll gives Room's invalidation tracker a
 * callable that reruns the query whenever pp_recycled_file changes while the LiveData is observed.
 */
package app.activity.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.account.RecycledFileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecycledFileDaoImpl implements RecycledFileDao {
   public final EntityDeletionOrUpdateAdapter<RecycledFileEntity> __deletionAdapterOfRecycledFileEntity;
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<RecycledFileEntity> __insertionAdapterOfRecycledFileEntity;

   public RecycledFileDaoImpl(RoomDatabase database) {
      this.__db = database;
      // Seven parameters in createQuery's column order: the four object fields may be null and are
      // bound as NULL, while size and the two dates are primitives and are always bound as
      // numbers.
      this.__insertionAdapterOfRecycledFileEntity = new EntityInsertionAdapter<RecycledFileEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, RecycledFileEntity entity) {
            if (entity.getRecordId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getRecordId());
            }

            if (entity.getSourcePath() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getSourcePath());
            }

            if (entity.getTargetPath() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getTargetPath());
            }

            if (entity.getDisplayName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getDisplayName());
            }

            statement.bindLong(5, entity.getSize());
            statement.bindLong(6, entity.getRecycledDate());
            statement.bindLong(7, entity.getModifiedDate());
         }

         @Override
         public String createQuery() {
            // A row that clashes with an existing row on a primary or unique key replaces it
            // instead of failing the insert.
            return "INSERT OR REPLACE INTO `pp_recycled_file` (`id`,`source`,`target`,`display_name`,`size`,`date_recycled`,`date_modified`) VALUES (?,?,?,?,?,?,?)";
         }
      };
      this.__deletionAdapterOfRecycledFileEntity = new EntityDeletionOrUpdateAdapter<RecycledFileEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, RecycledFileEntity entity) {
            // Only the id is bound; a null id binds NULL, and since `id` = NULL is never true in
            // SQL, such an entity deletes nothing.
            if (entity.getRecordId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getRecordId());
            }

         }

         @Override
         public String createQuery() {
            return "DELETE FROM `pp_recycled_file` WHERE `id` = ?";
         }
      };
   }

   @Override
   public void delete(RecycledFileEntity entity) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle binds this entity's id and runs the delete.
         this.__deletionAdapterOfRecycledFileEntity.handle(entity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List<RecycledFileEntity> getAll() {
      // No placeholders, hence 0; rows come back newest date_recycled first.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pp_recycled_file ORDER BY date_recycled DESC", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);
      List<RecycledFileEntity> result;

      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
         int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
         int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
         int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_recycled");
         int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
         // Sized to the row count up front; an empty table gives an empty list, never null.
         result = new ArrayList<>(cursor.getCount());

         // The cursor starts before the first row, so moveToNext visits every row once.
         while(cursor.moveToNext()) {
            Long id;
            if (cursor.isNull(idIndex)) {
               id = null;
            } else {
               id = cursor.getLong(idIndex);
            }

            String source = cursor.getString(sourceIndex);
            String target = cursor.getString(targetIndex);
            String displayName = cursor.getString(displayNameIndex);
            // Size and dates are read without a NULL check because they are passed on as primitive
            // longs; only id is nullable.
            long size = cursor.getLong(sizeIndex);
            long recycledDate = cursor.getLong(recycledDateIndex);
            long modifiedDate = cursor.getLong(modifiedDateIndex);
            result.add(new RecycledFileEntity(id, source, target, displayName, size, recycledDate, modifiedDate));
         }
      } finally {
         // The finally closes the cursor and returns the pooled query even if mapping a row
         // throws.
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void insert(RecycledFileEntity entity) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfRecycledFileEntity.insert(entity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public LiveData<List<RecycledFileEntity>> observeAll() {
      // Final because the callable below captures it and reuses it on every rerun; unlike in
      // getAll, it is not released after a read.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pp_recycled_file ORDER BY date_recycled DESC", 0);
      // The table array names the table whose changes trigger a rerun of call, and false runs the
      // query outside a transaction.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"pp_recycled_file"}, false, new Callable<List<RecycledFileEntity>>() {
         // Releases the query once this callable is collected.
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<RecycledFileEntity> call() {
            Cursor cursor = DBUtil.query(RecycledFileDaoImpl.getDatabase(RecycledFileDaoImpl.this), query, false, null);
            List<RecycledFileEntity> result;

            try {
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
               int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
               int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
               int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
               int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_recycled");
               int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
               result = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  Long id;
                  if (cursor.isNull(idIndex)) {
                     id = null;
                  } else {
                     id = cursor.getLong(idIndex);
                  }

                  String source = cursor.getString(sourceIndex);
                  String target = cursor.getString(targetIndex);
                  String displayName = cursor.getString(displayNameIndex);
                  long size = cursor.getLong(sizeIndex);
                  long recycledDate = cursor.getLong(recycledDateIndex);
                  long modifiedDate = cursor.getLong(modifiedDateIndex);
                  result.add(new RecycledFileEntity(id, source, target, displayName, size, recycledDate, modifiedDate));
               }
            } finally {
               // Only the cursor is closed here; the query stays bound for the next rerun.
               cursor.close();
            }

            return result;
         }
      });
   }

   /**
    * Returns the given DAO's database; the observeAll callable uses it to run its query.
    */
   public static RoomDatabase getDatabase(RecycledFileDaoImpl dao) {
      return dao.__db;
   }
}
