/*
 * Checks the Tools page's watermark entry. The page shows the tool's title and subtitle, and
 * tapping the entry asks for a pick of any image type. A cancelled pick shows a toast and opens
 * nothing. A picked image opens WatermarkActivity with that image's MediaStore URI and image type.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.main.MainActivity;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.watermark.WatermarkActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    @Test
    public void watermarkToolPicksAnImageAndOpensItInTheTool() throws Exception {
        File image = AppRun.image("DCIM/Camera", "IMG_0001.jpg", Color.BLUE);
        MainActivity activity = WatermarkRun.openTools();
        assertEquals("Watermark\nAdd a text or image watermark to a photo\n",
                AppRun.text(activity.getSupportFragmentManager().findFragmentByTag("local_tools").getView()));

        ShadowActivity.IntentForResult pick = WatermarkRun.tapWatermarkTool(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // No image chosen: the tool doesn't open.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("No image chosen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick = WatermarkRun.tapWatermarkTool(activity);
        // The picked URI is the image's MediaStore entry, and the tool must receive that same URI
        // unchanged.
        Uri picked = WatermarkRun.mediaUri(activity, image);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatermarkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(picked, open.getData());
        assertEquals("image/*", open.getType());
    }
}
