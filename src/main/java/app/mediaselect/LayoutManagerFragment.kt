/*
 * Adds switching between list and grid layouts to BaseListFragment. applyLayoutManager builds a
 * new GridLayoutManager or LinearLayoutManager. It records the choice in layoutManager and
 * currentLayoutManagerType, then scrolls back to the first item that was fully visible. spanCount
 * lives in the fragment and reaches the RecyclerView only while a grid manager is attached.
 */
package app.mediaselect

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.LayoutManagerType

abstract class LayoutManagerFragment<V : MediaListView, P : PresenterView<V>> : BaseListFragment<V, P>(), MediaListView {

    /**
     * Set by applyLayoutManager; isGridLayoutManager and isLinearLayoutManager throw if called
     * before that.
     */
    open lateinit var currentLayoutManagerType: LayoutManagerType

    lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * The JvmName accessors avoid a JVM clash with getSpanCount/setSpanCount. Under a linear
     * manager the value is only stored and used at the next switch to grid.
     */
    var spanCount = 0
        @JvmName("getSpanCountValue") get
        @JvmName("setSpanCountValue") set(v) {
            field = v
            (contentIndicator.layoutManager as? GridLayoutManager)?.setSpanCount(v)
        }

    fun getSpanCount() = spanCount

    fun setSpanCount(v: Int) {
        spanCount = v
    }

    open fun incrementSpanCount() {
        setSpanCount(spanCount + 1)
    }

    /**
     * Keeps the count at 1 or more, e.g. 1 stays 1; increment has no upper bound.
     */
    open fun decrementSpanCount() {
        if (spanCount > 1) {
            setSpanCount(spanCount - 1)
        }
    }

    open fun isGridLayoutManager(): Boolean {
        return currentLayoutManagerType == LayoutManagerType.GRID_LAYOUT_MANAGER
    }

    open fun isLinearLayoutManager(): Boolean {
        return currentLayoutManagerType == LayoutManagerType.LINEAR_LAYOUT_MANAGER
    }

    fun applyLayoutManager(layoutManagerType: LayoutManagerType) {
        var firstVisibleItem = 0
        if (contentIndicator.layoutManager != null) {
            // GridLayoutManager extends LinearLayoutManager, so this cast accepts both managers
            // this class installs.
            firstVisibleItem = (contentIndicator.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
        when (layoutManagerType) {
            LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                // The default spanCount of 0 fails here with IllegalStateException, so a count
                // must be set before asking for a grid.
                check(spanCount > 0) {
                    "Span count should be " +
                            "at least 1. Provided $spanCount"
                }
                layoutManager = GridLayoutManager(activity, spanCount)
                this.currentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER
            }
            LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                layoutManager = LinearLayoutManager(activity)
                this.currentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER
            }
        }
        with(contentIndicator) {
            setLayoutManager(this@LayoutManagerFragment.layoutManager)
            // Keeps the same item near the top across the switch, e.g. item 12 of a grid stays
            // near the top of the list.
            scrollToPosition(firstVisibleItem)
        }
    }
}
