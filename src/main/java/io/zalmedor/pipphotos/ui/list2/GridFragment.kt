/*
 * Switches a list screen's RecyclerView between a grid and a single-column linear layout while
 * staying near the same item, and changes the grid's column count on the fly. The span count is
 * stored apart from the layout manager, so it must be at least 1 before a grid is requested. Later
 * span changes are pushed into the grid manager when one is active. The type properties read a
 * lateinit field, so they may be used only after setLayoutManagerType has run once.
 */
package io.zalmedor.pipphotos.ui.list2

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.core.data.LayoutManagerType
import app.gallery.core.ui.list.GridListView
import app.gallery.core.ui.list.ListPresenter

abstract class GridFragment<V, P> : ListFragment<V, P>(), GridListView
        where P : ListPresenter<V>, V : GridListView {

    private var spanCount: Int = 0
    private lateinit var currentLayoutManagerType: LayoutManagerType
    private lateinit var layoutManager: RecyclerView.LayoutManager

    open val layoutManagerType: LayoutManagerType
        get() = currentLayoutManagerType

    open val isGridLayout: Boolean
        get() = currentLayoutManagerType == LayoutManagerType.GRID_LAYOUT_MANAGER

    open val isLinearLayout: Boolean
        get() = currentLayoutManagerType == LayoutManagerType.LINEAR_LAYOUT_MANAGER

    fun getSpanCount(): Int {
        return spanCount
    }

    open fun incrementSpanCount() {
        setSpanCount(spanCount + 1)
    }

    open fun decrementSpanCount() {
        // Stops at one column: a count of 2 becomes 1, and a further call leaves it at 1.
        if (spanCount > 1f)
            setSpanCount(spanCount - 1)
    }

    fun setLayoutManagerType(layoutManagerType: LayoutManagerType) {
        var scrollPosition = 0
        // If a layout manager has already been set, get current scroll position.
        if (recyclerView.layoutManager != null) {
            // The cast also covers grids, because GridLayoutManager extends LinearLayoutManager.
            scrollPosition = (recyclerView.layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
        }

        when (layoutManagerType) {
            LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                if (spanCount <= 0) {
                    throw IllegalStateException("Span count should be at "
                            + "least 1. Provided " + spanCount)
                }
                layoutManager = GridLayoutManager(activity, spanCount)
                currentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER
            }
            LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                layoutManager = LinearLayoutManager(activity)
                currentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER
            }
            else -> {}
        }

        recyclerView.layoutManager = layoutManager
        // Brings back the first fully visible item from before the swap.
        recyclerView.scrollToPosition(scrollPosition)
    }

    fun setSpanCount(spanCount: Int) {
        // Stored even while a linear manager is active, so a later switch to grid uses this count.
        this.spanCount = spanCount

        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null && layoutManager is GridLayoutManager) {
            (recyclerView.layoutManager as GridLayoutManager).spanCount = spanCount
        }
    }
}
