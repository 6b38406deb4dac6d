/*
 * Room database stored in the file app.db and handed out as one process-wide instance, built
 * lazily with double-checked locking on a volatile field. Opening an older file runs the
 * registered migrations in version order. Besides creating, copying and dropping tables, several
 * migrations delete or rewrite keys in PropertiesRepository, which they reach through PhotosApp's
 * static instance. Those migrations therefore need the application to have been created first.
 * Callers get DAOs through the abstract accessors, whose bodies Room generates.
 */
package io.zalmedor.pipphotos.data;

import android.content.Context;
import android.database.Cursor;

import androidx.core.content.ContentValuesKt;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.account.AccountDao;
import app.account.CloudFileDao;
import app.account.CloudSyncEntityDao;
import app.account.PropertiesRepository;
import app.common.core.account.UnifiedAccountId;
import app.activity.dao.ActivityEntityDao;
import app.activity.dao.RecycledFileDao;
import app.theme.LogUtils;

import io.zalmedor.pipphotos.PhotosApp;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);

    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built database; written
     * only through setInstance.
     */
    public static volatile AppDatabase instance;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AppDatabase buildDatabase(Context context) {
            // The application context is used so the database does not keep an Activity or another
            // short-lived context alive.
            RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app.db");
            // Room links these by their start and end versions, so a file at version 6 runs
            // SixToSeven, then SevenToEight, and so on one step after another.
            databaseBuilder.addMigrations(new MigrationOneToTwo(), new MigrationTwoToThree(), new MigrationThreeToFour(), new MigrationFourToFive(), new MigrationFiveToSix(), new MigrationSixToSeven(), new MigrationSevenToEight(), new MigrationEightToNine(), new MigrationNineToTen(), new MigrationTenToEleven());

            AppDatabase database = databaseBuilder.build();
            return database;
        }

        public final AppDatabase getDatabase(Context context) {
            // The first check takes no lock, which keeps the common already-built path cheap.
            AppDatabase tmpInstance = AppDatabase.getInstance();
            if (tmpInstance == null) {
                synchronized (this) {
                    // Checked again under the lock because another thread may have built the
                    // database while this one waited; without this check two instances could be
                    // created.
                    tmpInstance = AppDatabase.getInstance();
                    if (tmpInstance == null) {
                        tmpInstance = AppDatabase.Companion.buildDatabase(context);
                        AppDatabase.setInstance(tmpInstance);
                    }
                }
            }
            return tmpInstance;
        }

        public static final class MigrationEightToNine extends Migration {
            public MigrationEightToNine() {
                super(8, 9);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Touches only preferences and leaves the schema as it was at version 8; getApp
                // returns what PhotosApp.onCreate stored, so this step relies on the application
                // already existing.
                PropertiesRepository repository = PropertiesRepository.Companion.getInstance(PhotosApp.Companion.getApp());
                repository.removeKey("activate_type");
                repository.removeKey("token");
            }
        }

        public static final class MigrationFiveToSix extends Migration {
            public MigrationFiveToSix() {
                super(5, 6);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Only an intermediate table: MigrationSixToSeven copies its rows into
                // pp_cloud_sync and then drops it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pp_webdav_sync` (`unique_work_name` TEXT NOT NULL, `account_id` INTEGER NOT NULL, `local_folder` TEXT NOT NULL, `cloud_folder` TEXT NOT NULL, PRIMARY KEY(`unique_work_name`))");
            }
        }

        public static final class MigrationFourToFive extends Migration {
            public MigrationFourToFive() {
                super(4, 5);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The new column is nullable, so existing rows get NULL for attrs.
                database.execSQL("ALTER TABLE `pp_cloud_file` ADD COLUMN `attrs` TEXT");
                PropertiesRepository.Companion.getInstance(PhotosApp.Companion.getApp()).removeKey("key.DONATE_VISIBLE");
            }
        }

        public static final class MigrationNineToTen extends Migration {
            public MigrationNineToTen() {
                super(9, 10);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // These are the tables MigrationThreeToFour created; IF EXISTS keeps this step
                // from failing where they are absent.
                database.execSQL("DROP TABLE IF EXISTS `pp_sku_details`");
                database.execSQL("DROP TABLE IF EXISTS `pp_purchase`");
            }
        }

        public static final class MigrationThreeToFour extends Migration {
            public MigrationThreeToFour() {
                super(3, 4);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Both tables are dropped again by MigrationNineToTen.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pp_sku_details` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `pp_purchase` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
            }
        }

        public static final class MigrationTwoToThree extends Migration {
            public MigrationTwoToThree() {
                // The 2 to 3 step changes nothing, but registering it gives Room a path to move a
                // version-2 file forward.
                super(2, 3);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        }

        public static final class MigrationOneToTwo extends Migration {
            public final String TAG;

            public MigrationOneToTwo() {
                super(1, 2);
                String simpleName = MigrationOneToTwo.class.getSimpleName();
                this.TAG = simpleName;
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                LogUtils.INSTANCE.logInfo(this.TAG, "migrate: create table pp_account");
                // Plain CREATE TABLE without IF NOT EXISTS, so these statements expect pp_account
                // and pp_cloud_file not to exist yet in a version-1 file.
                database.execSQL("CREATE TABLE `pp_account` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT NOT NULL, `server_name` TEXT NOT NULL, `connection_type` TEXT NOT NULL, `attrs` TEXT NOT NULL )");
                database.execSQL("CREATE TABLE `pp_cloud_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `local_path` TEXT, `size` INTEGER NOT NULL, `folder` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `account_id` INTEGER NOT NULL)");
                PropertiesRepository propertiesRepository = PropertiesRepository.Companion.getInstance(PhotosApp.Companion.getApp());
                // Stored credentials, parent info and startup page are cleared before the old
                // fileEntity table is dropped at the end.
                propertiesRepository.clearCredentials();
                propertiesRepository.clearParentInfo();
                propertiesRepository.clearStartupPage();
                database.execSQL("DROP TABLE IF EXISTS `fileEntity`");
            }
        }

        public static final class MigrationSevenToEight extends Migration {
            public MigrationSevenToEight() {
                super(7, 8);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Removes the saved order preference, then adds the pp_activity table; the two
                // steps do not depend on each other.
                PropertiesRepository.Companion.getInstance(PhotosApp.Companion.getApp()).removeKey("order");
                database.execSQL("CREATE TABLE IF NOT EXISTS `pp_activity`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pkg` TEXT NOT NULL, `cls` TEXT NOT NULL, `action` TEXT NOT NULL, `mime_type` TEXT NOT NULL)");
            }
        }

        public static final class MigrationSixToSeven extends Migration {
            public MigrationSixToSeven() {
                super(6, 7);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                PropertiesRepository repository = PropertiesRepository.Companion.getInstance(PhotosApp.Companion.getApp());
                // -1 is the default returned when the key is missing, so it marks that no sync
                // account was saved.
                long accountId = repository.getLongProperty("cloud_sync_account_id", -1L);
                if (accountId != -1L) {
                    // The numeric key is removed and replaced by the unified string id; a saved 4,
                    // for instance, becomes fromWebDavAccountId(4).
                    repository.removeKey("cloud_sync_account_id");
                    repository.setCloudSyncAccountId(UnifiedAccountId.Companion.fromWebDavAccountId(accountId));
                }

                // Created before the copy loop below, which inserts into it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pp_cloud_sync` (`unique_work_name` TEXT NOT NULL, `unified_account_id` TEXT NOT NULL, `local_folder` TEXT NOT NULL, `cloud_folder` TEXT NOT NULL, `is_trashed` INTEGER NOT NULL, PRIMARY KEY(`unique_work_name`))");
                // Copy every WebDAV sync entry into the unified cloud sync table.
                try (Cursor cursor = database.query("SELECT * FROM pp_webdav_sync")) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, which aborts the migration before any row is copied.
                    int uniqueWorkNameColIdx = cursor.getColumnIndexOrThrow("unique_work_name");
                    int accountIdColIdx = cursor.getColumnIndexOrThrow("account_id");
                    int localFolderColIdx = cursor.getColumnIndexOrThrow("local_folder");
                    int cloudFolderColIdx = cursor.getColumnIndexOrThrow("cloud_folder");
                    while (cursor.moveToNext()) {
                        String uniqueWorkName = cursor.getString(uniqueWorkNameColIdx);
                        long accountId2 = cursor.getLong(accountIdColIdx);
                        String localFolder = cursor.getString(localFolderColIdx);
                        String cloudFolder = cursor.getString(cloudFolderColIdx);
                        String unifiedAccountId = UnifiedAccountId.Companion.fromWebDavAccountId(accountId2);
                        // Each copied entry starts with is_trashed false, since the old table has
                        // no such column.
                        database.insert("pp_cloud_sync", 3, ContentValuesKt.contentValuesOf(
                                TuplesKt.to("unique_work_name", uniqueWorkName),
                                TuplesKt.to("unified_account_id", unifiedAccountId),
                                TuplesKt.to("local_folder", localFolder),
                                TuplesKt.to("cloud_folder", cloudFolder),
                                TuplesKt.to("is_trashed", Boolean.valueOf(false))));
                    }
                }
                // Dropped only after the try block has closed the cursor and every row has been
                // copied.
                database.execSQL("DROP TABLE IF EXISTS `pp_webdav_sync`");
            }
        }

        public static final class MigrationTenToEleven extends Migration {
            public MigrationTenToEleven() {
                super(10, 11);
            }

            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Adds the recycled-file table and leaves existing data untouched.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pp_recycled_file`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `source` TEXT NOT NULL, `target` TEXT NOT NULL, `display_name` TEXT NOT NULL, `size` INTEGER NOT NULL, `date_recycled` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL)");
            }
        }
    }

    public static final void setInstance(AppDatabase instance) {
        // Public setter that replaces the cached singleton; Companion.getDatabase stores each
        // newly built database through it.
        AppDatabase.instance = instance;
    }

    public static final AppDatabase getInstance() {
        return instance;
    }

    /**
     * Static entry for callers that do not go through Companion; it returns the same lazily built
     * singleton.
     */
    public static AppDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public abstract AccountDao accountDao();

    public abstract ActivityEntityDao activityDao();

    public abstract CloudFileDao cloudFileDao();

    public abstract CloudSyncEntityDao cloudSyncDao();

    public abstract RecycledFileDao recycledFileDao();
}
