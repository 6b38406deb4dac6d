package io.zalmedor.pipphotos.ui.local.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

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

    static String pathOf(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void pickIntentReturnsTheChosenPhotos() throws Exception {
        AppRun.prepareDevice();
        AppRun.sampleAlbums();
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        assertEquals(MediaPickerActivity.class.getName(),
                intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gallery);
        assertTrue(AppRun.await(() -> grid.getAdapter() != null && grid.getChildCount() > 1));
        grid.getChildAt(0).findViewById(R.id.iv_item_checkbox).performClick();
        grid.getChildAt(1).findViewById(R.id.iv_item_checkbox).performClick();
        AppRun.idle(200);
        activity.findViewById(R.id.apply).performClick();

        assertTrue(AppRun.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ClipData clip = shadowOf(activity).getResultIntent().getClipData();
        assertEquals(2, clip.getItemCount());
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < clip.getItemCount(); i++) picked.add(pathOf(clip.getItemAt(i).getUri()));
        assertEquals(2, picked.size());
        assertFalse(picked.contains(null));
        assertEquals(shadowOf(activity).getResultIntent().getData(), clip.getItemAt(0).getUri());
    }
}
