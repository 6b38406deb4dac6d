/*
 * Covers the SynoZoFragment timeline of local photos. openTimeline starts MainActivity, picks the
 * second entry of the drawer's local-albums submenu and waits until the grid has rows. One test
 * checks that photos split into dated sections and that a tap opens the viewer at the right index.
 * The other checks the take-photo action first with no camera app and then with one, and that a
 * photo arriving afterwards joins the list.
 */
package app.synozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SynoZoFragmentTest {
    /** 2023-11-14 at noon, on the device's clock. */
    private static final long NOON = new GregorianCalendar(2023, Calendar.NOVEMBER, 14, 12, 0).getTimeInMillis();

    /**
     * Both are set by openTimeline and read by the tests after it.
     */
    private MainActivity main;
    private SynoZoFragment timeline;

    /** Starts the program and opens the drawer's all-photos page. */
    private void openTimeline() throws Exception {
        AppRun.prepareDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Menu local = nav.getMenu().findItem(R.id.nav_local_albums).getSubMenu();
        AppRun.await(() -> local.size() > 0);
        // The second item of the local submenu; the fragment it shows is then found by its tag.
        main.onNavigationItemSelected(local.getItem(1));
        AppRun.idle(300);
        timeline = (SynoZoFragment) main.getSupportFragmentManager().findFragmentByTag("local_sectioned_photos");
        AppRun.await(() -> timeline.getRecyclerView().getChildCount() > 0);
    }

    @Test
    public void photosAreGroupedByDateAndOpenInTheViewer() throws Exception {
        // a and b are an hour apart (3,600,000 ms) on the same day, and c is on a day a year
        // earlier. The grid therefore holds two sections: a section row, two photos, a section
        // row, then c, which makes five rows.
        AppRun.image("DCIM/Camera", "a.jpg", Color.RED).setLastModified(NOON);
        AppRun.image("Pictures", "b.jpg", Color.GREEN).setLastModified(NOON + 3_600_000L);
        AppRun.image("DCIM/Camera", "c.jpg", Color.BLUE).setLastModified(new GregorianCalendar(2022, Calendar.OCTOBER, 10, 12, 0).getTimeInMillis());
        openTimeline();

        PhotoGridAdapter adapter = (PhotoGridAdapter) timeline.getRecyclerView().getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.isSection(0) && adapter.isSection(3));
        assertTrue(AppRun.text(main).contains("2023-11-14\n"));
        assertEquals("2022-10-10", adapter.getPopupText(4)); // the fast scroller's label
        assertEquals("c.jpg", adapter.getItem(4).getName());

        timeline.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalPhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer counts photos only: c sits at row 4, and the two section rows before it leave
        // index 2.
        assertEquals(2, viewer.getIntExtra("extra.POSITION", -1));
    }

    @Test
    public void takePhotoOpensTheCameraAndTheNewPhotoShows() throws Exception {
        AppRun.sampleAlbums();
        openTimeline();
        shadowOf(main).clickMenuItem(R.id.menu_take_photo);
        // With no activity on the device able to take a still photo, the action only shows the
        // no-camera toast.
        assertEquals(main.getString(R.string.pp_error_camera_no_apps), ShadowToast.getTextOfLatestToast());

        ComponentName camera = new ComponentName("com.camera", "com.camera.Still");
        // The filter carries the default category so that an implicit intent for this action
        // resolves to the registered camera activity.
        IntentFilter filter = new IntentFilter("android.media.action.STILL_IMAGE_CAMERA");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, filter);
        shadowOf(main).clickMenuItem(R.id.menu_take_photo);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", request.intent.getAction());

        // The count is taken before the new image is written, so the wait below needs exactly one
        // more item once the camera returns OK.
        int before = timeline.getItems().size();
        AppRun.image("DCIM/Camera", "IMG_NEW.jpg", Color.WHITE);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(AppRun.await(() -> timeline.getItems().size() == before + 1));
    }
}
