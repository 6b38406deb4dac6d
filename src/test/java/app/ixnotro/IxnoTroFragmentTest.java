/*
 * Opens the More features settings page the way a user reaches it, going from the main drawer to
 * Settings to More features. Each screen is built from the intent the previous one started. The
 * tests then check what three of its preferences do: hiding cloud albums, mailing the log and
 * opening the group link. A local backend from PipPhotosBackend is started before each test and
 * stopped after it, and the cloud test passes results back screen by screen through returnResult.
 */
package app.ixnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import androidx.preference.Preference;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.main.MainActivity;
import app.theme.LogUtils;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class IxnoTroFragmentTest {
    private PipPhotosBackend backend;
    /**
     * Kept so the cloud test can pause and resume the main screen once the results have come back.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void start() throws Exception {
        backend = PipPhotosBackend.startForApp();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Main screen, then Settings, then More features, each through the intent the program builds. */
    Activity[] openMoreFeatures() throws Exception {
        AppRun.prepareDevice();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        AppRun.acceptPolicy();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Peeking rather than getting leaves the started intent queued, so returnResult can later
        // take it and match the result to it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).peekNextStartedActivity()).setup().get();
        AppRun.idle(200);
        Preference more = fragmentPrefs(settings).findPreference("settings.key.MORE_FEATURES");
        more.performClick();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(settings).peekNextStartedActivity()).setup().get();
        AppRun.idle(200);
        return new Activity[]{main, settings, host};
    }

    /**
     * Both the settings screen and the More features host put their preferences page in the
     * contentFrame container.
     */
    static androidx.preference.PreferenceFragmentCompat fragmentPrefs(androidx.fragment.app.FragmentActivity activity) {
        return (androidx.preference.PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** Passes the result of {@code from} back to the activity that started it. */
    static void returnResult(Activity from, Activity to) {
        from.finish();
        ShadowActivity shadow = shadowOf(from);
        // getNextStartedActivity takes the intent that to started, which openMoreFeatures only
        // peeked at. The result is delivered against that intent with from's result code and data.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void hidingCloudAlbumsReloadsTheDrawerWithoutThem() throws Exception {
        Activity[] screens = openMoreFeatures();
        MainActivity main = (MainActivity) screens[0];
        Menu cloud = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_cloud_albums).getSubMenu();
        // Before the change, the cloud submenu holds the add item.
        assertNotNull(cloud.findItem(R.id.nav_add_cloud_albums));

        fragmentPrefs((FragmentActivity) screens[2]).findPreference("more_features.key.CLOUD_ALBUMS").performClick();
        // A single click turns the cloud setting off at once, before any screen closes.
        assertFalse(PhotosApp.getInstance().settings.isCloudVisible());
        returnResult(screens[2], screens[1]);
        AppRun.idle(200);
        // Results go back in reverse order of opening: from the More features host to Settings,
        // then from Settings to the main screen.
        returnResult(screens[1], main);
        mainController.pause().resume();
        // The submenu reference taken before the change is checked again and must lose the add
        // item once the drawer reloads.
        assertTrue(AppRun.await(() -> cloud.findItem(R.id.nav_add_cloud_albums) == null));
    }

    @Test
    public void theLogKeepsWhatTheAppLogs() throws Exception {
        // This test needs no screens: a line logged through LogUtils must appear in pip_photos.log
        // in the component's log directory.
        LogUtils.logInfo("IxnoTroFragmentTest", "a line for the bug report");
        File log = new File(PhotosApp.getInstance().getAppComponent().getLogDirectory(), "pip_photos.log");
        assertTrue(Files.readString(log.toPath()).contains("a line for the bug report"));
    }

    @Test
    public void bugReportMailsTheLatestLogAndJoinGroupOpensTheGroup() throws Exception {
        FragmentActivity host = (FragmentActivity) openMoreFeatures()[2];
        File log = new File(PhotosApp.getInstance().getAppComponent().getLogDirectory(), "pip_photos.log");
        // Opening the screens must leave a log file for the bug report to attach.
        assertTrue(log.isFile());

        fragmentPrefs(host).findPreference("more_features.key.BUG_REPORT").performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log goes through the manifest's FileProvider.
        assertEquals(Uri.parse("content://io.zalmedor.pipphotos.provider/external_files/log4j/pip_photos.log"), attachment);

        fragmentPrefs(host).findPreference("more_features.key.JOIN_QQ_GROUP").performClick();
        Intent group = shadowOf(host).getNextStartedActivity();
        // Only the scheme of the group link is checked, not its host or query.
        assertEquals("mqqopensdkapi", group.getData().getScheme());
    }
}
