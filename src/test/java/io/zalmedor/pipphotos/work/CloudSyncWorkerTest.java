/*
 * Robolectric test of cloud sync: a user who is not a member sets up a sync of a local folder to a
 * WebDav account, and the run must post a no-permission notification and upload nothing. Before
 * each test Singletons.startBackend drops the program's singletons so they are rebuilt for this
 * test's backend. After each test Singletons.stop stops the backend and drops the settings.
 */
package io.zalmedor.pipphotos.work;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Executors;

import app.account.CloudAccount;
import app.media.AppContainer;
import backend.PipPhotosBackend;
import app.webdav.oauth.RcloneWebDav;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.user.Singletons;
import io.zalmedor.pipphotos.ui.user.UserActivityTest;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncWorkerTest {

    /**
     * Set anew before each test; the backend runs on a free port per test.
     */
    PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        backend = Singletons.startBackend();
        AppRun.prepareDevice();
    }

    @After
    public void stop() throws Exception {
        Singletons.stop(backend);
    }

    static boolean notified(Context context, int text) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a notification with no text into "null", so such a notification
            // never matches a real string.
            if (context.getString(text).equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** The worker asks the backend again on each run: a sync task of a user who is no member uploads nothing. */
    @Test
    public void runOfANonMemberUploadsNothing() throws Exception {
        // The backend's store knows the user, so the login succeeds; no membership is given, which
        // is the case under test.
        backend.store().addUser("ann@example.com", "secret1");
        UserActivityTest.logIn(UserActivityTest.openAccount(), "ann@example.com", "secret1");
        File photo = AppRun.image("Pictures/Trip", "b.jpg", Color.BLUE);
        PhotosApp app = PhotosApp.getInstance();
        try (RcloneWebDav dav = new RcloneWebDav()) {
            WebDavServer.saveAccount(dav);
            // The repository calls run on another thread and get() blocks until they finish,
            // rethrowing any failure; the first listed account is the one saveAccount just stored.
            Executors.newSingleThreadExecutor().submit(() -> {
                CloudAccount account = AppContainer.INSTANCE.getCloudAccountsRepository(app).listAccounts().get(0);
                AppContainer.INSTANCE.getCloudSyncRepository(app).addSync(account, photo.getParent(), "/");
            }).get();
            assertTrue(AppRun.await(() -> notified(app, R.string.pp_cloud_sync_noti_error_no_cloud_sync_permission)));
            // The synced photo's name is looked up in the WebDav server's folder; its absence
            // shows nothing was uploaded.
            assertFalse(new File(dav.dir, "b.jpg").exists());
        }
    }
}
