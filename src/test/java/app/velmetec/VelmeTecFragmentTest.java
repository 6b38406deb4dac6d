/*
 * Tests that the VelmeTec setting makes the main screen show a tab fragment with Albums and Photos
 * tabs. start builds MainActivity, accepts the policy and waits for the sample albums to load. It
 * then returns the VelmeTecFragment found among the activity's fragments, or null if there is
 * none. Each test prepares the device and the sample albums and turns the setting on before
 * calling start. tearDown ends the process state through LocalAlbumsFragmentTest after each test.
 */
package app.velmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.album.details.LocalAlbumsFragment;
import app.album.details.LocalAlbumsFragmentTest;
import app.main.MainActivity;
import app.synozo.SynoZoFragment;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;

@RunWith(RobolectricTestRunner.class)
public class VelmeTecFragmentTest {

    @After
    public void tearDown() throws Exception {
        LocalAlbumsFragmentTest.endProcess();
    }

    /** The program's start with the local tabs setting on and the sample albums on the device. */
    static VelmeTecFragment start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();

        // "Holiday\n2\n" means the album name and a count of 2 are on screen, so the albums have
        // loaded before the fragments are searched.
        assertTrue(AppRun.await(() -> AppRun.text(activity).contains("Holiday\n2\n")));
        VelmeTecFragment tabs = null;
        // Keeps the last VelmeTecFragment found; tabs stays null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VelmeTecFragment) tabs = (VelmeTecFragment) f;
        }
        return tabs;
    }

    @Test
    public void localTabsSettingShowsAlbumsAndTimelineTabs() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        PhotosApp.getInstance().settings.setVelmeTec(true);
        VelmeTecFragment tabs = start();
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals("Albums", tabs.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Photos", tabs.tabLayout.getTabAt(1).getText().toString());
        assertTrue(tabs.getCurrentFragment() instanceof LocalAlbumsFragment);
        tabs.tabLayout.getTabAt(1).select();
        // The Photos tab brings in its fragment later, so the check waits for it.
        assertTrue(AppRun.await(() -> tabs.getCurrentFragment() instanceof SynoZoFragment));
    }

    @Test
    public void unselectedTabLabelsAreNotWhiteOnAWhiteSurface() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        PhotosApp.getInstance().settings.setVelmeTec(true);
        // On a white surface, white unselected labels could not be seen. The colour checked is the
        // ColorStateList default, the one used when no state entry matches.
        PhotosApp.getInstance().themeHelper.setSurfaceColor(Color.WHITE);
        VelmeTecFragment tabs = start();
        assertNotEquals(Color.WHITE, tabs.tabLayout.getTabTextColors().getDefaultColor());
    }
}
