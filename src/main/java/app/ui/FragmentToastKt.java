package app.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentToastKt {

    /**
     * @param $this$showToast should be not null.
     * Generates an Android toast on the screen with the given text and duration.
     */
    public static final void showToast(Fragment $this$showToast, @StringRes int text, int duration) {
        Context context;
        Intrinsics.checkNotNullParameter($this$showToast, "$this$showToast");
        // A fragment has no context once it is detached.
        Context it = $this$showToast.getContext();
        // If there is no context, the toast is silently skipped rather than throwing.
        if (it != null && (context = it.getApplicationContext()) != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    // Default-argument variant: when bit 2 of the mask is set, the short duration is used.
    public static void showToast$default(Fragment fragment, int text, int duration, int mask, Object marker) {
        // When bit 2 of the mask is set, the short duration (0) replaces the given one.
        showToast(fragment, text, (mask & 2) != 0 ? 0 : duration);
    }

    /**
     * @param $this$showToast should be not null.
     * Generates an Android toast on the screen with the given text and duration.
     */
    public static final void showToast(Fragment $this$showToast, CharSequence text, int duration) {
        Context context;
        Intrinsics.checkNotNullParameter($this$showToast, "$this$showToast");
        Intrinsics.checkNotNullParameter(text, "text");
        // As with the resource variant, nothing is shown when the fragment has no context.
        Context it = $this$showToast.getContext();
        if (it != null && (context = it.getApplicationContext()) != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    // Default-argument variant: when bit 2 of the mask is set, the short duration is used.
    public static void showToast$default(Fragment fragment, CharSequence text, int duration, int mask, Object marker) {
        // Only bit 2 of the mask matters here, and marker is unused.
        showToast(fragment, text, (mask & 2) != 0 ? 0 : duration);
    }
}
