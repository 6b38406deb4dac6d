/*
 * Tests adding a WebDAV account through the drawer against a local rclone server. startMain
 * prepares the device, starts MainActivity and accepts the policy. chooseAccountKind opens the Add
 * account chooser and returns the intent it starts. submit fills the form of a FragmentActivity
 * built from that intent and clicks its button, and accountItem finds the account in the cloud
 * submenu. addAccount chains these steps, hands the form's result code back to the main activity
 * and resumes it so the drawer lists the account. The test first sends a wrong password, expecting
 * a 401 toast and a form still open, then adds the account properly.
 */
package app.webdav.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class WebDavOAuthFragmentTest {

    /** Starts the program and accepts the privacy policy. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        AppRun.prepareDevice();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.acceptPolicy();
        return main;
    }

    /** Drawer "Add account", then choice {@code which} of the chooser; returns the intent the program starts. */
    public static Intent chooseAccountKind(MainActivity main, int which) throws Exception {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The add item may appear only after the drawer menu is built, hence the wait.
        assertTrue(AppRun.await(() -> nav.getMenu().findItem(R.id.nav_add_cloud_albums) != null));
        nav.getMenu().performIdentifierAction(R.id.nav_add_cloud_albums, 0);
        // The chooser is the latest dialog; addAccount and the test pass 1 for which to reach the
        // WebDAV form.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a null view and the id equal to the position, this fires the list's item click
        // listener for that row.
        chooser.getListView().performItemClick(null, which, which);
        AppRun.idle(100);
        // Robolectric only records the started activity, so submit builds the form from this
        // intent.
        return shadowOf(main).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        // Each field is a TextInputLayout, and the text goes into its inner EditText.
        EditText edit = ((TextInputLayout) activity.findViewById(id)).getEditText();
        edit.setText(text);
    }

    /** Fills the WebDAV form and clicks its button; returns the form's activity. */
    public static Activity submit(Intent intent, RcloneWebDav server, String password) throws Exception {
        FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // url() carries no port, so the port goes into its own field.
        type(form, R.id.text_input_oauth_server, server.url());
        type(form, R.id.text_input_oauth_port, String.valueOf(server.port));
        // The user name is "u" plus the port, so each server is a new account for the app.
        type(form, R.id.text_input_oauth_username, server.user);
        type(form, R.id.text_input_oauth_password, password);
        form.findViewById(R.id.btn_oauth).performClick();
        return form;
    }

    static Menu cloudMenu(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_cloud_albums).getSubMenu();
    }

    /** The drawer item of the server's account, or null. */
    public static MenuItem accountItem(MainActivity main, RcloneWebDav server) {
        Menu cloud = cloudMenu(main);
        for (int i = 0; i < cloud.size(); i++) {
            // Titles hold the server URL and the user on two lines, so matching a newline followed
            // by the user ties the item to this server.
            if (cloud.getItem(i).getTitle().toString().endsWith("\n" + server.user)) return cloud.getItem(i);
        }
        return null;
    }

    /** Adds the server's account through the drawer and returns to the main screen with it listed. */
    public static void addAccount(ActivityController<MainActivity> controller, RcloneWebDav server) throws Exception {
        MainActivity main = controller.get();
        Intent intent = chooseAccountKind(main, 1);
        Activity form = submit(intent, server, "p");
        // Waits for the form to finish, which the test takes as the account being accepted.
        assertTrue(AppRun.await(form::isFinishing));
        // Only the result code is passed back; the result data is null.
        shadowOf(main).receiveResult(intent, shadowOf(form).getResultCode(), null);
        // Pauses and resumes so the main screen picks up the new account before the drawer is
        // searched.
        controller.pause().resume();
        assertTrue(AppRun.await(() -> accountItem(main, server) != null));
    }

    @Test
    public void addAccountRefusesWrongPasswordThenAddsIt() throws Exception {
        // try-with-resources stops the rclone process when the test ends, even if it fails.
        try (RcloneWebDav server = new RcloneWebDav()) {
            ActivityController<MainActivity> controller = startMain();
            MainActivity main = controller.get();
            Intent intent = chooseAccountKind(main, 1);
            Activity form = submit(intent, server, "wrong");
            // The toast comes only after the login attempt returns, so the check waits for it.
            assertTrue(AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null));

            // The server refuses the wrong password with HTTP 401, which the toast shows, and the
            // form stays open.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
            assertTrue(!form.isFinishing());
            // Goes through the same chooser and form path again, now with the right password "p".
            addAccount(controller, server);
            assertEquals(server.url() + "\n" + server.user, accountItem(main, server).getTitle().toString());
        }
    }
}
