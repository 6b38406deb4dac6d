/*
 * Drives the cloud photo viewer through the app as a user would, in Robolectric. Before each test
 * a fresh WebDAV server gets two JPEGs, red.jpg and blue.jpg, an account for it is added through
 * the main activity, the explorer for that account is opened, and the red.jpg row is tapped. The
 * activity intent that tap records is then used to build the viewer, and setup waits until its
 * items have loaded. The tests check the viewer's list and position. Through operate they also
 * check that each bottom-bar operation starts the download service, that the service's copy
 * matches the server file byte for byte, and which activity intent follows. After each test the
 * viewer is destroyed first and the server is closed second.
 */
package io.zalmedor.pipphotos.ui.cloud.photoview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.cloud.explorer.WebDavExplorerFragment;
import app.cloud.explorer.WebDavExplorerFragmentTest;
import app.main.MainActivity;
import app.operation.OperationItem;
import app.webdav.oauth.RcloneWebDav;
import app.webdav.oauth.WebDavOAuthFragmentTest;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

@RunWith(RobolectricTestRunner.class)
public class CloudPhotoViewActivityTest {
    /**
     * Made anew for each test; its files feed the folder listing, and its user name is part of the
     * local path the download lands at.
     */
    RcloneWebDav server;
    /**
     * Kept so the teardown can run the viewer through pause, stop and destroy.
     */
    ActivityController<CloudPhotoViewActivity> controller;
    CloudPhotoViewActivity viewer;

    /** Taps the blue photo in the account's folder and opens the viewer the program starts. */
    @Before
    public void openPhoto() throws Exception {
        // FileProvider keeps each authority's roots in a static cache: drop the earlier test's folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before the map can be read and cleared.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // A new server per test, so no files are left over from an earlier test's folder.
        server = new RcloneWebDav();
        // The image is first written to the device's DCIM/Camera and then copied into the server's
        // folder, so the server holds a real JPEG; the two copies are why the viewer is expected
        // to list 2 items.
        Files.copy(AppRun.image("DCIM/Camera", "red.jpg", Color.RED).toPath(), server.file("red.jpg").toPath());
        Files.copy(AppRun.image("DCIM/Camera", "blue.jpg", Color.BLUE).toPath(), server.file("blue.jpg").toPath());
        // Each step works on the one before: the account is added to this main activity, and the
        // explorer is opened in it for the same server.
        ActivityController<MainActivity> mainController = WebDavOAuthFragmentTest.startMain();
        WebDavOAuthFragmentTest.addAccount(mainController, server);
        MainActivity main = mainController.get();
        WebDavExplorerFragment explorer = WebDavExplorerFragmentTest.openAccount(main, server);
        WebDavExplorerFragmentTest.clickRow(explorer, "red.jpg");
        // Robolectric only records the started activity instead of launching it; popping the
        // recorded intent and building the viewer from it stands in for the system's launch.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(CloudPhotoViewActivity.class, intent).setup();
        viewer = controller.get();
        // The viewer fills its items in the background, so the main looper is run until they
        // appear, for up to 10 seconds.
        assertTrue(AppRun.await(() -> viewer.getItems() != null));
    }

    /**
     * The viewer is torn down before the server closes, so it is no longer running when its server
     * goes away.
     */
    @After
    public void stopServer() {
        // The event bus is the process's: a viewer left registered would take the next test's events.
        controller.pause().stop().destroy();
        server.close();
    }

    /** Taps the viewer's operation button, then runs the download service it starts. */
    File operate(int id) throws Exception {
        // A device app that takes images to share, view or set as wallpaper.
        ComponentName app = new ComponentName("com.example.viewer", "com.example.viewer.Main");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SEND);
        filter.addAction(Intent.ACTION_VIEW);
        filter.addAction("android.service.wallpaper.CROP_AND_SET_WALLPAPER");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(app, filter);
        // Each child of the bar is a group whose first child is the button, tagged with its
        // OperationItem; only buttons whose id matches are clicked. If none match, no service is
        // recorded and the next line fails on a null intent.
        ViewGroup controls = viewer.findViewById(R.id.fullscreen_content_controls);
        for (int i = 0; i < controls.getChildCount(); i++) {
            View button = ((ViewGroup) controls.getChildAt(i)).getChildAt(0);
            if (((OperationItem) button.getTag()).getId() == id) button.performClick();
        }
        // The click only records the service start; it is asserted here and then run by hand
        // below.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadFilesService.class.getName(), service.getComponent().getClassName());
        // Creates the service, then delivers the recorded intent with flags 0 and start id 1, as
        // the system would for a first start.
        Robolectric.buildService(DownloadFilesService.class, service).create().startCommand(0, 1);
        // Always red.jpg, since that is the row tapped in the setup; the path is the external
        // files folder, then WEBDAV, the server host, the account user and the file name.
        File copy = new File(viewer.getExternalFilesDir(null), "WEBDAV/127.0.0.1/" + server.user + "/red.jpg");
        // An activity start marks the end of the download; peek leaves that intent in place so the
        // calling test can still pop it and check it.
        assertTrue(AppRun.await(() -> shadowOf(viewer).peekNextStartedActivity() != null));
        assertArrayEquals(Files.readAllBytes(server.file("red.jpg").toPath()), Files.readAllBytes(copy.toPath()));
        return copy;
    }

    @Test
    public void opensAtTheTappedPhotoAmongTheFolderPhotos() {
        // Both files in the server folder are listed, not just the tapped one.
        assertEquals(2, viewer.getItems().size());
        // The current position points at the tapped photo, wherever it falls in the list.
        assertEquals("red.jpg", ((app.cloud.storage.FileItem) viewer.getItems().get(viewer.getCurrentPosition())).getName());
    }

    @Test
    public void shareDownloadsThePhotoThenSharesIt() throws Exception {
        // Share hands its ACTION_SEND to a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        operate(R.id.operation_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void openDownloadsThePhotoThenViewsIt() throws Exception {
        // Open starts its ACTION_VIEW directly, with no chooser around it.
        operate(R.id.operation_open);
        assertEquals(Intent.ACTION_VIEW, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void setWallpaperDownloadsThePhotoThenSetsIt() throws Exception {
        // Like share, the wallpaper action goes out wrapped in a chooser.
        operate(R.id.operation_set_wallpaper);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CROP_AND_SET_WALLPAPER",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
