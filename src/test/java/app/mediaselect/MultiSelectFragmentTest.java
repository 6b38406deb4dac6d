/*
 * Opens the Camera album through LocalPhotosFragmentTest and drives selection with raw touch
 * events. A long press enters multiple selection with that row checked, short taps toggle rows,
 * check all selects every item, and back leaves selection with nothing checked. press turns a hold
 * time into a down and an up event on one row, so a single helper makes both long presses and
 * taps.
 */
package app.mediaselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.photos.album.di.LocalPhotosFragment;
import app.photos.album.di.LocalPhotosFragmentTest;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectFragmentTest {

    /** Presses on the row, for {@code millis}, as a finger would. */
    private static void press(RecyclerView list, int row, long millis) {
        View child = list.getChildAt(row);
        // Touches the centre of the child in the list's coordinates; row is an index among the
        // laid-out children, not an adapter position.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock between down and up sets the hold: 1000 ms here gives a long
        // press and 50 ms a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The up event keeps the same downTime, so both events form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressStartsSelectionTapsToggleAndBackEndsIt() throws Exception {
        FragmentActivity host = LocalPhotosFragmentTest.openAlbum("Camera");
        LocalPhotosFragment photos = (LocalPhotosFragment) host.fragment;
        RecyclerView list = photos.getRecyclerView();

        press(list, 0, 1000);
        assertEquals(SelectionMode.MULTIPLE, photos.getChoiceModeValue());
        assertEquals(1, photos.getCheckedItemCount());
        assertEquals(host.getString(R.string.pp_common_checked_items_title, 1), photos.getActionMode().getTitle().toString());

        // Tapping row 2 adds it and tapping row 0 unchecks the first pick, which leaves only item
        // 2 selected.
        press(list, 2, 50);
        press(list, 0, 50);
        assertEquals(1, photos.getSelectedItems().size());
        assertEquals(photos.getItems().get(2), photos.getSelectedItems().get(0));

        shadowOf(host).clickMenuItem(R.id.menu_check_all);
        assertTrue(photos.isAllSelected());

        host.onBackPressed();
        assertEquals(SelectionMode.NONE, photos.getChoiceModeValue());
        assertEquals(0, photos.getCheckedItemCount());
        // The album title "Camera" is still shown, so back ended the selection without leaving the
        // screen.
        assertTrue(AppRun.text(host).contains("Camera\n"));
    }
}
