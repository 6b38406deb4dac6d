/*
 * Opens one of the sample albums from the albums page and exercises the photo list shown inside
 * FragmentActivity. The tests cover the viewer, sharing, deleting to the recycle bin or for good,
 * renaming, copying and moving, the media scan after a copy, and the details dialog with a place
 * name. openAlbum and select put the list in a known state, pickFolder answers the folder picker,
 * and recycled and awaitRecycled read the recycle bin table through Room. Files live on external
 * storage, so tests check both the list and the disk.
 */
package app.photos.album.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.account.FileEntity;
import app.account.RecycledFileEntity;
import app.album.details.LocalAlbumsFragment;
import app.copymove.CopyMoveFragment;
import app.main.MainActivity;
import app.map.ApiClients;
import app.map.BaiduGeocoder;
import app.ui.di.AppViewModelFactory;
import geocoder.ReverseGeocodingServer;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.data.AppDatabase;
import io.zalmedor.pipphotos.ui.FragmentActivity;
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotosFragmentTest {
    private FragmentActivity host;
    private LocalPhotosFragment photos;

    /** Starts the program on the sample albums and opens the album {@code name} from the albums page. */
    public static FragmentActivity openAlbum(String name) throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        LocalAlbumsFragment albums = (LocalAlbumsFragment) main.getSupportFragmentManager().findFragmentByTag("local_albums");
        RecyclerView list = albums.getRecyclerView();
        AppRun.await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows read as the name, a newline, then the count, so matching the name plus a
            // newline picks that album and not one whose name merely starts with it, e.g. Camera
            // but not Camera2.
            if (AppRun.text(list.getChildAt(i)).startsWith(name + "\n")) list.getChildAt(i).performClick();
        }
        // The album opens in its own activity, built from the intent the main screen started.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView photos = ((LocalPhotosFragment) host.fragment).getRecyclerView();
        AppRun.await(() -> photos.getChildCount() > 0);
        return host;
    }

    private void open(String album) throws Exception {
        host = openAlbum(album);
        photos = (LocalPhotosFragment) host.fragment;
    }

    /** Enters selection from the menu and taps the rows. */
    private void select(int... rows) throws Exception {
        shadowOf(host).clickMenuItem(R.id.menu_choice_mode);
        // Rows are indexed by child view, i.e. by on-screen order, which matches list position
        // while the list is at its top.
        for (int row : rows) photos.getRecyclerView().getChildAt(row).performClick();
        AppRun.idle(200);
    }

    private static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** The recycle bin's row of the photo once at {@code path}, read off the main thread as Room wants. */
    public static RecycledFileEntity recycled(String path) throws Exception {
        // Room refuses queries on the main thread, so getAll runs on a separate thread and get()
        // blocks until it returns. The first row whose source path equals path is returned, or
        // null when none does.
        List<RecycledFileEntity> rows = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.getDatabase(org.robolectric.RuntimeEnvironment.getApplication()).recycledFileDao().getAll()).get();
        for (RecycledFileEntity row : rows) if (row.getSourcePath().equals(path)) return row;
        return null;
    }

    /** Waits for the recycle bin's row of the photo once at {@code path}. */
    public static RecycledFileEntity awaitRecycled(String path) throws Exception {
        // A one-element array lets the lambda hand its row out, since locals a lambda captures
        // must be effectively final. Checked exceptions are wrapped because the condition cannot
        // throw them.
        RecycledFileEntity[] row = new RecycledFileEntity[1];
        AppRun.await(() -> {
            try {
                return (row[0] = recycled(path)) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Null when no row appeared while await was waiting.
        return row[0];
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumOpensToItsPhotosAndAPhotoToTheViewer() throws Exception {
        open("Camera");
        List<String> names = new ArrayList<>();
        for (FileEntity item : photos.getItems()) names.add(item.getName());
        assertEquals(3, names.size());
        // Camera holds exactly these three photos, in any order.
        assertTrue(names.containsAll(List.of("IMG_0001.jpg", "IMG_0002.jpg", "IMG_0003.jpg")));

        photos.getRecyclerView().getChildAt(1).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalPhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping the second row opens the viewer at position 1.
        assertEquals(1, viewer.getIntExtra("extra.POSITION", -1));
    }

    @Test
    public void shareHandsTheSelectedPhotosToAnotherApp() throws Exception {
        ComponentName app = new ComponentName("com.share", "com.share.Send");
        // Registering an app that accepts multiple-send of any type gives the share intent a
        // target to resolve to.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE, "*/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        open("Camera");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(app, filter);
        select(0, 2);
        shadowOf(host).clickMenuItem(R.id.menu_share);

        AppRun.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The started intent wraps the send in EXTRA_INTENT, as a chooser does. Its streams must
        // be the URIs of rows 0 and 2, in that order.
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of(photos.getItems().get(0).getUri(), photos.getItems().get(2).getUri()), streams);
    }

    @Test
    public void deleteMovesToTheRecycleBinOrDeletesForGood() throws Exception {
        open("Camera");
        String first = photos.getItems().get(0).getPath();
        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // recycle bin is preselected
        // The recycled photo leaves the list: 3 items become 2.
        assertTrue(AppRun.await(() -> photos.getItems().size() == 2));
        RecycledFileEntity row = awaitRecycled(first);
        assertFalse(new File(first).exists());
        // The source path is gone, and the recycle row's target path holds the moved file.
        assertTrue(new File(row.getTargetPath()).isFile());

        String second = photos.getItems().get(0).getPath();
        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_delete);
        // deleteRadio switches the choice from the recycle bin to deleting for good, so no recycle
        // row may result.
        dialog().findViewById(R.id.deleteRadio).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> !new File(second).exists() && photos.getItems().size() == 1));
        assertEquals(null, recycled(second));
        // The settings object outlives the test in this JVM: back to its default for the other tests.
        io.zalmedor.pipphotos.PhotosApp.getInstance().settings.setDeleteStrategy(app.account.DeleteMode.RECYCLE_BIN);
    }

    @Test
    public void renameChangesTheNameButNotToAnEmptyOrTakenOne() throws Exception {
        open("Camera");
        File old = new File(photos.getItems().get(0).getPath());
        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_rename);
        EditText input = dialog().findViewById(R.id.input);
        input.setText("");
        // An empty name disables the positive button, so it cannot be confirmed.
        assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        String taken = photos.getItems().get(1).getName();
        input.setText(taken);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(200);
        // A name another photo in the album already has is refused with a toast, and the original
        // file stays.
        assertEquals(host.getString(R.string.pp_error_rename_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(old.exists());

        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_rename);
        ((EditText) dialog().findViewById(R.id.input)).setText("renamed.jpg");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A free name renames the file in the same folder.
        assertTrue(AppRun.await(() -> !old.exists() && new File(old.getParent(), "renamed.jpg").isFile()));
    }

    @Test
    public void copyAndMoveGoToTheAlbumPickedButNotIntoTheSameAlbum() throws Exception {
        open("Camera");
        String name = photos.getItems().get(0).getName();
        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_copy);
        pickFolder("Camera");
        // Copying into the album the photo is already in is refused with a toast.
        assertEquals(host.getString(R.string.pp_local_album_details_copy_failed_select_same_parent_path), ShadowToast.getTextOfLatestToast());

        shadowOf(host).clickMenuItem(R.id.menu_copy);
        pickFolder("Holiday");
        assertTrue(AppRun.await(() -> file("Pictures/Holiday/" + name).isFile()));
        // A copy leaves the source in Camera.
        assertTrue(file("DCIM/Camera/" + name).isFile());

        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_cut);
        pickFolder("Holiday");
        // Holiday already holds the copy, so the moved file takes a -1 suffix: IMG_0001.jpg
        // arrives as IMG_0001-1.jpg, and the Camera original is gone.
        String copy = name.replace(".jpg", "-1.jpg");
        assertTrue(AppRun.await(() -> file("Pictures/Holiday/" + copy).isFile() && !file("DCIM/Camera/" + name).exists()));
    }

    @Test
    public void aCopiedPhotoIsHandedToTheMediaScannerWhichEndsTheCopy() throws Exception {
        open("Camera");
        String copied = file("Pictures/Holiday/" + photos.getItems().get(0).getName()).getPath();
        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_copy);
        pickFolder("Holiday");
        // The copy hands its files to the scanner with their types and waits for its answer.
        assertTrue(AppRun.await(() -> ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/jpeg")));
        ((CopyMoveFragment) host.getSupportFragmentManager().findFragmentByTag("copy_move")).onScanCompleted(copied, null);
        assertTrue(AppRun.await(() -> host.getSupportFragmentManager().findFragmentByTag("copy_move") == null));
    }

    /** Taps the album {@code name} in the folder picker. */
    private void pickFolder(String name) throws Exception {
        // Waiting first lets the picker dialog opened by the menu click appear before it is read.
        AppRun.idle(300);
        RecyclerView list = dialog().findViewById(R.id.recycler_view);
        AppRun.await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Picker rows read as name then count in parentheses, so the name plus an opening
            // parenthesis picks exactly that album.
            if (AppRun.text(list.getChildAt(i)).startsWith(name + "(")) list.getChildAt(i).performClick();
        }
        AppRun.idle(300);
    }

    @Test
    public void detailsShowTheExifAndThePlaceName() throws Exception {
        // Starts the reverse geocoding test server that the place name in the details dialog must
        // come from.
        ReverseGeocodingServer.startForApp();
        // As in a new process: clients that earlier tests of this JVM built are built again, reading the setting.
        ApiClients.baiduMapApi = null;
        BaiduGeocoder.instance = null;
        AppViewModelFactory.setInstance(null);
        open("Holiday");
        // The location is written into the first Holiday photo's EXIF after the album is open and
        // before the details are asked for.
        ExifInterface exif = new ExifInterface(photos.getItems().get(0).getPath());
        exif.setLatLong(48.8580, 2.2950);
        exif.saveAttributes();
        select(0);
        shadowOf(host).clickMenuItem(R.id.menu_info);
        // The place name comes after the geocoder answers, so the test waits for it in the dialog
        // before reading the text.
        AppRun.await(() -> dialog() != null && AppRun.text(dialog().getWindow().getDecorView()).contains("Paris"));
        String text = AppRun.text(dialog().getWindow().getDecorView());
        assertTrue(text, text.contains(photos.getItems().get(0).getName() + "\n"));
        // The address parts appear run together in the dialog's collected text.
        assertTrue(text, text.contains("Île-de-FranceParis7e ArrondissementAvenue Anatole France"));
    }
}
