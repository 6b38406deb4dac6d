/*
 * Checks MediaPickerActivity as the answer to other apps' requests for photos, on a device holding
 * the sample albums. For ACTION_PICK with multiple selection allowed, two tiles are ticked and
 * applied, and the result must carry two clip items whose uris resolve to two different stored
 * files. For ACTION_GET_CONTENT, a tile is opened in the preview pager, selected there and
 * applied, and the result must be exactly that photo's uri. pathOf maps a result uri back to a
 * file path through the content resolver.
 */
package io.zalmedor.pipphotos.ui.local.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {

    /**
     * Queries only the _data column of the uri's row.
     */
    static String pathOf(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{"_data"}, null, null, null)) {
            // Null when the uri matches no row; the first test asserts that no picked uri gives
            // null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void pickIntentReturnsTheChosenPhotos() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        // EXTRA_ALLOW_MULTIPLE is what lets more than one photo be returned.
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        assertEquals(MediaPickerActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gallery);
        // At least two tiles must be laid out, since two of them are clicked below.
        assertTrue(AppRun.await(() -> grid.getAdapter() != null && grid.getChildCount() > 1));
        // The tiles show the photos, loaded by their MediaStore uris.
        ImageView tile = grid.getChildAt(0).findViewById(R.id.iv_item_image);
        // The loader may set a TransitionDrawable while it fades the image in, or a plain
        // BitmapDrawable; either one means the photo has arrived.
        assertTrue(AppRun.await(() -> tile.getDrawable() instanceof TransitionDrawable || tile.getDrawable() instanceof BitmapDrawable));
        // Clicking the checkboxes, not the tiles, adds photos to the selection without opening the
        // preview.
        grid.getChildAt(0).findViewById(R.id.iv_item_checkbox).performClick();
        grid.getChildAt(1).findViewById(R.id.iv_item_checkbox).performClick();
        // Lets the two selection changes settle before applying.
        AppRun.idle(200);
        // Apply returns the selection and finishes the activity.
        activity.findViewById(R.id.apply).performClick();

        // The result is set and the finish called after the click, so the test waits for
        // isFinishing.
        assertTrue(AppRun.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipData clip = shadowOf(activity).getResultIntent().getClipData();
        // One clip item for each ticked tile.
        assertEquals(2, clip.getItemCount());
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < clip.getItemCount(); i++) picked.add(pathOf(clip.getItemAt(i).getUri()));
        // Two different paths, so the two uris name two different files, not one photo twice.
        assertEquals(2, picked.size());
        assertFalse(picked.contains(null));
        // The result's data carries the first picked uri as well, for callers that read only
        // getData.
        assertEquals(shadowOf(activity).getResultIntent().getData(), clip.getItemAt(0).getUri());
    }

    @Test
    public void getContentPicksOnePhotoFromItsPreview() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        // CATEGORY_OPENABLE asks for content that can be opened as a stream; the picker must still
        // resolve for it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        assertEquals(MediaPickerActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gallery);
        assertTrue(AppRun.await(() -> grid.getAdapter() != null && grid.getChildCount() > 1));
        // The uri of the photo at index 1 of the folder shown, read from the view model, is what
        // the result must carry.
        Uri second = activity.getMediaPickerViewModel().getSelectedFolder().getValue().getMediaFiles().get(1).getContentUri();
        // Clicking the tile itself, not its checkbox, opens the preview pager at that photo.
        grid.getChildAt(1).performClick();
        AppRun.idle(300);
        // The pager must open at the clicked index, 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // Selects the photo shown in the preview.
        activity.findViewById(R.id.selectFile).performClick();
        // The apply button is looked up beside selectFile, so it is the preview's own apply.
        AppRun.idle(200);
        ((View) activity.findViewById(R.id.selectFile).getParent()).findViewById(R.id.apply).performClick();

        assertTrue(AppRun.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The single photo comes back as the data uri.
        assertEquals(second, shadowOf(activity).getResultIntent().getData());
        // The clip data holds that one photo as well.
        assertEquals(1, shadowOf(activity).getResultIntent().getClipData().getItemCount());
    }
}
