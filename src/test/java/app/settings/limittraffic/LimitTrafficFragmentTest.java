/*
 * Checks the traffic-limit settings screen. It is opened from the main settings, and its three
 * check boxes start unset. A click on each turns its stored flag on in PropertiesRepository. A
 * fresh screen built from the same intent then shows all three checked. A local PipPhotosBackend
 * runs for each test; it is started before the test and stopped after it.
 */
package app.settings.limittraffic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.PropertiesRepository;
import app.main.MainActivity;
import app.settings.SettingsFragmentTest;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class LimitTrafficFragmentTest {
    private PipPhotosBackend backend;

    @Before
    public void start() throws Exception {
        backend = PipPhotosBackend.startForApp();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Hosts the screen in a new FragmentActivity built from the intent that settings started,
     * gives it 200 ms, then returns the preference fragment in the content frame.
     */
    static PreferenceFragmentCompat open(Intent intent) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        AppRun.idle(200);
        return (PreferenceFragmentCompat) host.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    @Test
    public void wifiOnlyChoicesAreStoredAndShownAgain() throws Exception {
        MainActivity main = SettingsFragmentTest.startMain().get();
        SettingsActivity settings = SettingsFragmentTest.openSettings(main).get();
        SettingsFragmentTest.click(settings, "limit_traffic");
        // The intent that the limit_traffic row started; it is reused to build the screen twice.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PreferenceFragmentCompat screen = open(intent);
        PropertiesRepository props = PhotosApp.getInstance().settings;
        // In the starting state all three flags are off, so each single click below must turn one
        // on.
        assertFalse(props.isCloudSyncOnlyWifi() || props.isCloudUploadOnlyWifi() || props.getCloudFilesLoadPhotos());

        for (String key : new String[]{"cloud_sync_only_wifi", "cloud_upload_only_wifi", "cloud_files_load_photos"}) {
            screen.findPreference(key).performClick();
        }
        assertTrue(props.isCloudSyncOnlyWifi() && props.isCloudUploadOnlyWifi() && props.getCloudFilesLoadPhotos());

        // A second, newly built screen reads the stored values, so checked boxes here mean the
        // choices were kept and not just shown by the first screen.
        screen = open(intent);
        assertTrue(((CheckBoxPreference) screen.findPreference("cloud_sync_only_wifi")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("cloud_upload_only_wifi")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("cloud_files_load_photos")).isChecked());
    }
}
