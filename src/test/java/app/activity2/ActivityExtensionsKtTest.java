/*
 * Checks three helpers of the activity2 package under Robolectric, each test on its own. A file
 * outside the media store becomes a content URI whose bytes can be read back. A content URI whose
 * provider gives no type yields an empty MIME type. The map launch keeps a decimal point whatever
 * the default locale is.
 */
package app.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ActivityExtensionsKtTest {

    @Test
    public void aFileOutsideTheMediaStoreIsHandedOnThroughTheAppsFileProvider() throws Exception {
        AppRun.prepareDevice();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File log = new File(activity.getExternalFilesDir("logs"), "latest.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write("log");
        }
        // The log sits in the app's own external files folder, so the URI comes from the app's
        // FileProvider authority, and reading it through the content resolver returns the text
        // written above.
        Uri uri = ActivityExtensionsKt.getFinalUriFromPath(activity, log.getPath());
        assertEquals("io.zalmedor.pipphotos.provider", uri.getAuthority());
        assertEquals("log", new String(activity.getContentResolver().openInputStream(uri).readAllBytes()));
    }

    @Test
    public void aContentUriWithNoKnownTypeGivesAnEmptyType() {
        Uri uri = Uri.parse("content://io.zalmedor.pipphotos.nothing/items/7");
        assertEquals("", FileUtilsKt.getMimeTypeFromUri(RuntimeEnvironment.getApplication(), uri));
    }

    @Test
    public void aMapPositionKeepsItsDecimalPointInALocaleWithADecimalComma() throws Exception {
        AppRun.prepareDevice();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.installViewer(activity, "geo");
        Locale locale = Locale.getDefault();
        // A German default locale would format 48.8584 as 48,8584000, but the expected geo URI
        // holds 48.8584000, so the coordinates must be formatted without the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityExtensionsKt.openMapApp(activity, 48.8584, 2.2945);
        } finally {
            // Restoring the locale in finally means a failing call cannot leave a German default
            // behind for later tests in the same JVM.
            Locale.setDefault(locale);
        }
        assertTrue(AppRun.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(Uri.parse("geo:48.8584000,2.2945000?z=16"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
