package app.doodle;

import app.ui.DpKt;

/**
 * Density conversions for the doodle shapes.
 */
public final class DensityUtil {
    /**
     * The one shared instance; the class keeps no state of its own.
     */
    public static final DensityUtil INSTANCE = new DensityUtil();

    /**
     * The conversion, including which density it uses, is left to DpKt.dpToPx.
     */
    public final float toPixels(float dp) {
        return DpKt.dpToPx(dp);
    }
}
