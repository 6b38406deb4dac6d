/*
 * Implements CloudSyncEntityDao over the pp_cloud_sync table, whose five columns map one to one
 * onto the CloudSyncEntity constructor. Each read acquires a pooled RoomSQLiteQuery, binds its
 * arguments and runs it through DBUtil.query. It then looks up column indexes by name and builds
 * entities row by row, and a finally block closes the cursor and releases the query. Writes go
 * through two statement adapters built in the constructor, each inside its own transaction. Every
 * method runs synchronously on the calling thread.
 */
package app.account;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CloudSyncEntityDaoImpl implements CloudSyncEntityDao {
    /**
     * Shared by both adapters and by every query, so all reads and writes go through this one
     * RoomDatabase.
     */
    public final RoomDatabase database;

    /**
     * Holds the INSERT statement and is used only by insert().
     */
    public final EntityInsertionAdapter<CloudSyncEntity> insertionAdapter;

    /**
     * Holds the UPDATE statement and is used only by update(); its handle call matches the row by
     * unique_work_name.
     */
    public final EntityDeletionOrUpdateAdapter<CloudSyncEntity> updateAdapter;

    public CloudSyncEntityDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CloudSyncEntity>(database) {

            @Override
            public String createQuery() {
                // OR ABORT makes any constraint violation fail the statement with an exception,
                // which leaves the transaction in insert() uncommitted.
                return "INSERT OR ABORT INTO `pp_cloud_sync` (`unique_work_name`,`unified_account_id`,`local_folder`,`cloud_folder`,`is_trashed`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudSyncEntity value) {
                // Placeholders are 1-based and follow the column list in the SQL. Each string
                // binds as NULL when absent, though the CloudSyncEntity constructor never lets
                // these be null.
                if (value.getUniqueWorkName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUniqueWorkName());
                }
                if (value.getUnifiedAccountId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUnifiedAccountId());
                }
                if (value.getLocalFolder() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocalFolder());
                }
                if (value.getCloudFolder() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCloudFolder());
                }
                // SQLite has no boolean type, so the flag is stored as 1 for trashed and 0
                // otherwise; every query here binds and reads it the same way.
                stmt.bindLong(5, value.isTrashed() ? 1L : 0L);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CloudSyncEntity>(database) {

            @Override
            public String createQuery() {
                // The WHERE clause matches on the same name that is written, so this can change
                // every other column but never rename a row. An entity with an unknown name
                // updates nothing.
                return "UPDATE OR ABORT `pp_cloud_sync` SET `unique_work_name` = ?,`unified_account_id` = ?,`local_folder` = ?,`cloud_folder` = ?,`is_trashed` = ? WHERE `unique_work_name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudSyncEntity value) {
                if (value.getUniqueWorkName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUniqueWorkName());
                }
                if (value.getUnifiedAccountId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUnifiedAccountId());
                }
                if (value.getLocalFolder() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocalFolder());
                }
                if (value.getCloudFolder() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCloudFolder());
                }
                stmt.bindLong(5, value.isTrashed() ? 1L : 0L);
                // Position 6 is the WHERE argument and is bound to the same name as position 1.
                if (value.getUniqueWorkName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUniqueWorkName());
                }
            }
        };
    }

    @Override
    public CloudSyncEntity findByFolders(String unifiedAccountId, String localFolder, String cloudFolder, boolean isTrashed) {
        // The 4 is the number of placeholders in the SQL; acquire takes a pooled query with at
        // least that many argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pp_cloud_sync WHERE unified_account_id=? AND local_folder=? AND cloud_folder=? AND is_trashed=?", 4);
        // A null argument binds SQL NULL, and column = NULL is never true, so such a call finds no
        // row.
        if (unifiedAccountId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, unifiedAccountId);
        }
        if (localFolder == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, localFolder);
        }
        if (cloudFolder == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, cloudFolder);
        }
        int _tmp;
        _tmp = isTrashed ? 1 : 0;
        _statement.bindLong(4, _tmp);
        // Room's check that this blocking call is not made inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied first; null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are looked up once by name, so the column order of SELECT * does not matter;
            // a missing column throws.
            final int _cursorIndexOfUniqueWorkName = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_work_name");
            final int _cursorIndexOfUnifiedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "unified_account_id");
            final int _cursorIndexOfLocalFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder");
            final int _cursorIndexOfCloudFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_folder");
            final int _cursorIndexOfIsTrashed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trashed");
            final CloudSyncEntity _result;
            // Only the first row is used. If several rows share the same account, folders and
            // flag, which one comes back depends on SQLite's row order. With no row the result is
            // null.
            if (_cursor.moveToFirst()) {
                final String _tmpUniqueWorkName;
                _tmpUniqueWorkName = _cursor.getString(_cursorIndexOfUniqueWorkName);
                final String _tmpUnifiedAccountId;
                _tmpUnifiedAccountId = _cursor.getString(_cursorIndexOfUnifiedAccountId);
                final String _tmpLocalFolder;
                _tmpLocalFolder = _cursor.getString(_cursorIndexOfLocalFolder);
                final String _tmpCloudFolder;
                _tmpCloudFolder = _cursor.getString(_cursorIndexOfCloudFolder);
                final boolean _tmpIsTrashed;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTrashed);
                _tmpIsTrashed = _tmp_1 != 0;
                // A NULL in any string column makes the constructor's non-null check throw, so the
                // caller gets an exception rather than a partial entity.
                _result = new CloudSyncEntity(_tmpUniqueWorkName, _tmpUnifiedAccountId, _tmpLocalFolder, _tmpCloudFolder, _tmpIsTrashed);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when reading throws. release returns the query to Room's pool, so
            // _statement must not be used afterwards.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CloudSyncEntity> findByAccount(String unifiedAccountId, boolean isTrashed) {
        // Same read pattern as findByFolders, except that every matching row for the account and
        // flag becomes an entity, in SQLite's order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pp_cloud_sync WHERE unified_account_id=? AND is_trashed=?", 2);
        if (unifiedAccountId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, unifiedAccountId);
        }
        int _tmp;
        _tmp = isTrashed ? 1 : 0;
        _statement.bindLong(2, _tmp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUniqueWorkName = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_work_name");
            final int _cursorIndexOfUnifiedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "unified_account_id");
            final int _cursorIndexOfLocalFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder");
            final int _cursorIndexOfCloudFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_folder");
            final int _cursorIndexOfIsTrashed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trashed");
            // Sized from the row count; with no matches the result is an empty list, never null.
            final List<CloudSyncEntity> _result = new ArrayList<CloudSyncEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CloudSyncEntity _item;
                final String _tmpUniqueWorkName;
                _tmpUniqueWorkName = _cursor.getString(_cursorIndexOfUniqueWorkName);
                final String _tmpUnifiedAccountId;
                _tmpUnifiedAccountId = _cursor.getString(_cursorIndexOfUnifiedAccountId);
                final String _tmpLocalFolder;
                _tmpLocalFolder = _cursor.getString(_cursorIndexOfLocalFolder);
                final String _tmpCloudFolder;
                _tmpCloudFolder = _cursor.getString(_cursorIndexOfCloudFolder);
                final boolean _tmpIsTrashed;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTrashed);
                _tmpIsTrashed = _tmp_1 != 0;
                _item = new CloudSyncEntity(_tmpUniqueWorkName, _tmpUnifiedAccountId, _tmpLocalFolder, _tmpCloudFolder, _tmpIsTrashed);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CloudSyncEntity> findByTrashed(boolean isTrashed) {
        // Lists every row with the given trash flag across all accounts; CloudSyncRepository calls
        // it with false for its bulk operations.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pp_cloud_sync WHERE is_trashed=?", 1);
        int _tmp;
        _tmp = isTrashed ? 1 : 0;
        _statement.bindLong(1, _tmp);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUniqueWorkName = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_work_name");
            final int _cursorIndexOfUnifiedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "unified_account_id");
            final int _cursorIndexOfLocalFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder");
            final int _cursorIndexOfCloudFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_folder");
            final int _cursorIndexOfIsTrashed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trashed");
            final List<CloudSyncEntity> _result = new ArrayList<CloudSyncEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CloudSyncEntity _item;
                final String _tmpUniqueWorkName;
                _tmpUniqueWorkName = _cursor.getString(_cursorIndexOfUniqueWorkName);
                final String _tmpUnifiedAccountId;
                _tmpUnifiedAccountId = _cursor.getString(_cursorIndexOfUnifiedAccountId);
                final String _tmpLocalFolder;
                _tmpLocalFolder = _cursor.getString(_cursorIndexOfLocalFolder);
                final String _tmpCloudFolder;
                _tmpCloudFolder = _cursor.getString(_cursorIndexOfCloudFolder);
                final boolean _tmpIsTrashed;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTrashed);
                _tmpIsTrashed = _tmp_1 != 0;
                _item = new CloudSyncEntity(_tmpUniqueWorkName, _tmpUnifiedAccountId, _tmpLocalFolder, _tmpCloudFolder, _tmpIsTrashed);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(CloudSyncEntity cloudSyncEntity) {
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if handle does not throw; otherwise
        // endTransaction rolls back. The count of changed rows that handle returns is discarded,
        // so updating a missing name raises no error.
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(cloudSyncEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(CloudSyncEntity cloudSyncEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An OR ABORT failure throws before setTransactionSuccessful, so endTransaction rolls
            // the insert back and the exception reaches the caller.
            this.insertionAdapter.insert(cloudSyncEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public CloudSyncEntity get(String uniqueWorkName) {
        // Looks up a single row by its work name and returns null when none matches, which
        // CloudSyncRepository treats as a missing sync.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pp_cloud_sync WHERE unique_work_name=?", 1);
        if (uniqueWorkName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uniqueWorkName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUniqueWorkName = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_work_name");
            final int _cursorIndexOfUnifiedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "unified_account_id");
            final int _cursorIndexOfLocalFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder");
            final int _cursorIndexOfCloudFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_folder");
            final int _cursorIndexOfIsTrashed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trashed");
            final CloudSyncEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpUniqueWorkName;
                _tmpUniqueWorkName = _cursor.getString(_cursorIndexOfUniqueWorkName);
                final String _tmpUnifiedAccountId;
                _tmpUnifiedAccountId = _cursor.getString(_cursorIndexOfUnifiedAccountId);
                final String _tmpLocalFolder;
                _tmpLocalFolder = _cursor.getString(_cursorIndexOfLocalFolder);
                final String _tmpCloudFolder;
                _tmpCloudFolder = _cursor.getString(_cursorIndexOfCloudFolder);
                final boolean _tmpIsTrashed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsTrashed);
                _tmpIsTrashed = _tmp != 0;
                _result = new CloudSyncEntity(_tmpUniqueWorkName, _tmpUnifiedAccountId, _tmpLocalFolder, _tmpCloudFolder, _tmpIsTrashed);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
