/*
 * Short helpers for setting a view's visibility. beVisibleIf uses GONE rather than INVISIBLE when
 * the condition is false, so the hidden view also gives up its layout space.
 */
package app.activity2;

import android.view.View;

public final class ViewVisibilityKt {

    public static final void beGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static final void beInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static final void beVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static final void beVisibleIf(View view, boolean condition) {
        if (condition) {
            beVisible(view);
        } else {
            beGone(view);
        }
    }
}
