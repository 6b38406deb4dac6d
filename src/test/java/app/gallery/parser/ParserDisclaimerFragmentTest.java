/*
 * Follows the parser page from the drawer through three user actions against a local backend:
 * hiding the disclaimer, asking for a new site through the store page, and removing the page from
 * the drawer. ParserRun does the start and the navigation, and it registers an app that answers
 * the store intent. The backend is stopped in finally, so a failing assertion still shuts it down.
 */
package app.gallery.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.main.MainActivity;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class ParserDisclaimerFragmentTest {

    @Test
    public void disclaimerAddRuleAndCloseFromTheDrawer() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            MainActivity activity = ParserRun.start();
            ParserRun.openParser(activity);
            ParserDisclaimerFragment page = (ParserDisclaimerFragment) activity.getSupportFragmentManager().findFragmentByTag("parser");
            View disclaimer = page.getView().findViewById(R.id.tv_parser_disclaimer);
            assertTrue(AppRun.text(disclaimer).startsWith("The pictures shown here come from third-party websites"));

            // The close button hides the disclaimer for good.
            page.getView().findViewById(R.id.iv_parser_close_disclaimer).performClick();
            // Both the view and the persisted isDisclaimer setting are checked.
            assertEquals(View.GONE, disclaimer.getVisibility());
            assertFalse(PhotosApp.getInstance().settings.isDisclaimer());

            // Add rule: the dialog sends the user to the app's store page to ask for a site.
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            // Registers an activity that resolves the market intent before the dialog opens, so
            // the start made by the positive button can be read back.
            ParserRun.installAppFor(activity, store);
            shadowOf(activity).clickMenuItem(R.id.menu_parser_add_rule);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle(100);
            // Only the data URI of the started intent is compared with the one built above.
            assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

            // Close: after confirming, the page leaves the drawer's cloud submenu.
            shadowOf(activity).clickMenuItem(R.id.menu_parser_close);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle(100);
            // The drawer entry goes away only after the looper runs, so this polls. parserItem
            // declares InterruptedException, which the lambda cannot throw, so the exception is
            // wrapped in a RuntimeException.
            assertTrue(AppRun.await(() -> {
                try {
                    return ParserRun.parserItem(activity) == null;
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }));
            // Closing also turns the persisted isParser flag off, besides removing the drawer
            // entry.
            assertFalse(PhotosApp.getInstance().settings.isParser());
        } finally {
            backend.stop();
        }
    }
}
