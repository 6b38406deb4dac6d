/*
 * Robolectric tests of the WebDAV file explorer against a local RcloneWebDav server. Setup puts
 * red.jpg and an empty Trip folder in the server root, adds the account, and opens its page. It
 * then waits until the list shows those two entries. Each test drives a menu item or dialog and
 * polls both the server's files and the listed names with AppRun.await, because the operations
 * complete asynchronously. The static helpers (openAccount, nameDialog, clickRow, select, names)
 * take their state as arguments, so OneDriveStorageTest reuses them on its own explorer.
 */
package app.cloud.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cloud.storage.FileItem;
import java.nio.file.Files;

import app.main.MainActivity;
import app.webdav.oauth.RcloneWebDav;
import app.webdav.oauth.WebDavOAuthFragmentTest;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class WebDavExplorerFragmentTest {
    RcloneWebDav server;
    MainActivity main;
    WebDavExplorerFragment explorer;

    /** Starts the program, adds the server's account and opens its page; returns the explorer. */
    public static WebDavExplorerFragment openAccount(MainActivity main, RcloneWebDav server) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Acts as if the account's drawer entry were tapped, which opens its explorer page.
        nav.getMenu().performIdentifierAction(WebDavOAuthFragmentTest.accountItem(main, server).getItemId(), 0);
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand out the match.
        WebDavExplorerFragment[] found = new WebDavExplorerFragment[1];
        assertTrue(AppRun.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a visible explorer for this server's user counts. If several match, the
                // last one in the fragment list is kept.
                if (f instanceof WebDavExplorerFragment && f.isVisible()
                        && ((WebDavExplorerFragment) f).getCloudAccount().getUsername().equals(server.user)) {
                    found[0] = (WebDavExplorerFragment) f;
                }
            }
            // Two items means the root listing of red.jpg and Trip has loaded.
            return found[0] != null && found[0].getCurrentFragment() != null
                    && found[0].getCurrentFragment().getItems().size() == 2;
        }));
        return found[0];
    }

    @Before
    public void openAccount() throws Exception {
        server = new RcloneWebDav();
        // The image is generated locally, then copied into the server's root directory.
        Files.copy(AppRun.image("DCIM/Camera", "red.jpg", Color.RED).toPath(), server.file("red.jpg").toPath());
        server.file("Trip").mkdir();
        ActivityController<MainActivity> controller = WebDavOAuthFragmentTest.startMain();
        WebDavOAuthFragmentTest.addAccount(controller, server);
        main = controller.get();
        explorer = openAccount(main, server);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Types {@code name} into the latest dialog's field and confirms it. */
    public static void nameDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Searches the dialog's whole view tree, so the dialog's layout may nest the field at any
        // depth.
        EditText input = findEdit(dialog.getWindow().getDecorView());
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static EditText findEdit(android.view.View view) {
        // Depth-first in child order, returning the first EditText found or null when there is
        // none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static <T> T find(android.view.View view, Class<T> type) {
        // Same depth-first search as findEdit, but for any class. Matching by isInstance means
        // subclasses also count.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T e = find(g.getChildAt(i), type);
                if (e != null) return e;
            }
        }
        return null;
    }

    CloudFilesFragment files() {
        return explorer.getCurrentFragment();
    }

    /** Taps the row of the item named {@code name} in the current folder. */
    void clickRow(String name) throws Exception {
        clickRow(explorer, name);
    }

    public static void clickRow(WebDavExplorerFragment explorer, String name) throws Exception {
        // Lets pending work settle so the rows are bound before their holders are looked up.
        AppRun.idle(100);
        CloudFilesFragment files = explorer.getCurrentFragment();
        RecyclerView list = find(files.getView(), RecyclerView.class);
        for (int i = 0; i < files.getItems().size(); i++) {
            if (files.getItems().get(i).getName().equals(name)) {
                // The index into getItems is used as the adapter position, so the items must be in
                // the same order as the adapter.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                AppRun.idle(100);
                return;
            }
        }
        // A name that is not listed fails the test here instead of silently doing nothing.
        throw new AssertionError(name + " not listed");
    }

    /** Choice mode from the menu, then taps {@code name}. */
    void select(String name) throws Exception {
        select(main, explorer, name);
    }

    public static void select(MainActivity main, WebDavExplorerFragment explorer, String name) throws Exception {
        // Turns on choice mode first, so the following tap marks the row for the rename and delete
        // actions.
        shadowOf(main).clickMenuItem(R.id.menu_choice_mode);
        clickRow(explorer, name);
    }

    List<String> names() {
        return names(explorer);
    }

    /** The names listed in the current folder. */
    public static List<String> names(WebDavExplorerFragment explorer) {
        List<String> names = new ArrayList<>();
        for (FileItem item : explorer.getCurrentFragment().getItems()) names.add(item.getName());
        return names;
    }

    @Test
    public void folderOpensAndBackReturnsToTheRoot() throws Exception {
        // The file is written before Trip is opened, so the folder's first listing already holds
        // exactly one entry.
        Files.write(server.file("Trip/inner.jpg").toPath(), Files.readAllBytes(server.file("red.jpg").toPath()));
        clickRow("Trip");
        // The explorer reports folder paths with both a leading and a trailing slash.
        assertTrue(AppRun.await(() -> "/Trip/".equals(explorer.getCurrentPath()) && files() != null
                && names().equals(Arrays.asList("inner.jpg"))));
        // Back must go up one folder rather than leave the screen.
        main.onBackPressed();
        assertTrue(AppRun.await(() -> "/".equals(explorer.getCurrentPath())));
    }

    @Test
    public void renameMovesTheFileOnTheServer() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_rename);
        nameDialog("blue.jpg");
        // The latest toast text is the failure message, so a server error shown to the user
        // appears in the report.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), AppRun.await(() -> server.file("blue.jpg").isFile() && !server.file("red.jpg").exists()));
        // The list refresh is awaited separately from the server change, because the two can
        // finish at different times.
        assertTrue(AppRun.await(() -> names().contains("blue.jpg")));
    }

    @Test
    public void deleteRemovesTheFileFromTheServer() throws Exception {
        select("red.jpg");
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion waits for this confirmation; without the click nothing is removed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> !server.file("red.jpg").exists()));
        // After the delete, only the Trip folder is left in the listing.
        assertTrue(AppRun.await(() -> names().equals(Arrays.asList("Trip"))));
    }

    @Test
    public void sortByNameDescendingReordersTheList() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_sorting);
        AppRun.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_sort_by_name)).setChecked(true);
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_sort_desc)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Equality of the whole list checks the order, not just which names are present.
        assertTrue(AppRun.await(() -> names().equals(Arrays.asList("red.jpg", "Trip"))));
    }

    @Test
    public void layoutSwitchesToGrid() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_layout_manager_grid);
        AppRun.idle(100);
        RecyclerView list = find(files().getView(), RecyclerView.class);
        // Only the layout manager's class is checked; the grid's span count is not.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void deleteAccountRemovesItsPage() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_delete_account);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete; success means the account's drawer entry is gone.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> WebDavOAuthFragmentTest.accountItem(main, server) == null));
    }

    @Test
    public void uploadPutsThePickedPhotoOnTheServer() throws Exception {
        File photo = AppRun.image("DCIM/Camera", "green.jpg", Color.GREEN);
        shadowOf(main).clickMenuItem(R.id.menu_upload_photos);
        // Upload goes through a picker started for a result. The result is fed back below with a
        // file Uri, as if the user had picked the photo.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Equal length shows that the whole file arrived, not just a newly created empty one.
        assertTrue(AppRun.await(() -> server.file("green.jpg").length() == photo.length()));
        assertTrue(AppRun.await(() -> names().contains("green.jpg")));
    }

    @Test
    public void newFolderIsMadeOnTheServer() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_new_folder);
        nameDialog("Holiday");
        File made = server.file("Holiday");
        assertTrue(AppRun.await(made::isDirectory));
        // Three items are red.jpg, Trip and the new Holiday folder.
        assertTrue(AppRun.await(() -> explorer.getCurrentFragment().getItems().size() == 3));
    }
}
