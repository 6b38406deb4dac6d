/*
 * Scroll listener for the function panel. When scrolling settles, it auto-selects the item the
 * snap helper has centered, and while the user drags, it vibrates as an item crosses the
 * container's middle. It shares fragment state with PanelItemClickHandler. TouchSensitiveRv's
 * canAutoSelected flag can suppress one auto-selection.
 */
package io.zalmedor.watermark

import androidx.recyclerview.widget.RecyclerView
import io.zalmedor.watermark.widget.TouchSensitiveRv
import kotlin.math.abs

class PanelScrollListener(
    private val rv: TouchSensitiveRv,
    private val fragment: WatermarkFragment
) : RecyclerView.OnScrollListener() {

    // 最后一次自动选中的时间
    private var lastAutoSelectTime = 0L

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val snapHelper = fragment.snapHelper
        val panelRecycler = fragment.binding.panelRecycler
        val snapView = snapHelper.findSnapView(panelRecycler.layoutManager)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Every skip re-arms canAutoSelected, so a suppression covers one settle only.
            // Example: a settle at 1000 ms selects, and another idle event at 1080 ms is skipped
            // because 80 < 120.
            if (snapView == null || !rv.canAutoSelected
                || System.currentTimeMillis() - lastAutoSelectTime < 120
            ) {
                // 不触发 重置标记位为true
                rv.canAutoSelected = true
                return
            }
            lastAutoSelectTime = System.currentTimeMillis()
            // The centered child's layout position indexes both the adapter's selection and its
            // data set.
            val position = fragment.binding.panelRecycler.getChildLayoutPosition(snapView)
            fragment.funcAdapter.selectedPosition = position
            val model = fragment.funcAdapter.dataSet[position]
            fragment.onFuncSelected(model)
            fragment.haptic.vibrateIfDue(snapView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only user drags produce haptic ticks; motion from flings and settling is ignored.
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return
        }
        val snapHelper = fragment.snapHelper
        val panelRecycler = fragment.binding.panelRecycler
        val snapView = snapHelper.findSnapView(panelRecycler.layoutManager) ?: return
        val detailContainer = fragment.binding.container
        // Offset between the container's midpoint and the snapped item's midpoint. Example: width
        // 1080 gives 540, and an item spanning 500 to 580 has midpoint 540, so the offset is 0 and
        // it vibrates.
        val distanceToCenterX: Int = detailContainer.width / 2 -
                (snapView.left + snapView.right) / 2
        if (abs(distanceToCenterX) <= 1) {
            fragment.haptic.vibrateIfDue(snapView)
        }
    }
}
