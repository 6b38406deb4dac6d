package app.gallery.parser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;

import app.main.MainActivity;
import app.map.ApiClients;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

/** The user's way to the parser's screens, from the program's start (backend stand-in running). */
public final class ParserRun {
    private ParserRun() {
    }

    /** Starts the app like a fresh process (no API client made for an earlier server) and accepts the policy. */
    public static MainActivity start() throws InterruptedException {
        ApiClients.pipPhotosApi = null;
        AppRun.prepareDevice();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        return activity;
    }

    /** The drawer's cloud submenu, once the startup pages are shown. */
    public static Menu cloudMenu(MainActivity activity) throws InterruptedException {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Menu cloud = nav.getMenu().findItem(R.id.nav_cloud_albums).getSubMenu();
        // A non-empty submenu is taken as the sign that the startup pages have run.
        assertTrue(AppRun.await(() -> cloud.size() > 0));
        return cloud;
    }

    public static MenuItem parserItem(MainActivity activity) throws InterruptedException {
        Menu cloud = cloudMenu(activity);
        for (int i = 0; i < cloud.size(); i++) {
            // Matched by title text rather than by id. Returns null when the item is absent, which
            // the close test relies on.
            if (cloud.getItem(i).getTitle().toString().equals(activity.getString(R.string.pp_parser_title))) {
                return cloud.getItem(i);
            }
        }
        return null;
    }

    /** Opens the parser page from the drawer and waits for the sources from the backend. */
    public static RecyclerView openParser(MainActivity activity) throws InterruptedException {
        MenuItem item = parserItem(activity);
        assertNotNull(item);
        // Calls the activity's listener directly instead of clicking a drawer row.
        activity.onNavigationItemSelected(item);
        // A one-element array, because the lambda can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppRun.await(() -> {
            androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag("parser");
            list[0] = page != null ? find(page.getView(), RecyclerView.class) : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }));
        // An extra idle so that view holders are laid out before callers click position 0.
        AppRun.idle(100);
        return list[0];
    }

    /** Taps the first source and starts the screen it asks for. */
    public static FragmentActivity openSource(MainActivity activity) throws InterruptedException {
        // Position 0 must be laid out, or findViewHolderForAdapterPosition returns null.
        openParser(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    /** The list of the tab titled {@code title}, once it shows {@code count} items. */
    public static RecyclerView tabList(FragmentActivity tabs, String title, int count) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        // The result of await is not asserted: on timeout this returns null or a list with fewer
        // than count items, so callers must check.
        AppRun.await(() -> {
            for (androidx.fragment.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                // If several tabs share the title, the last fragment found wins.
                if (f instanceof TabListFragment && ((TabListFragment) f).tabs.getTitle().equals(title)) {
                    list[0] = find(f.getView(), RecyclerView.class);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= count;
        });
        return list[0];
    }

    /** Taps the tab list's item at {@code position} and returns the intent it starts. */
    public static Intent tapItem(FragmentActivity tabs, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** Makes an app on the device answer {@code intent} (a share target, an app store). */
    public static void installAppFor(Activity activity, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package and class names are arbitrary; any entry makes the intent resolvable.
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The first visible view of {@code type} under {@code view}. */
    public static <T> T find(View view, Class<T> type) {
        // A view that is not VISIBLE is skipped together with all its children, so lists inside
        // gone or invisible containers are not found.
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
