/*
 * Room-backed SQLite storage for five tables: accounts, cloud files, cloud sync jobs, activity
 * entries and recycled files. createOpenHelper wraps a schema delegate in a RoomOpenHelper, which
 * decides on each open whether to create tables, run migrations or drop and recreate, and then
 * checks the live schema against the expected one. clearAllTables empties every table in one
 * transaction, and createInvalidationTracker names the same five tables so observers hear about
 * writes. Each DAO accessor builds its implementation once and then hands back that same instance.
 */
package io.zalmedor.pipphotos.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.account.AccountDao;
import app.account.AccountDaoImpl;
import app.account.CloudFileDao;
import app.account.CloudFileDaoImpl;
import app.account.CloudSyncEntityDao;
import app.account.CloudSyncEntityDaoImpl;
import app.activity.dao.ActivityEntityDao;
import app.activity.dao.ActivityEntityDaoImpl;
import app.activity.dao.RecycledFileDao;
import app.activity.dao.RecycledFileDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first null check in an accessor sees a fully constructed DAO
   * once another thread has published it.
   */
  public volatile AccountDao accountDao;

  public volatile CloudFileDao cloudFileDao;

  public volatile CloudSyncEntityDao cloudSyncDao;

  public volatile ActivityEntityDao activityDao;

  public volatile RecycledFileDao recycledFileDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 11. RoomOpenHelper compares the stored version and
    // the identity hash in room_master_table with the two hash strings passed below to choose
    // between creating, migrating and validating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new database file or after dropAllTables, so IF NOT EXISTS just guards a
        // rerun; AUTOINCREMENT keeps ids from being reused after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pp_account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT NOT NULL, `server_name` TEXT NOT NULL, `connection_type` TEXT NOT NULL, `attrs` TEXT NOT NULL)");
        // Unlike pp_account, attrs and local_path here accept NULL; account_id is a plain integer
        // with no foreign key, so deleting an account leaves its files in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pp_cloud_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `local_path` TEXT, `size` INTEGER NOT NULL, `folder` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `account_id` INTEGER NOT NULL, `attrs` TEXT)");
        // Keyed by the text unique_work_name rather than an integer id, so a second insert under
        // the same name hits the primary-key constraint unless the DAO resolves the conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pp_cloud_sync` (`unique_work_name` TEXT NOT NULL, `unified_account_id` TEXT NOT NULL, `local_folder` TEXT NOT NULL, `cloud_folder` TEXT NOT NULL, `is_trashed` INTEGER NOT NULL, PRIMARY KEY(`unique_work_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pp_activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pkg` TEXT NOT NULL, `cls` TEXT NOT NULL, `action` TEXT NOT NULL, `mime_type` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pp_recycled_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `source` TEXT NOT NULL, `target` TEXT NOT NULL, `display_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `date_recycled` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL)");
        // The master table holds the schema identity that RoomOpenHelper checks on later opens;
        // INSERT OR REPLACE with a fixed id keeps it to one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c1db523ad75c283089cd2841b5dd45c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five entity tables and leaves room_master_table, which createAllTables
        // then overwrites; registered callbacks are told afterwards that data was lost.
        _db.execSQL("DROP TABLE IF EXISTS `pp_account`");
        _db.execSQL("DROP TABLE IF EXISTS `pp_cloud_file`");
        _db.execSQL("DROP TABLE IF EXISTS `pp_cloud_sync`");
        _db.execSQL("DROP TABLE IF EXISTS `pp_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `pp_recycled_file`");
        // mCallbacks stays null when the builder registered no callbacks, so every notifier loop
        // checks for that first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Fires after createAllTables on a new database, so callbacks can seed rows into tables
        // that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, since the tracker and the
        // callbacks then run queries through this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Strips any full-text-search sync triggers before migrations change tables they might
        // fire on.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table in turn: it builds the expected TableInfo, reads the real one from the
      // database and returns failure at the first mismatch with both forms in the message.
      // RoomOpenHelper treats a false result as a failed open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPpAccount = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, affinity, not-null flag, position in the primary key (0 means
        // not part of it), default value and origin; id counts as nullable because its CREATE
        // statement has no NOT NULL.
        _columnsPpAccount.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpAccount.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpAccount.put("server_name", new TableInfo.Column("server_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpAccount.put("connection_type", new TableInfo.Column("connection_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null here must match the NOT NULL in createAllTables exactly, or validation of an
        // otherwise valid file fails.
        _columnsPpAccount.put("attrs", new TableInfo.Column("attrs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPpAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPpAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPpAccount = new TableInfo("pp_account", _columnsPpAccount, _foreignKeysPpAccount, _indicesPpAccount);
        // The read table is compared on its columns, foreign keys and indices, so adding an index
        // in the CREATE statement but not in the expected sets also fails.
        final TableInfo _existingPpAccount = TableInfo.read(_db, "pp_account");
        if (! _infoPpAccount.equals(_existingPpAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "pp_account(io.zalmedor.pipphotos.data.AccountEntity).\n"
                  + " Expected:\n" + _infoPpAccount + "\n"
                  + " Found:\n" + _existingPpAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsPpCloudFile = new HashMap<String, TableInfo.Column>(10);
        _columnsPpCloudFile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("parent_path", new TableInfo.Column("parent_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false matches the nullable local_path column; the nullable attrs column below follows
        // the same rule.
        _columnsPpCloudFile.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("folder", new TableInfo.Column("folder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudFile.put("attrs", new TableInfo.Column("attrs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPpCloudFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPpCloudFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPpCloudFile = new TableInfo("pp_cloud_file", _columnsPpCloudFile, _foreignKeysPpCloudFile, _indicesPpCloudFile);
        final TableInfo _existingPpCloudFile = TableInfo.read(_db, "pp_cloud_file");
        if (! _infoPpCloudFile.equals(_existingPpCloudFile)) {
          return new RoomOpenHelper.ValidationResult(false, "pp_cloud_file(io.zalmedor.pipphotos.data.CloudFileEntity).\n"
                  + " Expected:\n" + _infoPpCloudFile + "\n"
                  + " Found:\n" + _existingPpCloudFile);
        }
        final HashMap<String, TableInfo.Column> _columnsPpCloudSync = new HashMap<String, TableInfo.Column>(5);
        // Primary-key position 1 on a TEXT column; unlike the integer ids it is marked not-null
        // because the CREATE statement declares NOT NULL.
        _columnsPpCloudSync.put("unique_work_name", new TableInfo.Column("unique_work_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudSync.put("unified_account_id", new TableInfo.Column("unified_account_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudSync.put("local_folder", new TableInfo.Column("local_folder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudSync.put("cloud_folder", new TableInfo.Column("cloud_folder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpCloudSync.put("is_trashed", new TableInfo.Column("is_trashed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPpCloudSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPpCloudSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPpCloudSync = new TableInfo("pp_cloud_sync", _columnsPpCloudSync, _foreignKeysPpCloudSync, _indicesPpCloudSync);
        final TableInfo _existingPpCloudSync = TableInfo.read(_db, "pp_cloud_sync");
        if (! _infoPpCloudSync.equals(_existingPpCloudSync)) {
          return new RoomOpenHelper.ValidationResult(false, "pp_cloud_sync(io.zalmedor.pipphotos.data.CloudSyncEntity).\n"
                  + " Expected:\n" + _infoPpCloudSync + "\n"
                  + " Found:\n" + _existingPpCloudSync);
        }
        final HashMap<String, TableInfo.Column> _columnsPpActivity = new HashMap<String, TableInfo.Column>(5);
        _columnsPpActivity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpActivity.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpActivity.put("cls", new TableInfo.Column("cls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpActivity.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpActivity.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPpActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPpActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPpActivity = new TableInfo("pp_activity", _columnsPpActivity, _foreignKeysPpActivity, _indicesPpActivity);
        final TableInfo _existingPpActivity = TableInfo.read(_db, "pp_activity");
        if (! _infoPpActivity.equals(_existingPpActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "pp_activity(io.zalmedor.pipphotos.data.ActivityEntity).\n"
                  + " Expected:\n" + _infoPpActivity + "\n"
                  + " Found:\n" + _existingPpActivity);
        }
        final HashMap<String, TableInfo.Column> _columnsPpRecycledFile = new HashMap<String, TableInfo.Column>(7);
        _columnsPpRecycledFile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpRecycledFile.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpRecycledFile.put("target", new TableInfo.Column("target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpRecycledFile.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpRecycledFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpRecycledFile.put("date_recycled", new TableInfo.Column("date_recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPpRecycledFile.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPpRecycledFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPpRecycledFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPpRecycledFile = new TableInfo("pp_recycled_file", _columnsPpRecycledFile, _foreignKeysPpRecycledFile, _indicesPpRecycledFile);
        final TableInfo _existingPpRecycledFile = TableInfo.read(_db, "pp_recycled_file");
        if (! _infoPpRecycledFile.equals(_existingPpRecycledFile)) {
          return new RoomOpenHelper.ValidationResult(false, "pp_recycled_file(io.zalmedor.pipphotos.data.RecycledFileEntity).\n"
                  + " Expected:\n" + _infoPpRecycledFile + "\n"
                  + " Found:\n" + _existingPpRecycledFile);
        }
        // Reached only after all five tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c1db523ad75c283089cd2841b5dd45c", "a393b88ccffa2424ef0a96afaa3f6b2a");
    // The name comes from the Room configuration; a null name gives an in-memory database with
    // nothing kept between runs.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation actually opens the
    // file; the callback above drives its lifecycle.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since deleting and
    // vacuuming can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database class so its own transaction bookkeeping stays
      // in step; if any DELETE throws, endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pp_account`");
      _db.execSQL("DELETE FROM `pp_cloud_file`");
      _db.execSQL("DELETE FROM `pp_cloud_sync`");
      _db.execSQL("DELETE FROM `pp_activity`");
      _db.execSQL("DELETE FROM `pp_recycled_file`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally after the transaction ends: the full checkpoint moves write-ahead-log
      // pages into the main file so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text tables and no views; only the five
    // tables listed are watched, and their names must match the CREATE statements.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pp_account","pp_cloud_file","pp_cloud_sync","pp_activity","pp_recycled_file");
  }

  // Each DAO is created lazily on first use, with double-checked locking.
  @Override
  public AccountDao accountDao() {
    // Fast path with no lock once the DAO exists; the second check under the lock stops two
    // threads from each building one.
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new AccountDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public ActivityEntityDao activityDao() {
    // Same lazy pattern as accountDao, and it shares the same lock on this database object.
    if (activityDao != null) {
      return activityDao;
    } else {
      synchronized(this) {
        if(activityDao == null) {
          activityDao = new ActivityEntityDaoImpl(this);
        }
        return activityDao;
      }
    }
  }

  @Override
  public CloudFileDao cloudFileDao() {
    // The DAO gets this database, so its queries run through the open helper built in
    // createOpenHelper.
    if (cloudFileDao != null) {
      return cloudFileDao;
    } else {
      synchronized(this) {
        if(cloudFileDao == null) {
          cloudFileDao = new CloudFileDaoImpl(this);
        }
        return cloudFileDao;
      }
    }
  }

  @Override
  public CloudSyncEntityDao cloudSyncDao() {
    // Returns the field from inside the synchronized block, so the caller gets the instance that
    // was set under the lock.
    if (cloudSyncDao != null) {
      return cloudSyncDao;
    } else {
      synchronized(this) {
        if(cloudSyncDao == null) {
          cloudSyncDao = new CloudSyncEntityDaoImpl(this);
        }
        return cloudSyncDao;
      }
    }
  }

  @Override
  public RecycledFileDao recycledFileDao() {
    // Same lazy pattern as the other four accessors; after the first call the recycled-file DAO is
    // handed back without locking.
    if (recycledFileDao != null) {
      return recycledFileDao;
    } else {
      synchronized(this) {
        if(recycledFileDao == null) {
          recycledFileDao = new RecycledFileDaoImpl(this);
        }
        return recycledFileDao;
      }
    }
  }
}
