/*
 * Rate-limits haptic feedback. vibrateIfDue fires feedback on a view only when the platform is
 * above API 23 and more than minIntervalMs have passed since the last feedback, and then records
 * the time. instance() lazily creates one shared throttle, so every caller that uses it shares
 * that timestamp.
 */
package ui.recycler;

import android.os.Build;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HapticThrottle {
    public static final Companion companion = new Companion(null);
    /**
     * Starts at 0, so the first call on a supported platform always fires.
     */
    public long lastVibrateTime;
    /**
     * Example with 20: feedback at t=1000, then a call at t=1015 gives a gap of 15, which is ≤ 20,
     * so it is skipped. A call at t=1021 gives 21 and fires.
     */
    public long minIntervalMs = 20;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final HapticThrottle create() {
            return new HapticThrottle(null);
        }
    }

    public HapticThrottle() {
    }

    public static HapticThrottle shared;

    /**
     * Creates the shared throttle on the first call and returns that same object on every later
     * call.
     */
    public static HapticThrottle instance() {
        if (shared == null) {
            shared = companion.create();
        }
        return shared;
    }

    public /* synthetic */ HapticThrottle(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final void vibrateIfDue(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // No feedback up to API 23 or while still inside the minimum interval
        if (Build.VERSION.SDK_INT <= 23) {
        } else if (System.currentTimeMillis() - this.lastVibrateTime <= this.minIntervalMs) {
        } else {
            view.performHapticFeedback(3);
            // Recorded only when feedback fires, so skipped calls do not push the window forward.
            this.lastVibrateTime = System.currentTimeMillis();
        }
    }
}
