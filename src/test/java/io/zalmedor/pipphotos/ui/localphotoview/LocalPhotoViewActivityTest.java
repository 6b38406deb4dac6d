/*
 * Tests the full-screen local photo viewer, LocalPhotoViewActivity, in Robolectric. Most tests
 * reach it as a user does through openFromAlbum: main activity, first album, first photo. Others
 * build it directly from createIntent with a start position. The static helpers click the bottom
 * bar by index and pick entries from the more menu's popup and from list dialogs. installApp
 * registers fake apps so the viewer's implicit intents resolve, and awaitStarted polls for the
 * activity the viewer starts. Each test then checks paging, the info dialog, deleting, open, edit,
 * share, wallpaper, copy and move, rename, or immersion taps against the files and intents that
 * result.
 */
package io.zalmedor.pipphotos.ui.localphotoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.view.BigImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.account.FileEntity;
import app.account.RecycledFileEntity;
import app.exif.ExifDialogFragment2;
import app.main.MainActivity;
import app.media.AppContainer;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotoViewActivityTest {

    /**
     * Used on both the main screen and the album screen, whose lists fill in the background.
     */
    static RecyclerView awaitList(Activity activity) throws InterruptedException {
        // Polls until the list exists, has an adapter and holds at least one item; fails the test
        // after 10 seconds.
        assertTrue(AppRun.await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        // Looked up again because the view found inside the lambda cannot be passed out.
        return activity.findViewById(R.id.recycler_view);
    }

    /** From the program's start: the first album, then its first photo. */
    static LocalPhotoViewActivity openFromAlbum() throws Exception {
        // Every test that uses this helper gets the six sample photos; the album opened first
        // holds three of them, as the paging tests expect.
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        // The main activity is built by hand, so the clicks below only record the next screens'
        // intents; each screen is then built from the intent the previous one recorded.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the first-start policy dialog if it shows, so it does not sit over the album
        // list.
        AppRun.acceptPolicy();
        awaitList(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The album's screen is built from the intent the album row's click recorded.
        Activity album = Robolectric.buildActivity(FragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitList(album).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        LocalPhotoViewActivity viewer = Robolectric.buildActivity(LocalPhotoViewActivity.class, intent).setup().get();
        // Items load in the background, so callers get a viewer whose list is ready.
        assertTrue(AppRun.await(() -> viewer.getItems() != null));
        return viewer;
    }

    /**
     * Valid only for local items; any other item type fails the cast.
     */
    static FileEntity current(LocalPhotoViewActivity viewer) {
        return (FileEntity) viewer.getItems().get(viewer.getCurrentPosition());
    }

    /** Clicks the bottom bar's operation button {@code index}. */
    static void operation(Activity viewer, int index) throws InterruptedException {
        // The bar's children are groups whose first child is the clickable button, so index picks
        // the position in the bar.
        ViewGroup bar = viewer.findViewById(R.id.fullscreen_content_controls);
        ((ViewGroup) bar.getChildAt(index)).getChildAt(0).performClick();
        // Gives the click's dialogs, popups or intents time to appear.
        AppRun.idle(300);
    }

    /** Picks {@code title} from the "more" button's menu. */
    static void moreOperation(Activity viewer, int title) throws InterruptedException {
        // Index 3 of the bar is the more button, which opens a popup list.
        operation(viewer, 3);
        // The popup is added to the window manager as its own window; Robolectric's shadow lists
        // every added view.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(viewer.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The last view added is taken to be the popup that was just opened.
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched on the label text of the given string resource; every matching row
            // is clicked.
            if (list.getAdapter().getItem(i).toString().equals(viewer.getString(title))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        // Gives the chosen menu action time to open its dialog or start its activity.
        AppRun.idle(300);
    }

    /**
     * Depth first; returns the first ListView under view, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Another app on the device that handles {@code action} for images. */
    static ComponentName installApp(String name, String action) throws Exception {
        return installApp(name, action, "image/*");
    }

    static ComponentName installApp(String name, String action, String type) throws Exception {
        // Package com.example.name, class com.example.name.Main; the class name is the text
        // pickInDialog later looks for.
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        // Adds the activity only if the package manager does not list it yet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Without CATEGORY_DEFAULT the filter would not match an implicit startActivity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        // Once the filter is added, the viewer's intents for this action and type resolve to the
        // component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    @Test
    public void albumPhotoOpensFullScreenAndSwipeShowsTheNext() throws Exception {
        // Reached through openFromAlbum, so the viewer pages through the first album.
        LocalPhotoViewActivity viewer = openFromAlbum();
        ViewPager pager = viewer.findViewById(R.id.contentIndicator);
        // Three pages, one for each photo of the album opened.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The title follows the item at the current position.
        assertEquals(current(viewer).getName(), viewer.getSupportActionBar().getTitle().toString());
        // The current page is the pager's first child, holding the big image view.
        BigImageView image = pager.getChildAt(0).findViewById(R.id.ssiv);
        assertTrue(image.isShown());
        // The photo (64 x 48) is decoded into the full-screen view.
        assertTrue(AppRun.await(() -> image.getSSIV() != null && image.getSSIV().getSWidth() == 64));

        // Dragging left by 60 percent of the width is past halfway, so the pager settles on the
        // next page.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Lets the pager finish settling and the title update.
        AppRun.idle(300);

        assertEquals(1, pager.getCurrentItem());
        assertEquals(current(viewer).getName(), viewer.getSupportActionBar().getTitle().toString());
        // The subtitle is the position plus one over the count: position 1 of 3 shows "2 / 3".
        assertEquals("2 / 3", viewer.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void thumbnailClickShowsThatPhoto() throws Exception {
        LocalPhotoViewActivity viewer = openFromAlbum();
        RecyclerView thumbnails = viewer.findViewById(R.id.thumbnail_bar);
        // The thumbnail bar lays out in the background; the third holder must exist before it can
        // be clicked.
        assertTrue(AppRun.await(() -> thumbnails.findViewHolderForAdapterPosition(2) != null));
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRun.idle(100);
        // Clicking thumbnail 2 moves the pager to page 2.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.contentIndicator)).getCurrentItem());
        // Position 2 of 3 shows "3 / 3".
        assertEquals("3 / 3", viewer.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void timelineIntentViewsAllPhotos() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        // Passing null and position 4 views every photo on the device starting at the fifth, as
        // the checks below expect.
        Intent intent = LocalPhotoViewActivity.createIntent(RuntimeEnvironment.getApplication(), null, 4);
        LocalPhotoViewActivity viewer = Robolectric.buildActivity(LocalPhotoViewActivity.class, intent).setup().get();
        assertTrue(AppRun.await(() -> viewer.getItems() != null));
        // Lets the pager be laid out and moved to the start position.
        AppRun.idle(300);
        ViewPager pager = viewer.findViewById(R.id.contentIndicator);
        // All six sample photos, from every album.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        // Position 4 of 6 shows "5 / 6".
        assertEquals("5 / 6", viewer.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void videoPagePlaysInThePlayerApp() throws Exception {
        AppRun.prepareDevice();
        ComponentName player = installApp("player", Intent.ACTION_VIEW, "video/*");
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        // 1024 zero bytes under Movies; the test needs only the file and its name, not playable
        // content.
        java.nio.file.Files.write(new File(movies, "clip.mp4").toPath(), new byte[1024]);
        // Position 0 is the clip, as no other media is written in this test.
        Intent intent = LocalPhotoViewActivity.createIntent(RuntimeEnvironment.getApplication(), null, 0);
        LocalPhotoViewActivity viewer = Robolectric.buildActivity(LocalPhotoViewActivity.class, intent).setup().get();
        assertTrue(AppRun.await(() -> viewer.getItems() != null));
        AppRun.idle(300);
        View page = ((ViewPager) viewer.findViewById(R.id.contentIndicator)).getChildAt(0);
        // A video page shows a thumbnail with a play icon instead of the photo view.
        assertTrue(page.findViewById(R.id.videoThumb).isShown());
        page.findViewById(R.id.videoPlayIcon).performClick();
        // The intent is started after the click returns, so it is polled for.
        Intent view = awaitStarted(viewer);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent names the installed player's component.
        assertEquals(player, view.getComponent());
        // The type is video/mp4, taken from the clip's .mp4 name.
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void shareSendsTheShownPhoto() throws Exception {
        // Installed before the viewer opens, so the share action can resolve.
        installApp("share", Intent.ACTION_SEND);
        LocalPhotoViewActivity viewer = openFromAlbum();
        // Index 0 of the bar is share.
        operation(viewer, 0);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream sent is the uri of the photo on screen.
        assertEquals(current(viewer).getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void infoShowsTheShownPhotosDetails() throws Exception {
        LocalPhotoViewActivity viewer = openFromAlbum();
        // Index 1 of the bar is info.
        operation(viewer, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The details fill in after the dialog shows, so the poll waits for the photo's name.
        assertTrue(AppRun.await(() -> AppRun.text(dialog.getWindow().getDecorView()).contains(current(viewer).getName())));
        // 64 is the width of every sample photo, so the size appears in the details.
        assertTrue(AppRun.text(dialog.getWindow().getDecorView()).contains("64"));
    }

    /**
     * The location is exposed as a LiveData; the cast to MutableLiveData is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aPlaceNameArrivingAfterTheInfoDialogClosedIsIgnored() throws Exception {
        LocalPhotoViewActivity viewer = openFromAlbum();
        operation(viewer, 1);
        // The info dialog is a fragment added under the tag image_exif.
        ExifDialogFragment2 exif = (ExifDialogFragment2) viewer.getSupportFragmentManager().findFragmentByTag("image_exif");
        // Closing the dialog first, then delivering a place name, is the order under test.
        exif.dismiss();
        AppRun.idle(100);
        // A slow place-name lookup still delivers its result after the dialog is gone.
        ((MutableLiveData<String>) exif.getViewModel().getLocation()).setValue("Somewhere");
        AppRun.idle(100);
        // The late value must not bring the dialog back.
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("image_exif"));
    }

    @Test
    public void infoOnAVideoWithoutASizeShowsItsDetails() throws Exception {
        // Only the clip is written, so it is the single item at position 0.
        AppRun.prepareDevice();
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        Files.write(new File(movies, "clip.mp4").toPath(), new byte[1024]);
        Intent intent = LocalPhotoViewActivity.createIntent(RuntimeEnvironment.getApplication(), null, 0);
        LocalPhotoViewActivity viewer = Robolectric.buildActivity(LocalPhotoViewActivity.class, intent).setup().get();
        assertTrue(AppRun.await(() -> viewer.getItems() != null));
        AppRun.idle(300);
        // The clip's metadata has a duration but no width or height.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(viewer, current(viewer).getUri()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Info on the clip reads the metadata that was just added.
        operation(viewer, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.await(() -> AppRun.text(dialog.getWindow().getDecorView()).contains("clip.mp4")));
        // Missing width and height must not show up as the word null.
        assertFalse(AppRun.text(dialog.getWindow().getDecorView()).contains("null"));
    }

    @Test
    public void deleteMovesTheShownPhotoToTheRecycleBin() throws Exception {
        // The photo's file is taken before deleting, since the item leaves the list afterwards.
        LocalPhotoViewActivity viewer = openFromAlbum();
        File file = new File(current(viewer).getPath());
        // Index 2 of the bar is delete, which asks first.
        operation(viewer, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The file leaves its folder once the delete is confirmed.
        assertTrue(AppRun.await(() -> !file.exists()));
        // The dialog's preset choice moves it to the recycle bin.
        RecycledFileEntity[] recycled = new RecycledFileEntity[1];
        // The viewer is the lifecycle owner, so the observer is called while it runs; the one-slot
        // array is how the lambda hands its match out.
        AppContainer.INSTANCE.getPhotosRepository(viewer).listRecycledFiles().observe(viewer, list -> {
            for (RecycledFileEntity entity : list) if (entity.sourcePath.equals(file.getPath())) recycled[0] = entity;
        });
        // The recycle bin is written in the background, so the test waits for the entry whose
        // source path is the deleted file.
        assertTrue(AppRun.await(() -> recycled[0] != null));
        // The entry's target is where the file now lives.
        assertTrue(new File(recycled[0].targetPath).exists());
        // The viewer drops the photo, leaving 2 of its 3 items.
        assertTrue(AppRun.await(() -> viewer.getItems().size() == 2));
    }

    /** Clicks the row showing {@code text} in the latest dialog's list. */
    static void pickInDialog(String text) throws InterruptedException {
        // The dialog shown by the last action.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rows fill in the background, so the test waits for the wanted text first.
        assertTrue(AppRun.await(() -> AppRun.text(dialog.getWindow().getDecorView()).contains(text)));
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matched by substring, and every matching row is clicked: "Holiday" also matches a
            // row whose label carries a suffix such as the "(2)" used below.
            if (AppRun.text(list.getChildAt(i)).contains(text)) list.getChildAt(i).performClick();
        }
        // Gives the chosen row's action time to start.
        AppRun.idle(300);
    }

    /**
     * Each call pops the next started activity, so the one that ended the wait is kept in the
     * array and returned, not polled a second time.
     */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(AppRun.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return started[0];
    }

    @Test
    public void openWithStartsTheChosenApp() throws Exception {
        // The only app that can view images, so the open picker lists it.
        ComponentName viewerApp = installApp("viewer", Intent.ACTION_VIEW);
        LocalPhotoViewActivity viewer = openFromAlbum();
        moreOperation(viewer, R.string.pp_common_action_open);
        // The picker lists apps by their activity class name.
        pickInDialog("com.example.viewer.Main");
        Intent view = awaitStarted(viewer);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(viewerApp, view.getComponent());
        // The type is image/jpeg, from the JPEG sample photo.
        assertEquals("image/jpeg", view.getType());
    }

    @Test
    public void editWithRemembersTheChosenEditor() throws Exception {
        // Two editors, so the picker has a choice to offer and to remember.
        ComponentName editor = installApp("editor", Intent.ACTION_EDIT);
        ComponentName painter = installApp("painter", Intent.ACTION_EDIT);
        LocalPhotoViewActivity viewer = openFromAlbum();
        moreOperation(viewer, R.string.pp_common_action_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // The remember box is ticked before the choice, which is what stores it.
        pickInDialog("com.example.editor.Main");
        Intent edit = awaitStarted(viewer);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(editor, edit.getComponent());
        // The picker closes once the editor has been started.
        assertTrue(AppRun.await(() -> !dialog.isShowing()));

        // The next edit goes straight to the remembered editor.
        moreOperation(viewer, R.string.pp_common_action_edit);
        // With an editor stored, it is started with no picker in between.
        assertEquals(editor, awaitStarted(viewer).getComponent());
        // No new dialog was shown: the latest one is still the earlier picker.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // Once the editor is uninstalled, it is forgotten and the picker offers the others again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(editor);
        // From now on an intent that no activity can handle fails to start, so a stale stored
        // editor can no longer start silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        moreOperation(viewer, R.string.pp_common_action_edit);
        // The picker comes back, and the other editor can be chosen.
        pickInDialog("com.example.painter.Main");
        assertEquals(painter, awaitStarted(viewer).getComponent());
    }

    @Test
    public void setAsWallpaperOffersTheWallpaperApps() throws Exception {
        // A wallpaper app for the crop-and-set action, so the wallpaper chooser has a target.
        installApp("wallpaper", "android.service.wallpaper.CROP_AND_SET_WALLPAPER");
        LocalPhotoViewActivity viewer = openFromAlbum();
        moreOperation(viewer, R.string.pp_common_action_set_wallpaper);
        Intent chooser = awaitStarted(viewer);
        Intent crop = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent is the crop-and-set wallpaper action.
        assertEquals("android.service.wallpaper.CROP_AND_SET_WALLPAPER", crop.getAction());
        // It carries the photo's JPEG type.
        assertEquals("image/jpeg", crop.getType());
    }

    @Test
    public void copyAndMoveToAnotherAlbum() throws Exception {
        LocalPhotoViewActivity viewer = openFromAlbum();
        // The photo's file; its name is reused for the target.
        File source = new File(current(viewer).getPath());
        // The same file name inside Pictures/Holiday, the two-photo sample album.
        File target = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday/" + source.getName());
        moreOperation(viewer, R.string.pp_common_copy);
        // The copy action's dialog lists albums; the row for Holiday is picked.
        pickInDialog("Holiday(2)");
        assertTrue(AppRun.await(target::exists));
        // A copy keeps the source in place.
        assertTrue(source.exists());

        // The copy is removed so that the move's arrival at the same path can be seen.
        target.delete();
        moreOperation(viewer, R.string.pp_common_cut);
        pickInDialog("Holiday");
        // A move makes the target and removes the source.
        assertTrue(AppRun.await(() -> target.exists() && !source.exists()));
    }

    @Test
    public void renameRenamesTheShownPhoto() throws Exception {
        LocalPhotoViewActivity viewer = openFromAlbum();
        File source = new File(current(viewer).getPath());
        // 400 days ago, 34,560,000 seconds, rounded down to a whole second and turned into
        // milliseconds, so the equality below does not depend on sub-second timestamp precision.
        long taken = (System.currentTimeMillis() / 1000 - 400 * 86_400L) * 1000;
        // setLastModified returns false if the date could not be set, which would make the last
        // check meaningless.
        assertTrue(source.setLastModified(taken));
        moreOperation(viewer, R.string.pp_common_action_rename);
        // The rename dialog is an AlertDialog holding an input field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.input)).setText("renamed.jpg");
        // Positive confirms the new name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File renamed = new File(source.getParentFile(), "renamed.jpg");
        // The rename happens in the background; the new file must exist and the old one must be
        // gone.
        assertTrue(AppRun.await(() -> renamed.exists() && !source.exists()));
        // The renamed photo keeps its date, and so its place among the others.
        assertEquals(taken, renamed.lastModified());
    }

    @Test
    public void immersionModeTapOnTheRightShowsTheNextPhoto() throws Exception {
        LocalPhotoViewActivity viewer = openFromAlbum();
        // Turns immersion mode on through the menu.
        shadowOf(viewer).clickMenuItem(R.id.menu_immersion_mode);
        AppRun.idle(300);
        ViewPager pager = viewer.findViewById(R.id.contentIndicator);
        BigImageView image = pager.getChildAt(0).findViewById(R.id.ssiv);
        // The photo must be decoded before the view takes taps.
        assertTrue(AppRun.await(() -> image.getSSIV() != null && image.getSSIV().getSWidth() == 64));
        // Drawn once, the photo is shown and takes taps.
        image.draw(new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888)));
        AppRun.idle(100);
        // Taps go to the inner view that shows the decoded image.
        View photo = image.getSSIV();
        // The tap lands at 90 percent of the width, on the right, halfway down.
        float x = pager.getWidth() * 0.9f, y = pager.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A single tap is confirmed only after the double-tap timeout passes, so the main looper's
        // clock is moved past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        AppRun.idle(200);
        // A tap on the right moves the pager to the next photo.
        assertEquals(1, pager.getCurrentItem());
        // The mode is kept across launches (and the view-model factory outlives a test): turn it off again.
        shadowOf(viewer).clickMenuItem(R.id.menu_immersion_mode);
    }
}
