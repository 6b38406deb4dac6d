package app.ui;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for converting density-independent sizes.
 */
public final class DpKt {

    /**
     * @return the pixel size of the given dp.
     * Converts dp to pixel.
     */
    public static final float dpToPx(float $this$dpToPx) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. At density 2.0, 10 dp gives 20 px. This uses
        // system metrics, not a per-activity configuration.
        return TypedValue.applyDimension(1, $this$dpToPx, system.getDisplayMetrics());
    }
}
