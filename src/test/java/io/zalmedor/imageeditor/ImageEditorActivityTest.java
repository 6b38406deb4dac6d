package io.zalmedor.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.activity2.ActivityExtensionsKt;
import app.dialog.binding.ImageEditorActivityBinding;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageEditorActivityTest {

    private File image;

    /** A 200x150 PNG of one-pixel black and white columns, so mosaic and blur show in its pixels. */
    private Uri stripes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        image = new File(dir, "stripes.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) bitmap.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(image);
    }

    /** The intent the viewer's "edit with" builds for the image, checked to resolve to the editor. */
    private Intent editIntent() throws Exception {
        Uri file = stripes();
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityExtensionsKt.editUriIntent(viewer, file);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        List<ResolveInfo> editors = viewer.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ImageEditorActivity.class.getName(), editors.get(0).activityInfo.name);
        return intent;
    }

    private ImageEditorActivity open() throws Exception {
        AppRun.prepareDevice();
        ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, editIntent()).setup().get();
        DoodleView view = binding(activity).doodleView;
        assertTrue(AppRun.await(() -> view.getDrawable() != null));
        AppRun.idle(100);
        return activity;
    }

    private static ImageEditorActivityBinding binding(Activity activity) {
        return ImageEditorActivityBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The view point showing image pixel (x, y). */
    private static float[] at(DoodleView view, float x, float y) {
        float[] point = {x, y};
        view.getCurrentImageMatrix().mapPoints(point);
        return point;
    }

    /** A one-finger drag over the image, from image pixel (x0, y0) to (x1, y1). */
    private static void drag(DoodleView view, float x0, float y0, float x1, float y1) {
        float[] a = at(view, x0, y0);
        float[] b = at(view, x1, y1);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    @Test
    public void doodleFromTheViewersEditIntentIsSavedToTheImage() throws Exception {
        ImageEditorActivity activity = open();
        DoodleView view = binding(activity).doodleView;
        drag(view, 20, 75, 180, 75);
        assertEquals(Color.RED, view.getDoodleBitmap().getPixel(100, 75));

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertTrue(AppRun.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(image.getPath());
        assertEquals(Color.RED, saved.getPixel(100, 75));
        assertEquals(Color.WHITE, saved.getPixel(101, 10));
    }
}
