/*
 * Opens the first parser source against the local backend and checks the tabbed screen: the action
 * bar title and the two tab titles in order. It also checks that selecting the second tab moves
 * the view pager to page 1. The backend is stopped in finally even when an assertion fails.
 */
package app.gallery.parser;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class TabsFragmentTest {

    @Test
    public void showsTheSourcesTabs() throws Exception {
        PipPhotosBackend backend = PipPhotosBackend.startForApp();
        try {
            FragmentActivity tabs = ParserRun.openSource(ParserRun.start());
            assertEquals("Sample gallery", tabs.getSupportActionBar().getTitle().toString());
            TabLayout tabLayout = tabs.findViewById(R.id.tabs);
            assertEquals(2, tabLayout.getTabCount());
            assertEquals("Squares", tabLayout.getTabAt(0).getText().toString());
            assertEquals("Singles", tabLayout.getTabAt(1).getText().toString());

            tabLayout.getTabAt(1).select();
            assertEquals(1, ((ViewPager) tabs.findViewById(R.id.view_pager)).getCurrentItem());
        } finally {
            backend.stop();
        }
    }
}
