/*
 * Runs the explorer's file operations against an account backed by a GraphDriveServer, whose files
 * live in a fresh temporary directory. Setup signs in through the add-account chooser, finds the
 * new drawer entry by comparing menu titles before and after, opens it, and waits for the two
 * seeded entries. The tests reuse WebDavExplorerFragmentTest's static helpers for tapping,
 * selecting and naming, and check each result directly on the directory the server serves.
 */
package app.cloud.onedrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.cloud.explorer.CloudFilesFragment;
import app.cloud.explorer.WebDavExplorerFragment;
import app.cloud.explorer.WebDavExplorerFragmentTest;
import app.main.MainActivity;
import h.b.d.c0.auth.AccountManager;
import app.webdav.oauth.WebDavOAuthFragmentTest;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import onedrive.GraphDriveServer;

/** A OneDrive account signed in through the MSAL stand-in, on the local Graph drive replacement. */
@RunWith(RobolectricTestRunner.class)
public class OneDriveStorageTest {
    File drive;
    GraphDriveServer server;
    MainActivity main;
    WebDavExplorerFragment explorer;

    @Before
    public void signInAndOpen() throws Exception {
        // A new directory per test, so files made by one test never show up in another.
        drive = Files.createTempDirectory("onedrive").toFile();
        Files.copy(AppRun.image("DCIM/Camera", "red.jpg", Color.RED).toPath(), new File(drive, "red.jpg").toPath());
        new File(drive, "Trip").mkdir();
        // Serves the directory just filled, so the drive root starts with red.jpg and Trip.
        server = GraphDriveServer.startForApp(drive);
        // A new process: the MSAL application an earlier test of this class kept is dropped.
        AccountManager.multipleAccountApp = null;
        main = WebDavOAuthFragmentTest.startMain().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu cloud = nav.getMenu().findItem(R.id.nav_cloud_albums).getSubMenu();
        // Waits for the add entry so the title snapshot is taken from a fully built menu.
        assertTrue(AppRun.await(() -> cloud.findItem(R.id.nav_add_cloud_albums) != null));
        List<String> before = titles(cloud);
        WebDavOAuthFragmentTest.chooseAccountKind(main, 2);
        // Exactly one new entry must appear once sign-in completes.
        assertTrue(AppRun.await(() -> cloud.size() == before.size() + 1));
        MenuItem account = null;
        // The new entry is the one whose title was not in the snapshot. If several were new, the
        // last one is kept.
        for (int i = 0; i < cloud.size(); i++) {
            if (!before.contains(cloud.getItem(i).getTitle().toString())) account = cloud.getItem(i);
        }
        // The signed-in account's title is expected to contain "@this-device".
        assertTrue(account.getTitle().toString().contains("@this-device"));
        nav.getMenu().performIdentifierAction(account.getItemId(), 0);
        assertTrue(AppRun.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Unlike WebDavExplorerFragmentTest.openAccount, any visible explorer is accepted,
                // because only this one account was added.
                if (f instanceof WebDavExplorerFragment && f.isVisible()) explorer = (WebDavExplorerFragment) f;
            }
            return explorer != null && explorer.getCurrentFragment() != null
                    && explorer.getCurrentFragment().getItems().size() == 2;
        }));
    }

    /**
     * Used only to snapshot titles before sign-in, so the new entry can be told apart.
     */
    static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    List<String> names() {
        return WebDavExplorerFragmentTest.names(explorer);
    }

    void select(String name) throws Exception {
        WebDavExplorerFragmentTest.select(main, explorer, name);
    }

    @Test
    public void folderOpensWithItsFiles() throws Exception {
        Files.write(new File(drive, "Trip/inner.jpg").toPath(), Files.readAllBytes(new File(drive, "red.jpg").toPath()));
        WebDavExplorerFragmentTest.clickRow(explorer, "Trip");
        // Folder paths on this drive have the "/drive/root:" prefix and no trailing slash, unlike
        // the WebDAV explorer's "/Trip/".
        assertTrue(AppRun.await(() -> "/drive/root:/Trip".equals(explorer.getCurrentPath())
                && explorer.getCurrentFragment() != null && names().contains("inner.jpg")));
    }

    @Test
    public void newFolderIsMadeOnTheDrive() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_new_folder);
        WebDavExplorerFragmentTest.nameDialog("Holiday");
        assertTrue(AppRun.await(() -> new File(drive, "Holiday").isDirectory()));
    }

    @Test
    public void renameMovesTheFileOnTheDrive() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_rename);
        WebDavExplorerFragmentTest.nameDialog("blue.jpg");
        assertTrue(AppRun.await(() -> new File(drive, "blue.jpg").isFile() && !new File(drive, "red.jpg").exists()));
    }

    @Test
    public void renameToANameWithASpaceKeepsTheSpace() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_rename);
        WebDavExplorerFragmentTest.nameDialog("my photo.jpg");
        // The file must exist under the literal name with its space, not an escaped form of it.
        assertTrue(AppRun.await(() -> new File(drive, "my photo.jpg").isFile()));
    }

    @Test
    public void deleteRemovesTheFileFromTheDrive() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> !new File(drive, "red.jpg").exists()));
    }

    @Test
    public void uploadPutsThePickedPhotoOnTheDrive() throws Exception {
        File photo = AppRun.image("DCIM/Camera", "green.jpg", Color.GREEN);
        shadowOf(main).clickMenuItem(R.id.menu_upload_photos);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Equal length shows the picked photo's full content reached the drive directory.
        assertTrue(AppRun.await(() -> new File(drive, "green.jpg").length() == photo.length()));
    }
}
