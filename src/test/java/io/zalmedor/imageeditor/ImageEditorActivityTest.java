/*
 * Exercises the image editor under Robolectric's native graphics on a fixed 360x640 dp xhdpi
 * screen, launching it from the edit intent a viewer builds for a striped PNG. stripes writes the
 * test image, editIntent turns it into the editor's launch intent, and open builds the editor and
 * waits for its DoodleView to show the image. Helpers map image pixels to view points through the
 * view's current matrix and dispatch drags and a two-finger pinch. Other helpers pick a shape from
 * the shape dialog and set dialog sliders. The tests read pixels from the doodle bitmap or from
 * the file saved back over the original image.
 */
package io.zalmedor.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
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

/**
 * Native graphics give bitmaps real pixels, which every pixel assertion here relies on; the fixed
 * screen keeps the layout and the image scale the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageEditorActivityTest {

    /**
     * Set by stripes; the tests read the saved result back from this same file.
     */
    private File image;

    /** A 200x150 PNG of one-pixel black and white columns, so mosaic and blur show in its pixels. */
    private Uri stripes() throws Exception {
        // The image goes under Pictures on external storage, and mkdirs creates the folder if it
        // is missing.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        image = new File(dir, "stripes.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // Even columns are black and odd ones white, so (100, y) is black and (101, y) is
            // white. Any mixing of neighbouring pixels shows as grey or as even blocks.
            for (int y = 0; y < 150; y++) bitmap.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the pixels read back are exactly black or white.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(image);
    }

    /** The intent the viewer's "edit with" builds for the image; its list of editors names this one. */
    private Intent editIntent() throws Exception {
        Uri file = stripes();
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor must be the first activity resolved for editing this uri.
        List<ResolveInfo> editors = ActivityExtensionsKt.queryEditIntentActivities(viewer, file);
        assertEquals(ImageEditorActivity.class.getName(), editors.get(0).activityInfo.name);
        // The viewer's start is only recorded, and the editor is launched from the recorded
        // intent.
        ActivityExtensionsKt.editUriIntent(viewer, file);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        return intent;
    }

    /**
     * The entry point of each test. Without prepareDevice the editor shows its permission
     * rationale and no image, as the last test shows.
     */
    private ImageEditorActivity open() throws Exception {
        AppRun.prepareDevice();
        ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, editIntent()).setup().get();
        DoodleView view = binding(activity).doodleView;
        // The image loads later, so the drawable is awaited before any touch is mapped through the
        // image matrix.
        assertTrue(AppRun.await(() -> view.getDrawable() != null));
        AppRun.idle(100);
        return activity;
    }

    private static ImageEditorActivityBinding binding(Activity activity) {
        // The binding is made from the root view that the activity placed in its content frame.
        return ImageEditorActivityBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Draws the screen once, as the display does: shapes place their handles when drawn. */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Drawing the decor view onto a throwaway bitmap of its own size runs the draw pass that a
        // real frame would.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The view point showing image pixel (x, y). */
    private static float[] at(DoodleView view, float x, float y) {
        float[] point = {x, y};
        // mapPoints converts image coordinates to view coordinates in place. For example, with a
        // matrix scale of 2 and no translation, pixel (100, 75) maps to (200, 150).
        view.getCurrentImageMatrix().mapPoints(point);
        return point;
    }

    /** A one-finger drag over the image, from image pixel (x0, y0) to (x1, y1). */
    private static void drag(DoodleView view, float x0, float y0, float x1, float y1) {
        float[] a = at(view, x0, y0);
        float[] b = at(view, x1, y1);
        // Event times start at the current uptime and move on 10 ms per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // Ten equal steps, where step i lies i/10 of the way from a to b. A drag with equal ends,
        // as placeText uses, is a tap held still for 110 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    /** The first view of {@code type} under {@code view}. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first, children in order, and returns the first match; null when nothing
        // matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shape button and, in the list it shows, the row labelled {@code label}. */
    private static void pickShape(ImageEditorActivity activity, int label) throws Exception {
        binding(activity).shapeView.performClick();
        AppRun.idle(100);
        // The shape list is the first RecyclerView in the latest dialog.
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and idled so its view holder is bound before it
            // is read; a row off screen has no view holder.
            list.scrollToPosition(i);
            AppRun.idle(50);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Compares the row's text1 label with the label's string resource.
            if (activity.getString(label).equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                row.performClick();
                AppRun.idle(100);
                return;
            }
        }
        // Reached only when no row carries the label.
        throw new AssertionError("no row " + activity.getString(label));
    }

    /** Places a text in the middle of the image and taps it; the dialog that asks for its text. */
    private static AlertDialog placeText(ImageEditorActivity activity) throws Exception {
        DoodleView view = binding(activity).doodleView;
        // The first tap places a text shape at the image centre, (100, 75).
        drag(view, 100, 75, 100, 75);
        AppRun.idle(100);
        // Drawing a frame gives the new shape its handles, so the second tap at the same point
        // hits the shape and opens its text dialog.
        frame(activity);
        drag(view, 100, 75, 100, 75);
        AppRun.idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sets the slider of the dialog now showing to {@code value} and closes the dialog. */
    private static void slide(float value) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The slider is found as the first Slider in the dialog; dismiss then closes the dialog
        // without any button press.
        find(dialog.getWindow().getDecorView(), Slider.class).setValue(value);
        dialog.dismiss();
        AppRun.idle(100);
    }

    /**
     * Builds a two-pointer event with pointer 0 at cx - half and pointer 1 at cx + half on the
     * same row, so the fingers are 2 * half apart.
     */
    private static MotionEvent twoFingers(long down, long time, int action, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Uses the full form of MotionEvent.obtain: 2 pointers, no meta or button state, unit
        // precision and a touchscreen source.
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers spreading about the view's centre to twice their distance: zooms in. */
    private static void zoomIn(DoodleView view) {
        // With half at 180, the fingers start 360 px apart about the centre.
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A pinch begins with a plain down for the first finger, followed by a pointer-down for
        // the second.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 180, cy, 0));
        // ACTION_POINTER_DOWN, with pointer index 1 packed in above ACTION_POINTER_INDEX_SHIFT.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 180));
        for (int i = 1; i <= 10; i++) {
            // half grows by 18 per step, from 198 to 360 at step 10, so the gap doubles from 360
            // to 720 px.
            view.dispatchTouchEvent(twoFingers(t, t + 10 + i * 10, MotionEvent.ACTION_MOVE, cx, cy, 180 + 18 * i));
        }
        // The second finger lifts at the doubled spread, then the first finger lifts at cx - 360.
        view.dispatchTouchEvent(twoFingers(t, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 360));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, cx - 360, cy, 0));
    }

    @Test
    public void doodleFromTheViewersEditIntentIsSavedToTheImage() throws Exception {
        ImageEditorActivity activity = open();
        DoodleView view = binding(activity).doodleView;
        // Drags along row 75 from x 20 to 180, passing pixel (100, 75), which was black.
        drag(view, 20, 75, 180, 75);
        // The stroke is red, the colour the editor draws in before any style is chosen.
        assertEquals(Color.RED, view.getDoodleBitmap().getPixel(100, 75));

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Saving finishes the activity with RESULT_OK and writes over the file that the intent
        // pointed at.
        assertTrue(AppRun.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(image.getPath());
        assertEquals(Color.RED, saved.getPixel(100, 75));
        // (101, 10) is off the stroke on a white column, so the untouched part of the image
        // survives the save.
        assertEquals(Color.WHITE, saved.getPixel(101, 10));
    }

    @Test
    public void undoTakesBackTheLastShapeAndRedoRestoresIt() throws Exception {
        ImageEditorActivity activity = open();
        ImageEditorActivityBinding binding = binding(activity);
        drag(binding.doodleView, 20, 75, 180, 75);
        // Undo is enabled as soon as one shape exists.
        assertTrue(binding.undoView.isEnabled());

        binding.undoView.performClick();
        // With the stroke undone, the pixel shows the black stripe below it.
        assertEquals(Color.BLACK, binding.doodleView.getDoodleBitmap().getPixel(100, 75));
        // One shape allows one undo, after which undo is disabled and redo enabled.
        assertFalse(binding.undoView.isEnabled());
        assertTrue(binding.redoView.isEnabled());

        binding.redoView.performClick();
        assertEquals(Color.RED, binding.doodleView.getDoodleBitmap().getPixel(100, 75));
        assertFalse(binding.redoView.isEnabled());
    }

    @Test
    public void drawingAfterAnUndoLeavesNothingToRedo() throws Exception {
        ImageEditorActivity activity = open();
        ImageEditorActivityBinding binding = binding(activity);
        drag(binding.doodleView, 20, 75, 180, 75);
        binding.undoView.performClick();

        // A new stroke on row 20 after an undo clears the redo history, so redo is disabled and
        // clicking it brings nothing back.
        drag(binding.doodleView, 20, 20, 180, 20);
        assertFalse(binding.redoView.isEnabled());
        binding.redoView.performClick();
        assertEquals(Color.BLACK, binding.doodleView.getDoodleBitmap().getPixel(100, 75));
    }

    @Test
    public void mosaicTurnsTheDraggedRectangleIntoBlocksOfTheChosenScale() throws Exception {
        ImageEditorActivity activity = open();
        pickShape(activity, R.string.ie_shape_mosaic);
        // Mosaic scale 10 is set through the slider dialog that picking the shape leaves showing.
        slide(10);
        DoodleView view = binding(activity).doodleView;
        // The rectangle spans image pixels 40 to 120 across and 40 to 100 down.
        drag(view, 40, 40, 120, 100);

        Bitmap out = view.getDoodleBitmap();
        // Pixels 80, 81 and 89 of row 70 are expected in one 10-pixel block, so they match even
        // though the stripes alternate. Pixels 160 and 161 lie outside the rectangle and keep
        // their black and white.
        assertEquals(out.getPixel(80, 70), out.getPixel(81, 70));
        assertEquals(out.getPixel(80, 70), out.getPixel(89, 70));
        assertNotEquals(out.getPixel(160, 70), out.getPixel(161, 70));
    }

    @Test
    public void blurSmoothsTheDraggedRectangle() throws Exception {
        ImageEditorActivity activity = open();
        pickShape(activity, R.string.ie_shape_blur);
        slide(5);
        DoodleView view = binding(activity).doodleView;
        drag(view, 40, 40, 120, 100);

        Bitmap out = view.getDoodleBitmap();
        // The red channel of a blurred pixel. Pixel 80 was black (0), so mixing it with white
        // neighbours must give a grey strictly between 40 and 215.
        int grey = Color.red(out.getPixel(80, 70));
        assertTrue(grey > 40 && grey < 215);
        // Pixel (160, 70) is outside the rectangle and keeps its black stripe.
        assertEquals(Color.BLACK, out.getPixel(160, 70));
    }

    @Test
    public void shapeStyleSetsColourAndStrokeOfTheOutlineDrawn() throws Exception {
        ImageEditorActivity activity = open();
        pickShape(activity, R.string.ie_shape_stroke_rectangle);
        // circleView opens the style dialog for the current shape. For an outline it shows the
        // stroke width slider and hides the text size slider.
        binding(activity).circleView.performClick();
        AppRun.idle(100);
        View style = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, style.findViewById(R.id.strokeWidthSlider).getVisibility());
        assertEquals(View.GONE, style.findViewById(R.id.textSizeSlider).getVisibility());
        ((Slider) style.findViewById(R.id.strokeWidthSlider)).setValue(15);
        // customColor opens a colour grid; the cell at position 4 is picked and confirmed, and the
        // assertions below expect blue.
        style.findViewById(R.id.customColor).performClick();
        AppRun.idle(100);
        MaterialDialog colours = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = find(colours.getWindow().getDecorView(), RecyclerView.class);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        DialogActionExtKt.getActionButton(colours, WhichButton.POSITIVE).performClick();
        AppRun.idle(100);
        // Closes the style dialog that was left under the colour dialog.
        ShadowDialog.getLatestDialog().dismiss();

        DoodleView view = binding(activity).doodleView;
        drag(view, 40, 40, 160, 110);
        Bitmap out = view.getDoodleBitmap();
        // An outline starts at the first move of the drag, 12 pixels on from where the finger went down.
        assertEquals(Color.BLUE, out.getPixel(100, 47));
        // The right edge lies at x 160, where the drag ended.
        assertEquals(Color.BLUE, out.getPixel(160, 75));
        // (100, 75) is inside the outline on a black stripe and stays unfilled.
        assertEquals(Color.BLACK, out.getPixel(100, 75));
    }

    @Test
    public void cropKeepsThePartOfTheImageShown() throws Exception {
        ImageEditorActivity activity = open();
        pickShape(activity, R.string.ie_shape_mosaic);
        slide(10);
        DoodleView view = binding(activity).doodleView;
        drag(view, 10, 10, 30, 30);
        zoomIn(view);
        // The number of image pixels that the view's width spans at the current scale; the crop is
        // expected to keep that many columns.
        float shownWidth = view.getWidth() / view.getScale();
        binding(activity).cropView.performClick();

        Bitmap cropped = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(shownWidth < 150);
        // Width within one pixel of the shown width, with the full 150-pixel height kept.
        assertEquals(shownWidth, cropped.getWidth(), 1);
        assertEquals(150, cropped.getHeight());
        // The next mosaic is made from the cropped image, not the one before.
        assertEquals(cropped.getWidth(), view.getMosaicBitmap(10).getWidth());
    }

    @Test
    public void textShapeTakesTheTextTypedAndTheTextSizeChosen() throws Exception {
        ImageEditorActivity activity = open();
        pickShape(activity, R.string.ie_shape_text);
        binding(activity).circleView.performClick();
        AppRun.idle(100);
        View style = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, style.findViewById(R.id.textSizeSlider).getVisibility());
        ((Slider) style.findViewById(R.id.textSizeSlider)).setValue(40);
        ShadowDialog.getLatestDialog().dismiss();

        AlertDialog input = placeText(activity);
        // The dialog's first EditText takes "W", and the positive button applies it to the shape.
        find(input.getWindow().getDecorView(), EditText.class).setText("W");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);

        Bitmap out = binding(activity).doodleView.getDoodleBitmap();
        // Scans for red pixels to find the text's top and bottom rows. Starting at top 150 and
        // bottom -1 makes a result with no red give a negative height.
        int top = 150, bottom = -1;
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                if (out.getPixel(x, y) == Color.RED) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A glyph more than 40 rows tall shows that the size of 40 from the slider took effect.
        assertTrue(bottom - top > 40);
    }

    @Test
    public void aTextLeftWithoutTextIsNotSaved() throws Exception {
        ImageEditorActivity activity = open();
        pickShape(activity, R.string.ie_shape_text);
        // Cancelling the text dialog leaves a text shape with no text.
        placeText(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertTrue(AppRun.await(activity::isFinishing));
        Bitmap saved = BitmapFactory.decodeFile(image.getPath());
        // The stripes alone, with no placeholder text on them.
        for (int y = 0; y < 150; y++) {
            // Every pixel must match the original stripes.
            for (int x = 0; x < 200; x++) assertEquals(x % 2 == 0 ? Color.BLACK : Color.WHITE, saved.getPixel(x, y));
        }
    }

    @Test
    public void withoutStoragePermissionTheEditorAsksForIt() throws Exception {
        // Registers the media provider under the authority "media" for the editor to query.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, editIntent()).setup().get();
        ImageEditorActivityBinding binding = binding(activity);
        // Without prepareDevice the rationale is visible and no image is loaded.
        assertEquals(View.VISIBLE, binding.permissionRationaleView.getVisibility());
        assertNull(binding.doodleView.getDrawable());

        binding.grantPermissionButton.performClick();
        // The grant button makes a permission request, which the shadow records with request code
        // 7533.
        assertEquals(7533, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
