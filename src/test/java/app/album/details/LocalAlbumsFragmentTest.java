/*
 * Drives the local albums page of the main screen through Robolectric on three sample albums:
 * Camera with 3 photos, Holiday with 2 and Download with 1. Static helpers start the screen, find
 * the page and its RecyclerView, read the adapter's albums, tap menu items and choose rows. The
 * static main controller keeps the started activity so a test can pause, resume or destroy it.
 * Each test changes the list through menus, dialogs or touch, then waits for the names or texts to
 * match, and tearDown clears the repository singletons so the next test builds fresh ones.
 */
package app.album.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.Album;
import app.account.FileEntity;
import app.base.recycler.ItemAdapter;
import app.main.MainActivity;
import app.mediaselect.SelectionMode;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumsFragmentTest {

    /**
     * The repositories are process singletons, and the next test's application is created before
     * its own set-up runs: each test drops them when it ends, as a process would.
     */
    @After
    public void tearDown() throws Exception {
        endProcess();
    }

    /**
     * Each listed class keeps its instance in a static field of its own type. Nulling every such
     * field drops the instance, while static fields of other types, such as constants, are left
     * alone. Class.forName throws if a listed name is missing, which fails the teardown.
     */
    public static void endProcess() throws Exception {
        for (String name : new String[] {"app.account.PropertiesRepository", "app.account.PhotosRepository",
                "app.activity.dao.MediasDataSourceImpl", "app.activity.MediasCache",
                "io.zalmedor.pipphotos.data.AppDatabase"}) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Set by start; later steps of a test pause, resume or destroy the main screen through it.
     */
    static ActivityController<MainActivity> main;

    /**
     * Waits for the text Download then 1, which is the last album in the default list, so the
     * whole list is bound. It then checks that there are exactly three albums before handing the
     * activity to the test.
     */
    static MainActivity start() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        AppRun.acceptPolicy();
        assertTrue(AppRun.await(() -> AppRun.text(activity).contains("Download\n1\n")));
        assertEquals(3, names(activity).size());
        return activity;
    }

    /**
     * Searches the fragments the activity's manager holds now; a missing page fails the test with
     * an AssertionError instead of returning null.
     */
    static LocalAlbumsFragment page(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalAlbumsFragment) return (LocalAlbumsFragment) f;
        }
        throw new AssertionError("no albums page");
    }

    /**
     * Depth-first search for the first RecyclerView, starting with v itself; returns null when the
     * tree holds none.
     */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Album> albums(MainActivity activity) {
        // The adapter's item list is the order the page shows, so tests compare names against it
        // rather than parsing screen text.
        return ((ItemAdapter<Album>) list(page(activity).getView()).getAdapter()).getItems();
    }

    static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Album a : albums(activity)) names.add(a.getName());
        return names;
    }

    /** Taps a menu item of the toolbar, or of the selection bar while albums are being chosen. */
    static void click(MainActivity activity, int id) throws InterruptedException {
        LocalAlbumsFragment page = page(activity);
        // While albums are being chosen, the actions live in the action mode's menu rather than
        // the toolbar's, so the menu is picked by the page's choice mode.
        Menu menu = page.getChoiceModeValue() != SelectionMode.NONE ? page.getActionMode().getMenu()
                : ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Asserting visibility first makes the test fail when the page hides the action, instead
        // of tapping it anyway.
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        AppRun.idle(300);
    }

    /** Enters choice mode and checks the album at {@code position}. */
    static void choose(MainActivity activity, int position) throws InterruptedException {
        click(activity, R.id.menu_choice_mode);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so position must be
        // on screen; the click then acts on that row in choice mode.
        list(page(activity).getView()).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle(300);
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is an AlertDialog that is still showing, so a dismissed
        // or unrelated dialog cannot pass for the one the tap opened.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void listsAlbumsWithCountsAndCovers() throws Exception {
        MainActivity activity = start();
        String text = AppRun.text(activity);
        // In the grid, each album shows its name and count on separate lines, in the order Camera
        // 3, Holiday 2, Download 1.
        assertTrue(text, text.contains("Camera\n3\nHoliday\n2\nDownload\n1\n"));
        RecyclerView rv = list(page(activity).getView());
        // The cover loads later than the row text, so the test waits until the first row's image
        // has a drawable.
        assertTrue(AppRun.await(() -> {
            ImageView cover = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_image);
            return cover.getDrawable() != null;
        }));
    }

    @Test
    public void layoutMenusSwitchListStackColumnsAndShapeAndAreKept() throws Exception {
        MainActivity activity = start();
        RecyclerView rv = list(page(activity).getView());
        click(activity, R.id.menu_layout_manager_linear);
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        // The linear layout shows each album as its name with the count in parentheses, e.g.
        // Camera(3), instead of two lines.
        assertTrue(AppRun.await(() -> AppRun.text(activity).contains("Camera(3)")));

        click(activity, R.id.menu_layout_manager_stack);
        int columns = ((GridLayoutManager) rv.getLayoutManager()).getSpanCount();
        click(activity, R.id.menu_increase_column_count);
        click(activity, R.id.menu_grid_item_style_rectangle);
        // The main screen is destroyed and built anew, so the span count and item style checked
        // below can only come from what the page stored.
        main.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppRun.await(() -> AppRun.text(again).contains("Download\n1\n")));
        RecyclerView list = list(page(again).getView());
        // The single increase made after switching to stack gives one more column than that layout
        // started with, e.g. 3 becomes 4.
        assertEquals(columns + 1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        AppRun.idle(300);
        View camera = list.findViewHolderForAdapterPosition(0).itemView;
        View frame = camera.findViewById(R.id.view_item_cover_frame);
        assertNotNull(camera.findViewById(R.id.iv_item_image2));
        // The rectangle style makes the cover frame taller than it is wide, and the rebuilt row
        // must still carry iv_item_image2.
        assertTrue(frame.getHeight() > frame.getWidth());
    }

    @Test
    public void sortingDialogReordersAlbums() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.menu_others_sorting);
        AlertDialog dialog = dialog();
        ((RadioButton) dialog.findViewById(R.id.rb_sort_by_name)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.rb_sort_desc)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sorting by name descending turns Camera, Holiday, Download into Holiday, Download,
        // Camera.
        List<String> expected = List.of("Holiday", "Download", "Camera");
        assertTrue(AppRun.await(() -> names(activity).equals(expected)));
    }

    /** Long-presses the row at {@code from} and drags it down past the next row, as a finger would. */
    static void dragDown(RecyclerView rv, int from) {
        View row = rv.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper 100 ms past the long-press timeout lets the long press fire,
        // which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Thirteen moves of a tenth of the row height carry the touch 1.3 rows down from the row's
        // centre, past the next row's centre; for 100 px rows that is from y 50 to y 180.
        for (int step = 0; step < 13; step++) {
            y += row.getHeight() / 10f;
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 500 ms after the lift let the drop finish before the caller reads the new order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pinnedAlbumsGoFirstAndAreOrderedOnTheirOwnPage() throws Exception {
        MainActivity activity = start();
        // Pinning Download, at position 2, moves it to the top: Download, Camera, Holiday.
        choose(activity, 2);
        click(activity, R.id.menu_toggle_top);
        assertTrue(AppRun.await(() -> names(activity).equals(List.of("Download", "Camera", "Holiday"))));
        // Holiday now sits at position 2; pinning it places it right after Download and ahead of
        // the unpinned Camera.
        choose(activity, 2);
        click(activity, R.id.menu_toggle_top);
        assertTrue(AppRun.await(() -> names(activity).equals(List.of("Download", "Holiday", "Camera"))));

        click(activity, R.id.menu_tops_sorting);
        // The pin order page is a separate activity, built here from the intent the main screen
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        FragmentActivity order = controller.get();
        assertTrue(AppRun.await(() -> AppRun.text(order).contains("Download(1)\n")));
        String text = AppRun.text(order);
        // The order page lists only pinned albums, in pin order, so Camera must be absent.
        assertTrue(text, text.indexOf("Download(1)") < text.indexOf("Holiday(2)") && !text.contains("Camera"));
        // Dragging the first row below the second puts Holiday ahead of Download.
        dragDown(list(order.fragment.getView()), 0);
        ((Toolbar) order.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_done, 0);
        assertTrue(order.isFinishing());
        // Done must finish the order page with RESULT_OK so the main screen takes the new order.
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        controller.pause().stop().destroy();
        main.pause().resume();
        // After the main screen is paused and resumed, the list must follow the new pin order,
        // with unpinned Camera still last.
        assertTrue(AppRun.await(() -> names(activity).equals(List.of("Holiday", "Download", "Camera"))));
    }

    @Test
    public void pinnedAlbumOffersUnpinAndGoesBackToItsPlace() throws Exception {
        MainActivity activity = start();
        choose(activity, 2);
        click(activity, R.id.menu_toggle_top);
        assertTrue(AppRun.await(() -> names(activity).get(0).equals("Download")));
        // Position 0 is now the pinned Download.
        choose(activity, 0);
        MenuItem toggle = page(activity).getActionMode().getMenu().findItem(R.id.menu_toggle_top);
        // For a pinned album, the toggle item offers the cancel-top title instead of the pin
        // title.
        assertEquals(activity.getString(R.string.pp_local_albums_cancel_top_title), toggle.getTitle().toString());
        click(activity, R.id.menu_toggle_top);
        // Once unpinned, Download returns behind Camera and Holiday, where it stood before
        // pinning.
        assertTrue(AppRun.await(() -> names(activity).equals(List.of("Camera", "Holiday", "Download"))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void setCoverPicksAPhotoOfTheAlbum() throws Exception {
        MainActivity activity = start();
        choose(activity, 0);
        // Position 0 is Camera; this item opens that album's photo picker, found below by its
        // fragment tag.
        click(activity, R.id.menu_set_album_cover_select);
        AlbumFragment picker = (AlbumFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("localalbums.tag.ALBUM_DETAILS");
        RecyclerView photos = picker.getView().findViewById(R.id.contentIndicator);
        assertTrue(AppRun.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 3));
        // The third photo is taken from the adapter before the tap, so the album's cover can be
        // compared with it afterwards.
        FileEntity picked = ((ItemAdapter<FileEntity>) photos.getAdapter()).getItems().get(2);
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(AppRun.await(() -> picked.equals(albums(activity).get(0).getCover())));
        // The closed picker leaves its presenter without a view.
        assertNull(((AlbumPresenterImpl) picker.presenter).getView());

        choose(activity, 0);
        click(activity, R.id.menu_set_album_cover_default);
        // The default cover item clears the chosen cover back to null.
        assertTrue(AppRun.await(() -> albums(activity).get(0).getCover() == null));
    }

    @Test
    public void albumInfoShowsItsPath() throws Exception {
        MainActivity activity = start();
        // Position 2 is Download; its stored path is read first so the info dialog's text can be
        // checked against it.
        String path = albums(activity).get(2).getPath();
        choose(activity, 2);
        click(activity, R.id.menu_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = AppRun.text(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("Download") && text.contains(path));
    }

    @Test
    public void excludedAlbumDisappears() throws Exception {
        MainActivity activity = start();
        choose(activity, 1);
        click(activity, R.id.menu_exclude_albums);
        // Excluding Holiday, at position 1, asks for confirmation; once confirmed, only Camera and
        // Download remain.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> names(activity).equals(List.of("Camera", "Download"))));
    }
}
