/*
 * Runs the cloud explorer against a BaiduPanServer that serves a temporary folder, with
 * PipPhotosBackend also running. Before each test an account is added through the drawer. signIn
 * opens the sign-in form and follows the authorisation redirect itself, the form's result is
 * handed back to MainActivity, and the new drawer entry is found by comparing menu titles before
 * and after. Each test then changes the served folder or acts in the explorer, and checks the
 * outcome on disk or on screen. Both servers are stopped after each test.
 */
package app.taldaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.cloud.explorer.WebDavExplorerFragment;
import app.cloud.explorer.WebDavExplorerFragmentTest;
import app.main.MainActivity;
import app.webdav.oauth.WebDavOAuthFragmentTest;
import backend.PipPhotosBackend;
import baidupan.BaiduPanServer;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity;

/** A Baidu account added from the drawer through the sign-in stand-ins, on the local Pan replacement. */
@RunWith(RobolectricTestRunner.class)
public class TaldaRenFragmentTest {
    /**
     * The temporary folder the server serves; the tests read and write it directly to set up and
     * check the cloud side.
     */
    File pan;
    BaiduPanServer server;
    PipPhotosBackend backend;
    MainActivity main;
    /**
     * Set inside the wait in signInAndOpen, once a visible explorer fragment is found.
     */
    WebDavExplorerFragment explorer;

    @Before
    public void signInAndOpen() throws Exception {
        pan = Files.createTempDirectory("baidupan").toFile();
        // The folder starts with one file and one folder, which is why the explorer must list
        // exactly two items before any test runs.
        Files.copy(AppRun.image("DCIM/Camera", "red.jpg", Color.RED).toPath(), new File(pan, "red.jpg").toPath());
        new File(pan, "Trip").mkdir();
        server = BaiduPanServer.startForApp(pan);
        backend = PipPhotosBackend.startForApp();
        ActivityController<MainActivity> controller = WebDavOAuthFragmentTest.startMain();
        main = controller.get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu cloud = nav.getMenu().findItem(R.id.nav_cloud_albums).getSubMenu();
        assertTrue(AppRun.await(() -> cloud.findItem(R.id.nav_add_cloud_albums) != null));
        List<String> before = titles(cloud);
        Intent intent = WebDavOAuthFragmentTest.chooseAccountKind(main, 0);
        Activity form = signIn(intent);
        // The form finishes once the sign-in has gone through; its result code is then delivered
        // to main as the answer to the request intent.
        assertTrue(AppRun.await(form::isFinishing));
        shadowOf(main).receiveResult(intent, shadowOf(form).getResultCode(), null);
        controller.pause().resume();
        // Exactly one new entry is expected. The loop below takes the item whose title was not in
        // the earlier snapshot, and that title must contain the server's user name.
        assertTrue(AppRun.await(() -> cloud.size() == before.size() + 1));
        MenuItem account = null;
        for (int i = 0; i < cloud.size(); i++) {
            if (!before.contains(cloud.getItem(i).getTitle().toString())) account = cloud.getItem(i);
        }
        assertTrue(account.getTitle().toString().contains(BaiduPanServer.USER));
        nav.getMenu().performIdentifierAction(account.getItemId(), 0);
        // This is polled rather than read once, because the explorer and its current folder appear
        // later and the list must reach two items, red.jpg and Trip.
        assertTrue(AppRun.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof WebDavExplorerFragment && f.isVisible()) explorer = (WebDavExplorerFragment) f;
            }
            return explorer != null && explorer.getCurrentFragment() != null
                    && explorer.getCurrentFragment().getItems().size() == 2;
        }));
    }

    /** Opens the sign-in screen the program starts and follows its authorisation page. */
    static Activity signIn(Intent intent) throws Exception {
        Activity form = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // Robolectric's web view loads nothing: the test follows the authorisation page's redirect.
        WebView web = form.findViewById(R.id.webView);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read here rather than
        // followed.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Passing the redirect target to the form's web client through onPageStarted lets it see
        // the callback address that a loading page would report.
        web.getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
        return form;
    }

    /**
     * Snapshot of the menu's titles in order, used to spot the entry that sign-in adds.
     */
    static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @After
    public void stopServers() {
        backend.stop();
        server.stop();
    }

    /**
     * Delegates to WebDavExplorerFragmentTest's helper, bound to this test's explorer.
     */
    List<String> names() {
        return WebDavExplorerFragmentTest.names(explorer);
    }

    /**
     * Delegates to WebDavExplorerFragmentTest's helper, bound to this test's main activity and
     * explorer.
     */
    void select(String name) throws Exception {
        WebDavExplorerFragmentTest.select(main, explorer, name);
    }

    @Test
    public void signingInAgainAsTheSameUserIsRefused() throws Exception {
        // A second sign-in as the user already added must end in the account-exists toast while
        // the form stays open.
        Activity form = signIn(WebDavOAuthFragmentTest.chooseAccountKind(main, 0));
        assertTrue(AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(main.getString(R.string.pp_oauth_account_exists_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void folderOpensWithItsFiles() throws Exception {
        // inner.jpg is written after the explorer has opened, so the folder's listing must be
        // fetched when the row is clicked.
        Files.write(new File(pan, "Trip/inner.jpg").toPath(), Files.readAllBytes(new File(pan, "red.jpg").toPath()));
        WebDavExplorerFragmentTest.clickRow(explorer, "Trip");
        assertTrue(AppRun.await(() -> "/Trip".equals(explorer.getCurrentPath())
                && explorer.getCurrentFragment() != null && names().contains("inner.jpg")));
    }

    @Test
    public void folderWithAHashAndASpaceInItsNameOpens() throws Exception {
        // A folder name with a '#' and a space. The test checks that the current path keeps both
        // characters two levels down, and that the folder's file is listed.
        File day = new File(pan, "Trip/Day #2");
        assertTrue(day.mkdir());
        Files.copy(new File(pan, "red.jpg").toPath(), new File(day, "inner.jpg").toPath());
        WebDavExplorerFragmentTest.clickRow(explorer, "Trip");
        assertTrue(AppRun.await(() -> explorer.getCurrentFragment() != null && names().contains("Day #2")));
        WebDavExplorerFragmentTest.clickRow(explorer, "Day #2");
        assertTrue(AppRun.await(() -> "/Trip/Day #2".equals(explorer.getCurrentPath())
                && explorer.getCurrentFragment() != null && names().contains("inner.jpg")));
    }

    @Test
    public void newFolderIsMadeOnThePan() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_new_folder);
        WebDavExplorerFragmentTest.nameDialog("Holiday");
        // Each change is awaited on disk in the served folder rather than checked at once.
        assertTrue(AppRun.await(() -> new File(pan, "Holiday").isDirectory()));
    }

    @Test
    public void renameMovesTheFileOnThePan() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_rename);
        WebDavExplorerFragmentTest.nameDialog("blue.jpg");
        // A rename must leave only the new name: the old file has to be gone, not copied.
        assertTrue(AppRun.await(() -> new File(pan, "blue.jpg").isFile() && !new File(pan, "red.jpg").exists()));
    }

    @Test
    public void deleteRemovesTheFileFromThePan() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete only reaches the served folder after the dialog's positive button confirms
        // it.
        assertTrue(AppRun.await(() -> !new File(pan, "red.jpg").exists()));
    }

    @Test
    public void uploadPutsThePickedPhotoOnThePan() throws Exception {
        File photo = AppRun.image("DCIM/Camera", "green.jpg", Color.GREEN);
        shadowOf(main).clickMenuItem(R.id.menu_upload_photos);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The pick request is answered with a file URI to the test image, and the uploaded copy
        // must match it byte for byte.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppRun.await(() -> new File(pan, "green.jpg").isFile()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(pan, "green.jpg").toPath()));
    }

    @Test
    public void anEmptyFileIsUploadedToThePan() throws Exception {
        // A zero-byte file in its own temporary folder must still arrive on the server, with
        // length 0.
        File empty = new File(Files.createTempDirectory("pick").toFile(), "empty.jpg");
        assertTrue(empty.createNewFile());
        shadowOf(main).clickMenuItem(R.id.menu_upload_photos);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        assertTrue(AppRun.await(() -> new File(pan, "empty.jpg").isFile()));
        assertEquals(0, new File(pan, "empty.jpg").length());
    }

    /**
     * Native graphics mode gives the decoded photo real pixel values to sample.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerShowsThePhotoDownloadedFromThePan() throws Exception {
        WebDavExplorerFragmentTest.clickRow(explorer, "red.jpg");
        Intent intent = shadowOf(main).getNextStartedActivity();
        CloudPhotoViewActivity viewer = Robolectric.buildActivity(CloudPhotoViewActivity.class, intent).setup().get();
        // Waits until shown finds the loaded bitmap, then samples its middle pixel.
        assertTrue(AppRun.await(() -> shown(viewer.getWindow().getDecorView()) != null));
        Bitmap photo = shown(viewer.getWindow().getDecorView());
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The JPEG's red, give or take its rounding.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        // Share, open and wallpaper download through a service that serves WebDAV only: none is offered.
        assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.fullscreen_content_controls)).getChildCount());
    }

    /** The bitmap the first photo view shows. */
    static Bitmap shown(View view) {
        // The search is depth-first over the view tree, and the first PhotoView showing a
        // TransitionDrawable decides. Its layer 1 is returned if that layer is a bitmap, otherwise
        // null, and the search goes on through later siblings.
        if (view instanceof PhotoView && ((PhotoView) view).getDrawable() instanceof TransitionDrawable) {
            // Glide fades in the loaded photo: its last layer.
            Drawable photo = ((TransitionDrawable) ((PhotoView) view).getDrawable()).getDrawable(1);
            return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap() : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap bitmap = shown(((ViewGroup) view).getChildAt(i));
                if (bitmap != null) return bitmap;
            }
        }
        // Null while nothing is loaded yet, which keeps the viewer test's wait polling.
        return null;
    }
}
