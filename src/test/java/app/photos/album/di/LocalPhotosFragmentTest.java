package app.photos.album.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.album.details.LocalAlbumsFragment;
import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.ui.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotosFragmentTest {

    /** Starts the program, opens the album named {@code name} from the albums page. */
    static FragmentActivity openAlbum(String name) throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        java.io.File gps = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(gps.getPath());
        exif.setLatLong(48.8580, 2.2950);
        exif.saveAttributes();
        geocoder.ReverseGeocodingServer.startForApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.acceptPolicy();
        AppRun.idle(1000);
        LocalAlbumsFragment albums = (LocalAlbumsFragment) main.getSupportFragmentManager().findFragmentByTag("local_albums");
        RecyclerView list = albums.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.text(row).startsWith(name + "\n")) row.performClick();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        AppRun.idle(1500);
        System.out.println(AppRun.text(host));
        LocalPhotosFragment f = (LocalPhotosFragment) host.fragment;
        System.out.println("items " + f.getItems() + " children " + f.getRecyclerView().getChildCount());
        return host;
    }

    @Test
    public void albumOpensToItsPhotos() throws Exception {
        FragmentActivity host = openAlbum("Camera");
        LocalPhotosFragment f = (LocalPhotosFragment) host.fragment;
        shadowOf(host).clickMenuItem(R.id.menu_choice_mode);
        AppRun.idle(300);
        f.getRecyclerView().getChildAt(0).performClick();
        AppRun.idle(300);
        System.out.println("selected " + f.getSelectedItems() + " mode " + f.getChoiceModeValue() + " am " + f.getActionMode());
        System.out.println(AppRun.text(host));
        // share
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("image/jpeg");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.share", "com.share.Share"));
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.share", "com.share.Share"), filter);
        shadowOf(host).clickMenuItem(R.id.menu_share);
        AppRun.idle(500);
        Intent shared = shadowOf(host).getNextStartedActivity();
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " resolve " + send.resolveActivity(host.getPackageManager()));
        System.out.println("share " + shared + " " + (shared == null ? null : shared.getExtras()));
        // info
        shadowOf(host).clickMenuItem(R.id.menu_info);
        AppRun.idle(3000);
        for (Fragment ff : host.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + ff);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d + "\n" + AppRun.text(d.getWindow().getDecorView()));
    }
}
