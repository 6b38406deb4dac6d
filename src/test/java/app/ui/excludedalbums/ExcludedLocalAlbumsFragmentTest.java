/*
 * Drives the exclude-albums screen end to end under Robolectric, against a PipPhotosBackend that
 * is started before each test and stopped after it. The test opens settings from the main screen
 * and follows the intent that the exclude setting starts into a FragmentActivity host. There it
 * adds one album from the add dialog and one folder through the folder picker, then passes each
 * activity's result back up the chain to the main screen. clickRow and row find list rows by text
 * that ends a line. returnResult replays a finished activity's result into the activity that
 * started it.
 */
package app.ui.excludedalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.main.MainActivity;
import app.settings.SettingsFragmentTest;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class ExcludedLocalAlbumsFragmentTest {
    /**
     * Created anew in start and stopped in stop, so each test gets its own backend.
     */
    private PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        backend = PipPhotosBackend.startForApp();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Clicks the row of {@code list} whose text is {@code name}. */
    static void clickRow(RecyclerView list, String name) throws Exception {
        // The list may fill after the call, so this waits until the row is laid out; the name
        // doubles as the failure message.
        assertTrue(name, AppRun.await(() -> row(list, name) != null));
        row(list, name).performClick();
        // Idles for 300 ms after the click so the work it starts can finish before the caller
        // reads the screen.
        AppRun.idle(300);
    }

    /**
     * Returns the first attached child whose text contains the name followed by a newline, or
     * null. The newline stops "Holiday" from matching "Holidays\n". Rows scrolled out of the list
     * are not children, so they are not found.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.text(list.getChildAt(i)).contains(name + "\n")) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void excludedAlbumsLeaveTheAlbumsPage() throws Exception {
        // The main screen must show Holiday before the exclusion, so that its disappearance later
        // is a real change.
        ActivityController<MainActivity> main = SettingsFragmentTest.startMain();
        assertTrue(AppRun.await(() -> AppRun.text(main.get()).contains("Holiday")));
        SettingsActivity settings = SettingsFragmentTest.openSettings(main.get()).get();
        SettingsFragmentTest.click(settings, "settings.key.EXCLUDE_ALBUMS");
        // Under Robolectric the click only records the intent, so the host is built from it by
        // hand; peek leaves the intent queued for returnResult.
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        AppRun.idle(300);

        // An album from the list ...
        shadowOf(host).clickMenuItem(R.id.menu_add);
        AppRun.idle(500);
        // The add menu item opens the albums dialog, and its decor view holds the list the row is
        // picked from.
        Dialog albums = ShadowDialog.getLatestDialog();
        clickRow(SettingsFragmentTest.findRecycler(albums.getWindow().getDecorView()), "Holiday");
        // ... and another folder through the folder picker.
        shadowOf(host).clickMenuItem(R.id.menu_add);
        AppRun.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRun.idle(500);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        clickRow(SettingsFragmentTest.findRecycler(picker.getWindow().getDecorView()), "Download");
        // Confirms the folder that clickRow selected.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(500);
        String listed = AppRun.text(host);
        // Holiday is listed with its Pictures parent, and the picked folder is listed as a path
        // ending in /Download.
        assertTrue(listed, listed.contains("Pictures/Holiday\n") && listed.contains("/Download\n"));

        // Back on the albums page, which reloads without them.
        returnResult(host, settings);
        returnResult(settings, main.get());
        // Pausing and resuming the main activity makes its albums page reload.
        main.pause().resume();
        assertTrue(AppRun.await(() -> !AppRun.text(main.get()).contains("Holiday")));
        String page = AppRun.text(main.get());
        // Camera is still listed, so only the excluded entries left the page.
        assertTrue(page, page.contains("Camera") && !page.contains("Download"));
    }

    /** Passes the result of {@code from} back to the activity that started it. */
    static void returnResult(android.app.Activity from, android.app.Activity to) throws Exception {
        // Once from has finished, its shadow holds the result code and intent that are read back
        // next.
        from.finish();
        ShadowActivity shadow = shadowOf(from);
        // Fails unless from ended with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        // getNextStartedActivity takes the intent that to started out of the shadow's queue, so
        // the result is delivered against that request.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadow.getResultCode(), shadow.getResultIntent());
        AppRun.idle(200);
    }
}
