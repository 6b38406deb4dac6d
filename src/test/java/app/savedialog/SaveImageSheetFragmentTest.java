/*
 * Drives the watermark tool's save sheet from start to finish: first a JPEG save at a quality
 * picked on the slider, then a PNG share of the same image. openSheet and tap are the helpers. The
 * test reuses one WatermarkFragment for both sheets, so the quality set in the first sheet is
 * expected to hold when the sheet opens a second time. The saved file is compared byte for byte
 * against a compression the test makes itself. The share is checked through the chooser intent and
 * the bytes the content provider hands back.
 */
package app.savedialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.tools.WatermarkRun;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.R;
import io.zalmedor.watermark.WatermarkActivity;
import io.zalmedor.watermark.WatermarkFragment;

@RunWith(RobolectricTestRunner.class)
public class SaveImageSheetFragmentTest {

    /**
     * Opens the sheet the way the toolbar's save action does, then waits 200 ms so the sheet is in
     * place before the lookup by tag; the cast yields null if no fragment has that tag.
     */
    static SaveImageSheetFragment openSheet(WatermarkFragment fragment) throws InterruptedException {
        fragment.binding.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        AppRun.idle(200);
        return (SaveImageSheetFragment) fragment.getChildFragmentManager().findFragmentByTag("SaveImageBSDialogFragment");
    }

    /**
     * A tap is a down and an up at one point, 50 ms apart. x is a fraction of the slider's width,
     * so on a 1000-pixel slider 0.4 lands at x 400; y is the vertical middle.
     */
    static void tap(Slider slider, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = slider.getWidth() * fraction;
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void savesInTheChosenFormatAndQualityAndShares() throws Exception {
        WatermarkActivity tool = WatermarkRun.openWatermark();
        WatermarkFragment fragment = WatermarkRun.fragment(tool);

        // Save as JPEG at a quality chosen on the slider.
        SaveImageSheetFragment sheet = openSheet(fragment);
        tap(sheet.getBinding().slideQuality, 0.4f);
        int quality = sheet.getViewModel().getExportSettings().getValue().getQuality();
        // The tap must move the quality off 80, and the label must show the same number as the
        // view model.
        assertNotEquals(80, quality);
        assertEquals(String.valueOf(quality), sheet.getBinding().tvQualityValue.getText().toString());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected bytes come from compressing the same watermark bitmap at the same quality,
        // so the saved file can be compared exactly and its final size can be waited for.
        fragment.binding.watermarkView.getWatermarkBitmap().compress(Bitmap.CompressFormat.JPEG, quality, expected);
        sheet.getBinding().btnSave.performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PipPhotos");
        // The file shows before it is written: waited for until it is whole.
        assertTrue(AppRun.await(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() == expected.size()));
        File saved = dir.listFiles()[0];
        // The name is watermark_, then eight digits, six digits and three digits, each group split
        // by an underscore, then .jpg.
        assertTrue(saved.getName().matches("watermark_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(saved.toPath()));

        // Share as PNG: the chooser gets the new file through the app's file provider.
        sheet = openSheet(fragment);
        // The format menu's second entry, as a tap in its drop-down hands it on.
        sheet.getBinding().actvFormat.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // The second sheet keeps the quality picked in the first.
        assertEquals(quality, sheet.getViewModel().getExportSettings().getValue().getQuality());
        assertEquals("PNG", sheet.getBinding().actvFormat.getText().toString());
        sheet.getBinding().btnShare.performClick();
        assertTrue(AppRun.await(() -> shadowOf(tool).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(tool).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("io.zalmedor.pipphotos.provider", stream.getAuthority());
        // The shared stream must open with the first four bytes of the PNG signature, so the share
        // was encoded afresh as PNG rather than handing on the saved JPEG.
        byte[] png = new byte[4];
        try (InputStream in = tool.getContentResolver().openInputStream(stream)) {
            assertEquals(4, in.read(png));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, png);
        // Sharing leaves the Pictures folder as it was: only the saved JPEG is there.
        assertEquals(1, dir.list().length);
    }
}
