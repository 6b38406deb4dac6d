/*
 * Robolectric test of cleaning the local recycle bin. It starts the app with a fresh database,
 * checks that opening the main screen and accepting the policy register one unique periodic clean
 * job, then seeds two binned photos of different ages. A one-time run of
 * LocalRecycledFilesCleanWorker must delete the expired file and its row and leave the newer one.
 */
package io.zalmedor.pipphotos.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.BuildConfig;
import app.account.RecycledFileEntity;
import app.activity.dao.RecycledFileDao;
import app.activity2.FileUtilsKt;
import app.main.MainActivity;
import app.recyclebin.list.LocalRecycledPhotosFragmentTest;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.data.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class LocalRecycledFilesCleanWorkerTest {

    private static <T> T offMain(Callable<T> call) throws Exception {
        // The call runs on a new single-thread executor and get() waits for its result, so
        // database work stays off the main thread and its failures reach the test.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** A photo put in the bin {@code age} of the build's expiry unit ago. */
    private static RecycledFileEntity recycled(RecycledFileDao dao, String name, long age) throws Exception {
        // An empty file in the app's recycle bin folder is enough; only its existence is checked
        // later.
        File target = new File(FileUtilsKt.getRecycleBinDir(RuntimeEnvironment.getApplication()), name);
        target.getParentFile().mkdirs();
        assertTrue(target.createNewFile());
        // Age is counted in the build's expiry unit: if that unit were days, an age of 31 would
        // set recycledAt 31 × 86,400,000 = 2,678,400,000 ms before now.
        long recycledAt = System.currentTimeMillis() - BuildConfig.RECYCLED_FILE_EXPIRY_TIME_UNIT.toMillis(age);
        RecycledFileEntity entity = new RecycledFileEntity("/sdcard/DCIM/" + name, target.getPath(), name, 0, recycledAt, recycledAt);
        offMain(() -> {
            dao.insert(entity);
            return null;
        });
        return entity;
    }

    @Test
    public void dropsItemsOlderThanTheExpiryAndKeepsTheOthers() throws Exception {
        AppRun.prepareDevice();
        LocalRecycledPhotosFragmentTest.newDatabase();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.acceptPolicy();
        List<WorkInfo> periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("local_recycled_files_clean_worker").get();
        // Exactly one entry shows the periodic job is enqueued once under its unique name.
        assertEquals(1, periodic.size());

        RecycledFileDao dao = AppDatabase.getDatabase(app).recycledFileDao();
        // 31 and 29 units are picked on either side of the expiry, so one row must go and one must
        // stay.
        RecycledFileEntity expired = recycled(dao, "old.jpg", 31);
        RecycledFileEntity kept = recycled(dao, "new.jpg", 29);
        // A one-time request runs the worker now instead of waiting for the periodic schedule.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(LocalRecycledFilesCleanWorker.class));
        // The expired file's removal marks the run as finished, after which the rows are read.
        assertTrue(AppRun.await(() -> !new File(expired.getTargetPath()).exists()));
        List<RecycledFileEntity> rows = offMain(dao::getAll);
        assertEquals(1, rows.size());
        assertEquals(kept.getTargetPath(), rows.get(0).getTargetPath());
        // The kept row alone would not prove its file was left alone, so the file is checked too.
        assertTrue(new File(kept.getTargetPath()).exists());
    }
}
