/*
 * Converts density-independent pixels to pixels using the display density of the stored
 * Application.
 */
package app.theme;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionUtils {
    public static final DimensionUtils INSTANCE = new DimensionUtils();

    public static final int dpToPx(float dp) {
        Resources resources = AppContext.ACCESSOR.getApplication().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "Util.getApp().resources");
        // Adding 0.5 before truncation rounds to the nearest pixel: density 2.75 and dp 10 give
        // 28.0, so 28.
        return (int) (resources.getDisplayMetrics().density * dp + 0.5f);
    }
}
