/*
 * Drives the Settings screen in a Robolectric test run, from the main screen's drawer, against a
 * local backend started before each test and stopped after it. The public static helpers start the
 * main screen, open Settings from the drawer, click preferences, and pick items in list dialogs
 * and colour choosers, so other tests can reuse them. Each test checks that a Settings choice
 * shows up where it takes effect: in stored properties, in window and toolbar colours, in the main
 * screen after it is restarted or rebuilt, or in the intents Settings starts. Most steps run the
 * main looper for a set time so that asynchronous work can settle before assertions read views or
 * storage.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.account.ActivityEntity;
import app.account.PageEvent;
import app.account.PropertiesRepository;
import app.activity.ActivityRepository;
import app.main.MainActivity;
import app.media.GlideHelper;
import app.theme.ThemeStyler;
import backend.PipPhotosBackend;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.settings.SettingsActivity;
import io.zalmedor.pipphotos.ui.user.UserActivity;

/**
 * Each test builds its own activities through startMain, so no screen state carries from one test
 * to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    // The static helpers open Settings as the program does; the sub-screen tests use them too.
    private PipPhotosBackend backend;

    /**
     * A fresh backend per test, so the stored users, orders and pages of one test cannot leak into
     * another.
     */
    @Before
    public void startBackend() throws Exception {
        backend = PipPhotosBackend.startForApp();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the program on a device with albums and accepts the first-start policy. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        // Provider registration and sample images come before the activity is built, so the main
        // screen finds albums on its first load; the policy is accepted after setup because the
        // dialog only exists once the activity is shown.
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.acceptPolicy();
        return main;
    }

    /** Opens Settings from the drawer with the intent the main screen starts. */
    public static ActivityController<SettingsActivity> openSettings(MainActivity main) throws Exception {
        // Uses the drawer menu rather than starting SettingsActivity directly, so the intent under
        // test is the one the main screen really builds.
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Consumes the started-for-result record, so a later peekNextStartedActivity on the main
        // shadow does not see this start again.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Asserts the request code that the main screen sends, so that the later hand-back of the
        // Settings result reaches the matching branch.
        assertEquals(280, started.requestCode);
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        // Gives Settings 300 ms of looper time so that preferences which fill in asynchronously
        // exist before a caller looks them up.
        AppRun.idle(300);
        return controller;
    }

    /**
     * The cast assumes the activity is a SettingsActivity whose contentFrame holds the
     * SettingsFragment; any other activity throws ClassCastException.
     */
    public static SettingsFragment fragment(Activity activity) {
        return (SettingsFragment) ((SettingsActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
    }

    /**
     * Returns the clicked preference, so a caller can read its summary after the 100 ms settle, as
     * the startup-page test does.
     */
    public static Preference click(Activity activity, String key) throws Exception {
        Preference pref = fragment(activity).findPreference(key);
        pref.performClick();
        AppRun.idle(100);
        return pref;
    }

    /**
     * Clicks the row at position which in the latest AlertDialog's list. getChildAt(which) only
     * works while that row is laid out, so this suits short lists whose rows all fit on screen.
     */
    public static void chooseItem(int which) throws Exception {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(which), which, list.getItemIdAtPosition(which));
        AppRun.idle(200);
    }

    /** Picks the colour at {@code index} in the colour chooser the activity shows, then OK. */
    static void chooseColour(int index) throws Exception {
        // Relies on the colour chooser being the most recently shown dialog; clicking a colour
        // only selects it, and the positive button applies it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The first RecyclerView found under the dialog is taken to be the colour grid, and index
        // counts its laid-out children.
        findRecycler(dialog.getView()).getChildAt(index).performClick();
        dialog.getView().findViewById(com.afollestad.materialdialogs.R.id.md_button_positive).performClick();
        AppRun.idle(200);
    }

    /**
     * Depth-first, pre-order search: it returns the first RecyclerView it meets, or null when the
     * tree has none; a null result makes chooseColour throw NullPointerException.
     */
    public static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Room refuses the main thread. */
    public static void onWorker(Runnable work) throws InterruptedException {
        // Joining the thread makes everything the worker wrote visible to the test thread once
        // onWorker returns, which the single-element result array in the cache test depends on.
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    /**
     * Works only when the background is a plain ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void coloursAndBarsRepaintTheScreens() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ActivityController<SettingsActivity> controller = openSettings(main.get());
        SettingsActivity settings = controller.get();
        ThemeStyler theme = PhotosApp.getInstance().themeHelper;

        // Colour index 0 in the chooser should give the primary colour that is then read from the
        // toolbar; the same value is checked on the main screen at the end.
        click(settings, "settings.key.COLOR_PRIMARY");
        chooseColour(0);
        int red = Color.parseColor("#F44336");
        assertEquals(red, background(settings.findViewById(R.id.toolbar)));
        click(settings, "settings.key.COLOR_ACCENT");
        chooseColour(1);
        // After the accent pick, both the theme helper's reading and the stored properties are
        // checked against the same value.
        assertEquals(Color.parseColor("#E91E63"), theme.getPrimaryColor());
        assertEquals(Color.parseColor("#E91E63"), PhotosApp.getInstance().settings.getAccentColor());
        // The category's title view shows whether an accent change repaints preferences that have
        // already been drawn.
        io.zalmedor.pipphotos.preference.PreferenceCategory cloud = fragment(settings).findPreference("settings.key.CLOUD");
        assertEquals(Color.parseColor("#E91E63"), cloud.getTitleView().getCurrentTextColor());

        // Item 1 in both the navigation-bar and content strategy lists should give black, checked
        // on the window's navigation bar and on the content root's first child.
        click(settings, "nav_bar_strategy");
        chooseItem(1);
        assertEquals(Color.BLACK, settings.getWindow().getNavigationBarColor());
        click(settings, "content_strategy");
        chooseItem(1);
        View content = ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.BLACK, background(content));

        // Back on the main screen the new bar colour shows.
        controller.pause().stop();
        // Driving the main screen through stop, restart and resume makes it re-apply the stored
        // colours, which is the only way the toolbar check can see the new primary colour.
        main.pause().stop().restart().start().resume();
        assertEquals(red, background(main.get().findViewById(R.id.toolbar)));
    }

    @Test
    public void nightModeRecreatesTheScreensDark() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ActivityController<SettingsActivity> controller = openSettings(main.get());
        SettingsActivity settings = controller.get();
        click(settings, "night_mode");
        chooseItem(1);
        // Item 1 in the night-mode list must set the app-wide default night mode to
        // MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The controller is asked again because switching night mode recreates the activity, so
        // the earlier reference may be the old instance.
        settings = controller.get();
        assertTrue(settings.getResources().getBoolean(R.bool.pp_night_mode));
        assertEquals(Color.BLACK, background(settings.findViewById(R.id.toolbar)));
        assertEquals(settings.getString(R.string.pp_settings_pref_summary_night_mode_yes),
                fragment(settings).findPreference("night_mode").getSummary().toString());
        // The main screen is checked too, because a change of the default night mode must reach
        // activities that are already running.
        assertTrue(main.get().getResources().getBoolean(R.bool.pp_night_mode));
        assertEquals(Color.BLACK, background(main.get().findViewById(R.id.toolbar)));

        // And back to day mode.
        click(controller.get(), "night_mode");
        // Item 0 goes back to day mode; the test only requires that the toolbar is not black,
        // without fixing which colour it shows.
        chooseItem(0);
        assertFalse(controller.get().getResources().getBoolean(R.bool.pp_night_mode));
        assertNotEquals(Color.BLACK, background(main.get().findViewById(R.id.toolbar)));
    }

    @Test
    public void togglesStoreWhatTheCodeReadsAndTheMainScreenTakesTheBottomBar() throws Exception {
        ActivityController<MainActivity> main = startMain();
        SettingsActivity settings = openSettings(main.get()).get();
        PropertiesRepository props = PhotosApp.getInstance().settings;
        // A LinkedHashMap keeps the click order, so toggles that affect each other, such as the
        // bottom bar and local tabs, flip in a known sequence.
        Map<String, BooleanSupplier> toggles = new LinkedHashMap<>();
        toggles.put("follow_night_mode", props::isFollowNightMode);
        toggles.put("settings.key.USE_BOTTOM_APP_BAR", props::isUseBottomAppBar);
        toggles.put("settings.key.LOCAL_TABS", props::isVelmeTec);
        toggles.put("settings.key.INCLUDE_VIDEOS", props::isIncludeVideos);
        toggles.put("small_files_hidden", props::isSmallFilesHidden);
        toggles.put("settings.key.LOCAL_PHOTO_NAME", props::isLocalPhotoName);
        toggles.put("global_sorting", props::isGlobalSort);
        toggles.put("global_layout_manager", props::isGlobalLayoutManager);
        toggles.put("settings.key.CENTER_CROP", props::isCenterCrop);
        toggles.put("auto_rotation", props::isAutoRotation);
        toggles.put("settings.key.DETAILS_AT_BOTTOM", props::isDetailsAtBottom);
        toggles.put("settings.key.THUMBNAIL_BAR", props::isThumbnailBarAtBottom);
        toggles.put("photo_view_auto_hide", props::isPhotoViewAutoHide);
        // For each key, the checkbox must first agree with the stored value. One click must then
        // flip both, which proves the preference writes the same property that the getter reads.
        for (Map.Entry<String, BooleanSupplier> toggle : toggles.entrySet()) {
            CheckBoxPreference pref = fragment(settings).findPreference(toggle.getKey());
            boolean before = toggle.getValue().getAsBoolean();
            assertEquals(toggle.getKey(), before, pref.isChecked());
            click(settings, toggle.getKey());
            assertEquals(toggle.getKey(), !before, toggle.getValue().getAsBoolean());
            assertEquals(toggle.getKey(), !before, pref.isChecked());
        }
        click(settings, "settings.key.SWIPE_BACK");
        // Item 1 in the swipe-back list is expected to map to PageEvent.END.
        chooseItem(1);
        assertEquals(PageEvent.END, props.getSwipeBack());

        // The local-tabs toggle asked the main screen to reload; the bottom bar replaces the top one.
        ShadowActivity shadowSettings = shadowOf(settings);
        // Settings must have set RESULT_OK, which happens because of the toggles clicked above.
        assertEquals(Activity.RESULT_OK, shadowSettings.getResultCode());
        settings.finish();
        // Robolectric does not carry results between separately built controllers, so the Settings
        // result is handed to the main screen through receiveResult.
        shadowOf(main.get()).receiveResult(shadowOf(main.get()).peekNextStartedActivity(),
                shadowSettings.getResultCode(), shadowSettings.getResultIntent());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bottom_app_bar).getVisibility());
        // The bottom bar must be both visible and part of the main screen's current content view,
        // not a detached copy.
        assertEquals(main.get().findViewById(R.id.bottom_app_bar), shadowOf(main.get()).getContentView().findViewById(R.id.bottom_app_bar));
    }

    @Test
    public void startupPageChoiceShowsOnTheNextStart() throws Exception {
        ActivityController<MainActivity> main = startMain();
        SettingsActivity settings = openSettings(main.get()).get();
        Preference pref = click(settings, "settings.key.STARTUP_PAGE");
        // Item 2 in the startup-page list is expected to be the local recycle bin, as both the
        // summary and the next start show.
        chooseItem(2);
        assertEquals(settings.getString(R.string.pp_local_recycle_bin_title), pref.getSummary().toString());
        // The main screen is destroyed and a fresh one is built, so the startup page is read from
        // storage and not from the old instance.
        main.pause().stop().destroy();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the fragment by its tag, because the startup page is added after setup
        // returns.
        assertTrue(AppRun.await(() -> next.getSupportFragmentManager().findFragmentByTag("local_recycle_bin") != null));
        assertTrue(next.getSupportFragmentManager().findFragmentByTag("local_recycle_bin").isVisible());
    }

    @Test
    public void othersListsTheServerLinks() throws Exception {
        ActivityController<MainActivity> main = startMain();
        SettingsActivity settings = openSettings(main.get()).get();
        PreferenceGroup others = fragment(settings).findPreference("settings.key.OTHERS");
        // The Others group fills asynchronously; the test waits until it holds 6 preferences, and
        // index 4 must be the home-page link.
        assertTrue(AppRun.await(() -> others.getPreferenceCount() == 6));
        Preference home = others.getPreference(4);
        assertEquals("Home page", home.getTitle().toString());
        // A browser on the device.
        AppRun.installViewer(settings, "http");
        home.performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link must be built from the running backend's base URL plus pages/about.html.
        assertEquals(Uri.parse(backend.baseUrl() + "pages/about.html"), view.getData());
    }

    @Test
    public void clearCacheAndForgetDefaultApps() throws Exception {
        ActivityController<MainActivity> main = startMain();
        File cacheDir = GlideHelper.getCacheDir(main.get());
        cacheDir.mkdirs();
        // Writes 20,000 zero bytes, so the cache-size summary has a size above zero to show before
        // clearing.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "cached.0"))) {
            out.write(new byte[20_000]);
        }
        SettingsActivity settings = openSettings(main.get()).get();
        Preference clearCache = fragment(settings).findPreference("clear_cache");
        // The summary is computed asynchronously, so the test waits until it is set and is no
        // longer "0 B".
        assertTrue(AppRun.await(() -> clearCache.getSummary() != null && !"0 B".equals(clearCache.getSummary().toString())));
        clearCache.performClick();
        assertTrue(AppRun.await(() -> "0 B".equals(clearCache.getSummary().toString())));
        assertFalse(new File(cacheDir, "cached.0").exists());

        // Reaches into the presenter's repository so the test can seed a default-app entry and
        // then check that it was removed.
        ActivityRepository defaults = ((SettingsPresenterImpl) fragment(settings).presenter).activityEntitiesRepository;
        // A one-element array lets the worker lambda hand its result back, since a lambda can only
        // capture effectively final locals.
        ActivityEntity[] found = new ActivityEntity[1];
        onWorker(() -> defaults.insert(new ActivityEntity("org.editor", "org.editor.Edit", Intent.ACTION_EDIT, "image/jpeg")));
        click(settings, "clear_default_app");
        // The confirmation toast is awaited before the check, so the lookup runs after the
        // clearing has taken effect.
        assertTrue(AppRun.await(() -> settings.getString(R.string.pp_settings_toast_clear_default_app)
                .equals(ShadowToast.getTextOfLatestToast())));
        onWorker(() -> found[0] = defaults.findActivity(Intent.ACTION_EDIT, "image/jpeg"));
        assertNull(found[0]);
    }

    @Test
    public void opensEachSubScreen() throws Exception {
        ActivityController<MainActivity> main = startMain();
        SettingsActivity settings = openSettings(main.get()).get();
        Map<String, String> screens = new LinkedHashMap<>();
        // INCLUDE_ALBUMS and EXCLUDE_ALBUMS both expect the same fragment class, so they are told
        // apart only by how the screen behaves, not by the intent checked here.
        screens.put("cloud_sync", "app.cloud.sync.CloudSyncListFragment");
        screens.put("limit_traffic", "app.settings.limittraffic.LimitTrafficFragment");
        screens.put("color_schemes", "app.colorscheme.chooser.ColorSchemeChooserFragment");
        screens.put("settings.key.INCLUDE_ALBUMS", "app.ui.excludedalbums.ExcludedLocalAlbumsFragment");
        screens.put("settings.key.EXCLUDE_ALBUMS", "app.ui.excludedalbums.ExcludedLocalAlbumsFragment");
        screens.put("delete_and_recycle", "app.ui.settings.delete.DeleteSettingsFragment");
        screens.put("settings.key.MORE_FEATURES", "app.ixnotro.IxnoTroFragment");
        screens.put("about", "app.about.AboutFragment");
        // Every sub-screen is expected to open in the shared FragmentActivity, which names the
        // fragment class to show in its extra.FNAME string.
        for (Map.Entry<String, String> screen : screens.entrySet()) {
            click(settings, screen.getKey());
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(screen.getKey(), FragmentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(screen.getKey(), screen.getValue(), intent.getStringExtra("extra.FNAME"));
        }
        // The account menu item, unlike the preferences, starts UserActivity directly.
        shadowOf(settings).clickMenuItem(R.id.menu_user);
        assertEquals(UserActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
