/*
 * Each test starts from a prepared device with sample albums and an emptied database, then sends
 * three photos to the bin from the timeline. It then works on the bin page in one of three ways:
 * restoring photos, refused while a file sits at the old path; deleting them for good; or opening
 * one in the viewer. recycleThree sets the main activity and its local submenu in fields, and
 * every test calls it first, since page and select rely on them. Deletes, restores and list
 * reloads finish after the click returns, so results are waited for with AppRun.await and idle.
 */
package app.recyclebin.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Executors;
import java.time.Duration;
import java.util.List;

import app.account.RecycledFileEntity;
import app.main.MainActivity;
import app.synozo.SynoZoFragment;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.data.AppDatabase;
import io.zalmedor.pipphotos.ui.localrecycledphotoview.LocalRecycledPhotoViewActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalRecycledPhotosFragmentTest {
    /**
     * Both fields are set by recycleThree, and page indexes into pages, so neither works before
     * that call.
     */
    private MainActivity main;
    private Menu pages;

    private void page(int index) throws Exception {
        // Picks a drawer entry by its index in the local submenu, where this code uses 1 for the
        // timeline and 2 for the bin.
        main.onNavigationItemSelected(pages.getItem(index));
        AppRun.idle(300);
    }

    /** Starts the program, deletes three photos to the bin from the timeline, opens the bin page. */
    private LocalRecycledPhotosFragment recycleThree() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        // Cleared after the sample albums are made and before the activity starts, so no rows from
        // an earlier test reach the timeline or the bin.
        newDatabase();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        NavigationView nav = main.findViewById(R.id.nav_view);
        pages = nav.getMenu().findItem(R.id.nav_local_albums).getSubMenu();
        AppRun.await(() -> pages.size() > 0);
        page(1);
        SynoZoFragment timeline = (SynoZoFragment) main.getSupportFragmentManager().findFragmentByTag("local_sectioned_photos");
        RecyclerView list = timeline.getRecyclerView();
        AppRun.await(() -> list.getChildCount() > 0);
        // Choice mode comes first so the next clicks check items rather than open them.
        shadowOf(main).clickMenuItem(R.id.menu_choice_mode);
        for (int position : new int[]{1, 2, 3}) list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(main).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the timeline shows the 3 items this test expects after the delete.
        AppRun.await(() -> timeline.getItems().size() == 3);
        page(2);
        RecycleBinFragment bin = (RecycleBinFragment) main.getSupportFragmentManager().findFragmentByTag("local_recycle_bin");
        AppRun.idle(300);
        // The list is a child fragment of the bin page in its R.id.fragment container, so it is
        // found through the child fragment manager, not the activity's.
        LocalRecycledPhotosFragment recycled = (LocalRecycledPhotosFragment) bin.getChildFragmentManager().findFragmentById(R.id.fragment);
        AppRun.await(() -> recycled.getItems().size() == 3);
        return recycled;
    }

    /** The app's database outlives a test in this JVM: emptied, as on a new device. */
    public static void newDatabase() throws Exception {
        // Room's clearAllTables refuses the main thread, so it runs on a one-thread executor. get
        // blocks until it finishes and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables()).get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the row, which starts the selection with it. */
    private void select(LocalRecycledPhotosFragment recycled, int row) {
        RecyclerView list = recycled.getRecyclerView();
        View child = list.getChildAt(row);
        // row is a child index, and the 1000 ms hold between down and up makes a long press, which
        // starts the selection with that row.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restorePutsOnePhotoBackUnlessItsPlaceIsTakenAndRestoreAllTheRest() throws Exception {
        LocalRecycledPhotosFragment recycled = recycleThree();
        // The tip text uses the days plural formatted for 30.
        assertTrue(AppRun.text(main).contains(main.getResources().getQuantityString(R.plurals.pp_local_recycle_bin_label_tips_days, 30, 30)));
        RecycledFileEntity first = recycled.getItems().get(0);
        File source = new File(first.getSourcePath());
        // An empty file at the first item's original path makes its restore fail. The toast names
        // the item and all three stay in the bin.
        assertTrue(source.createNewFile());
        select(recycled, 0);
        shadowOf(main).clickMenuItem(R.id.menu_restore_files);
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.pp_error_restore_source_exists, first.getDisplayName()), ShadowToast.getTextOfLatestToast());
        assertEquals(3, recycled.getItems().size());

        assertTrue(source.delete());
        select(recycled, 0);
        shadowOf(main).clickMenuItem(R.id.menu_restore_files);
        // With the blocking file deleted, the restore goes through: the bin drops to 2, and the
        // original path holds a non-empty file with the recorded modified time. The copy at the
        // target path is gone.
        assertTrue(AppRun.await(() -> recycled.getItems().size() == 2 && source.length() > 0));
        assertEquals(first.getModifiedDate(), source.lastModified());
        assertFalse(new File(first.getTargetPath()).exists());

        // Copied before restore all, because the fragment's list is then emptied.
        List<RecycledFileEntity> rest = List.copyOf(recycled.getItems());
        shadowOf(main).clickMenuItem(R.id.menu_restore_all);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> recycled.getItems().isEmpty()));
        for (RecycledFileEntity item : rest) assertTrue(new File(item.getSourcePath()).isFile());
    }

    @Test
    public void cleanDeletesOnePhotoOrTheWholeBinForGood() throws Exception {
        LocalRecycledPhotosFragment recycled = recycleThree();
        RecycledFileEntity first = recycled.getItems().get(0);
        select(recycled, 0);
        shadowOf(main).clickMenuItem(R.id.menu_clean_files);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> recycled.getItems().size() == 2));
        // Deleting for good leaves nothing at the item's target path or its source path.
        assertFalse(new File(first.getTargetPath()).exists() || new File(first.getSourcePath()).exists());

        List<RecycledFileEntity> rest = List.copyOf(recycled.getItems());
        shadowOf(main).clickMenuItem(R.id.menu_clean_all);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> recycled.getItems().isEmpty()));
        for (RecycledFileEntity item : rest) assertFalse(new File(item.getTargetPath()).exists() || new File(item.getSourcePath()).exists());
    }

    @Test
    public void aRecycledPhotoOpensInTheViewer() throws Exception {
        LocalRecycledPhotosFragment recycled = recycleThree();
        // Child 1 is tapped, so the viewer built from the started intent should open at position 1
        // and show the item name followed by "2 / 3".
        recycled.getRecyclerView().getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LocalRecycledPhotoViewActivity viewer = Robolectric.buildActivity(LocalRecycledPhotoViewActivity.class, intent).setup().get();
        AppRun.await(() -> viewer.getItems() != null && viewer.getItems().size() == 3);
        AppRun.idle(300);
        assertEquals(1, viewer.getCurrentPosition());
        String text = AppRun.text(viewer);
        // text is passed as the assertion message, so a failure shows what the viewer displayed.
        assertTrue(text, text.startsWith(recycled.getItems().get(1).getDisplayName() + "\n2 / 3\n"));
    }
}
