/*
 * End-to-end Robolectric check of the About screen, reached from the main screen through Settings.
 * A PipPhotosBackend is started before the test and stopped after it. Robolectric only records
 * activities that are started, so each new screen is built by hand from the shadow's next started
 * intent. The test then checks the version text, the privacy-policy dialog, and the licences list
 * whose first row opens a project page.
 */
package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.main.MainActivity;
import app.settings.SettingsFragmentTest;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.BuildConfig;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        // Started per test and stopped in stop(), so no backend state leaks between tests.
        backend = PipPhotosBackend.startForApp();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aboutShowsTheVersionPolicyAndOpenSourceLicences() throws Exception {
        MainActivity main = SettingsFragmentTest.startMain().get();
        SettingsActivity settings = SettingsFragmentTest.openSettings(main).get();
        SettingsFragmentTest.click(settings, "about");
        // The settings click only records an intent, so the About screen is built from that intent
        // here.
        FragmentActivity about = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        AppRun.idle(200);
        String text = AppRun.text(about);
        // The version line must be formatted from the same string resource with the build's
        // version name.
        assertTrue(text, text.contains(about.getString(R.string.pp_about_version, BuildConfig.VERSION_NAME)));

        about.findViewById(R.id.privacyPolicy).performClick();
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // Checks the dialog is open and that its view tree contains the policy title.
        assertTrue(AppRun.text(policy.getWindow().getDecorView()).contains(about.getString(R.string.privacy_policy_title)));
        // Dismissed so the next dialog lookup is not confused with this one.
        policy.dismiss();

        about.findViewById(R.id.license).performClick();
        FragmentActivity licences = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        AppRun.idle(200);
        // Expects the library name and its author on consecutive lines of the screen text.
        assertTrue(AppRun.text(licences).contains("Glide\nbumptech\n"));
        RecyclerView list = licences.findViewById(R.id.contentIndicator);
        // The row at adapter position 0 is expected to be Glide; tapping it must fire an
        // ACTION_VIEW intent for its project page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(licences).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://github.com/bumptech/glide"), open.getData());
    }
}
