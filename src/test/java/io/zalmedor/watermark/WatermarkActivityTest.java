/*
 * Robolectric test that opens the watermark tool on a picked photo and drives its detail panel. It
 * types the mark text, then picks a colour, a font style and a position through the text
 * functions, checking after each step that the watermark view took the change.
 */
package io.zalmedor.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.tools.WatermarkRun;
import io.zalmedor.imageeditor.WatermarkView;
import io.zalmedor.pipphotos.R;

@RunWith(RobolectricTestRunner.class)
public class WatermarkActivityTest {

    @Test
    public void opensThePickedPhotoAndPlacesAStyledTextMark() throws Exception {
        WatermarkActivity tool = WatermarkRun.openWatermark();
        WatermarkFragment fragment = WatermarkRun.fragment(tool);
        WatermarkView mark = fragment.binding.watermarkView;
        ViewGroup detail = fragment.binding.container;
        // The picked 64x48 photo, with the default text mark at the bottom right.
        assertEquals(64, mark.getDrawableWidth());
        assertEquals(48, mark.getDrawableHeight());
        assertTrue(mark.drawer instanceof WatermarkView.RightBottomTextDrawer);

        ((EditText) detail.findViewById(R.id.et_water_text)).setText("Holiday 2026");
        assertEquals("Holiday 2026", mark.getText());

        // chooseFunction takes the function's index in TEXT_FUNCS, so looking the index up keeps
        // the test pointing at the right function.
        WatermarkRun.chooseFunction(tool, WatermarkFragment.Companion.getTEXT_FUNCS().indexOf(WatermarkFragment.Func.COLOR));
        ((LinearLayout) detail.findViewById(R.id.ll_colors)).getChildAt(3).performClick();
        // The swatch at index 3 should give 0xFFF44336 with its alpha set to 0xCC, that is
        // 0xCCF44336.
        assertEquals(ColorUtils.setAlphaComponent(0xFFF44336, 0xCC), mark.getTextColor());

        WatermarkRun.chooseFunction(tool, WatermarkFragment.Companion.getTEXT_FUNCS().indexOf(WatermarkFragment.Func.FONT));
        ((ChipGroup) detail.findViewById(R.id.chip_group)).getChildAt(Typeface.BOLD).performClick();
        assertEquals(Typeface.BOLD, mark.getTextTypeface());

        WatermarkRun.chooseFunction(tool, WatermarkFragment.Companion.getTEXT_FUNCS().indexOf(WatermarkFragment.Func.POSITION));
        ((ChipGroup) detail.findViewById(R.id.chip_group)).getChildAt(0).performClick();
        assertEquals(WatermarkView.MarkPosition.LEFT_TOP, mark.getPosition());
        // A new position puts in a new drawer, and the typed text must carry over to it.
        assertTrue(mark.drawer instanceof WatermarkView.LeftTopTextDrawer);
        assertEquals("Holiday 2026", mark.drawer.getText());
    }
}
