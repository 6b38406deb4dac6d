/*
 * Checks that ImageViewerActivity serves another app's request to view an image given by its
 * MediaStore uri. The view intent must resolve to this activity through the manifest. Once built
 * from that intent, the activity must show the file name as the action bar title and decode the 64
 * pixel wide JPEG that AppRun.image writes.
 */
package io.zalmedor.pipphotos.ui.local.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.github.piasy.biv.view.BigImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void viewIntentWithAnImageUriShowsIt() throws Exception {
        // Registers the MediaStore provider and grants storage access before the image is written
        // and looked up.
        AppRun.prepareDevice();
        AppRun.image("Download", "poster.jpg", Color.MAGENTA);
        // Another app hands over the image by its MediaStore uri, as a file manager or browser would.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The type is set with the data; setDataAndType is used because setting either one alone
        // clears the other.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/jpeg");
        // Resolving through the package manager checks the manifest's intent filter, not just that
        // the activity can be built.
        assertEquals(ImageViewerActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // The title is set later, off the main path; String.valueOf turns a title that is still
        // null into "null", so the poll does not throw while it waits.
        assertTrue(AppRun.await(() -> "poster.jpg".equals(String.valueOf(activity.getSupportActionBar().getTitle()))));
        BigImageView image = activity.findViewById(R.id.bigImageView);
        assertTrue(image.isShown());
        // getSSIV is null until the big image view makes its inner view; 64 is the width of every
        // bitmap AppRun.image writes.
        assertTrue(AppRun.await(() -> image.getSSIV() != null && image.getSSIV().getSWidth() == 64));
    }
}
