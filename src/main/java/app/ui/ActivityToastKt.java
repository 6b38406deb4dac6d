package app.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityToastKt {

    /**
     * Generates an Android toast on the screen with the given text and duration.
     */
    public static final void showToast(Activity $this$showToast, @StringRes int text, int duration) {
        // Fails fast on a null receiver before any toast work starts.
        Intrinsics.checkNotNullParameter($this$showToast, "$this$showToast");
        // The application context is used so the toast does not hold on to the activity itself.
        Toast.makeText($this$showToast.getApplicationContext(), text, duration).show();
    }

    // Default-argument variant: when bit 2 of the mask is set, the short duration is used.
    public static void showToast$default(Activity activity, int text, int duration, int mask, Object marker) {
        // When bit 2 of the mask is clear, the caller's duration passes through unchanged. 0 is
        // Toast.LENGTH_SHORT.
        showToast(activity, text, (mask & 2) != 0 ? 0 : duration);
    }

    /**
     * Generates an Android toast on the screen with the given text and duration.
     */
    public static final void showToast(Activity $this$showToast, CharSequence text, int duration) {
        Intrinsics.checkNotNullParameter($this$showToast, "$this$showToast");
        // Text is checked too, since Toast.makeText needs a non-null CharSequence.
        Intrinsics.checkNotNullParameter(text, "text");
        Toast.makeText($this$showToast.getApplicationContext(), text, duration).show();
    }

    // Default-argument variant: when bit 2 of the mask is set, the short duration is used.
    public static void showToast$default(Activity activity, CharSequence text, int duration, int mask, Object marker) {
        // Same mask rule as the resource-id variant. Only bit 2 is read, and marker is ignored.
        showToast(activity, text, (mask & 2) != 0 ? 0 : duration);
    }
}
