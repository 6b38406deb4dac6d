package app.tools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.watermark.WatermarkActivity;
import io.zalmedor.watermark.WatermarkFragment;

/** The user's way to the watermark tool, from the program's start, on an image made for the run. */
public final class WatermarkRun {
    private WatermarkRun() {
    }

    /** Starts the app and opens the drawer's Tools page. */
    public static MainActivity openTools() throws InterruptedException {
        // Device and app state must be prepared before the activity is built.
        AppRun.prepareDevice();
        // A finger-driven device: taps don't move focus to list items.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Menu local = nav.getMenu().findItem(R.id.nav_local_albums).getSubMenu();
        // The local submenu fills in after start-up; searching it earlier finds nothing.
        assertTrue(AppRun.await(() -> local.size() > 0));
        MenuItem tools = null;
        for (int i = 0; i < local.size(); i++) {
            // Matched against the string resource rather than literal text; if titles repeat, the
            // last match is kept.
            if (local.getItem(i).getTitle().toString().equals(activity.getString(R.string.pp_tools_title))) {
                tools = local.getItem(i);
            }
        }
        assertNotNull(tools);
        activity.onNavigationItemSelected(tools);
        // Lets the page switch and its list settle before callers look for the Tools fragment.
        AppRun.idle(300);
        return activity;
    }

    /** Taps the Watermark tool; the request it makes for an image. */
    public static ShadowActivity.IntentForResult tapWatermarkTool(MainActivity activity) {
        RecyclerView tools = find(activity.getSupportFragmentManager().findFragmentByTag("local_tools").getView(), RecyclerView.class);
        // Position 0 is the Watermark tool, the only entry on the page.
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The pick request is also queued as a plain started activity. Popping it here leaves
        // getNextStartedActivity for whatever the result starts, and lets a cancelled pick assert
        // null.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        return pick;
    }

    /** The MediaStore item of an image written to the device. */
    public static Uri mediaUri(Activity activity, File image) {
        // The image must already be in MediaStore under its absolute path; only the first matching
        // row is read.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{image.getAbsolutePath()}, null)) {
            cursor.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }

    /** From the start: Tools, Watermark, a photo picked from the device; the tool as it opens with it. */
    public static WatermarkActivity openWatermark() throws Exception {
        File image = AppRun.image("DCIM/Camera", "IMG_0001.jpg", Color.BLUE);
        MainActivity activity = openTools();
        ShadowActivity.IntentForResult pick = tapWatermarkTool(activity);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(mediaUri(activity, image)));
        // Gives the result handler time to start the tool.
        AppRun.idle(100);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Built from the very intent the main screen sent, so the tool sees the picked URI.
        WatermarkActivity tool = Robolectric.buildActivity(WatermarkActivity.class, open).setup().get();
        // The image loads asynchronously; the tool counts as open once the view holds a drawable.
        assertTrue(AppRun.await(() -> fragment(tool).binding.watermarkView.getDrawable() != null));
        return tool;
    }

    /**
     * The nav host's current destination; the cast throws if that is not a WatermarkFragment.
     */
    public static WatermarkFragment fragment(WatermarkActivity tool) {
        return (WatermarkFragment) tool.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Lets {@code millis} of the device's time pass (animations, smooth scrolls). */
    public static void passTime(long millis) {
        // Time advances in 50 ms steps so posted work and frames run in order. Any amount rounds
        // up to a whole step: 20 gives one 50 ms step, 1000 gives twenty, and 0 passes no time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Drags the function panel sideways by {@code dx} pixels with a finger. */
    public static void dragPanel(WatermarkActivity tool, int dx) {
        RecyclerView panel = fragment(tool).binding.panelRecycler;
        long down = SystemClock.uptimeMillis();
        float x = panel.getWidth() / 2f;
        float y = panel.getHeight() / 2f;
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each; dx = -300 moves x by -30 per step. Each passTime(20) advances
        // a full 50 ms.
        for (int step = 1; step <= 10; step++) {
            passTime(20);
            panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
        }
        passTime(300);
        // The lift is at the last move's point, so the total drag is exactly dx; the final second
        // lets the panel settle.
        panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        passTime(1000);
    }

    /** Drags the panel until the function at {@code position} shows, then taps it until it is centred and chosen. */
    public static void chooseFunction(WatermarkActivity tool, int position) {
        RecyclerView panel = fragment(tool).binding.panelRecycler;
        // Capped at 8 tries so a position that never becomes selected ends the loop instead of
        // hanging; callers must check the selection themselves.
        for (int i = 0; i < 8 && fragment(tool).getFuncAdapter().getSelectedPosition() != position; i++) {
            RecyclerView.ViewHolder holder = panel.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                // Not laid out yet. A leftward drag brings later items in, so only positions to
                // the right of the visible ones are reached.
                dragPanel(tool, -panel.getWidth() / 2);
            } else {
                // One tap may only scroll the item towards the centre; the loop taps again until
                // it is selected.
                holder.itemView.performClick();
                passTime(1000);
            }
        }
    }

    /** The first visible view of {@code type} under {@code view}. */
    public static <T> T find(View view, Class<T> type) {
        // Invisible and gone subtrees are skipped, a matching view included. The search is
        // depth-first in child order.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
