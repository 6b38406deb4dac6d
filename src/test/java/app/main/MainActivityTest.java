/*
 * On a first start the main screen shows the privacy policy dialog. Accepting it closes the dialog
 * and clears the policy flag. The drawer's local submenu is filled later by startup code, so
 * awaitLocalPages polls for it before the pages are counted.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main looper until the drawer's local submenu is filled by the startup presenter. */
    static Menu awaitLocalPages(MainActivity activity) throws InterruptedException {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Menu local = nav.getMenu().findItem(R.id.nav_local_albums).getSubMenu();
        // Up to 200 rounds of running the main looper and sleeping 20 ms, about 4 s in all. If
        // time runs out it returns the menu as it is, possibly empty, and the size assertion then
        // fails.
        for (int i = 0; i < 200 && local.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return local;
    }

    @Test
    public void startShowsPrivacyPolicyThenTheDrawerPages() throws Exception {
        // On a device the manifest's startup provider initialises WorkManager before the app runs.
        Robolectric.setupContentProvider(InitializationProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the dialog and the flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(PhotosApp.getInstance().settings.isPrivacyPolicy());

        Menu local = awaitLocalPages(activity);
        // Four pages are expected: item 0 is the albums page and item 2 the recycle bin.
        assertEquals(4, local.size());
        assertEquals(activity.getString(R.string.pp_local_albums_title), local.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.pp_local_recycle_bin_title), local.getItem(2).getTitle().toString());
    }
}
