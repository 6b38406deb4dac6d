/*
 * Signals when something should hide or show as the list scrolls, calling back false after enough
 * downward scroll and true after enough upward scroll.
 */
package app.ui.grid;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;

    public int scrolledDistance;
    public final Function1<Boolean, Unit> callback;
    public boolean visible;

    public ScrollDirectionListener(Function1<? super Boolean, Unit> callback) {
        this.callback = (Function1<Boolean, Unit>) callback;
        visible = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The threshold is checked before dy is added, so the event fires one call late. A dy of
        // 15 then 10 adds up to 25, and the next onScrolled call hides and resets the distance to
        // 0.
        if (scrolledDistance > HIDE_THRESHOLD && visible) {
            visible = false;
            callback.invoke(false);
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !visible) {
            visible = true;
            callback.invoke(true);
            scrolledDistance = 0;
        }
        // Only accumulate scrolling in the direction that would toggle visibility
        if (visible && dy > 0 || !visible && dy < 0) {
            scrolledDistance += dy;
        }
    }

}
