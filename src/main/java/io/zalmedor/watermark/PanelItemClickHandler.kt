/*
 * Click handler for the function panel. Tapping the item that is snapped to the center selects its
 * function, while tapping a side item only scrolls it toward the center.
 */
package io.zalmedor.watermark

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.zalmedor.watermark.widget.TouchSensitiveRv

class PanelItemClickHandler(
    private val rv: TouchSensitiveRv,
    private val fragment: WatermarkFragment
) : (RecyclerView, Int, View) -> Unit {

    override fun invoke(
        recyclerView: RecyclerView,
        position: Int,
        itemView: View
    ) {
        val snapHelper = fragment.snapHelper
        val panelRecycler = fragment.binding.panelRecycler
        val snapView = snapHelper.findSnapView(panelRecycler.layoutManager)
        // A null snap view never equals a real item view, so in that case the tap scrolls instead
        // of selecting.
        if (snapView == itemView) {
            // 点中居中的item
            val adapter = rv.adapter as WatermarkFragment.FuncPanelAdapter
            val model = adapter.dataSet[position]
            fragment.onFuncSelected(model)
            // The same position both reads the adapter's model and becomes the highlighted
            // selection.
            fragment.funcAdapter.selectedPosition = position
        } else {
            // 侧边的item 移动到中间
            rv.smoothScrollToPosition(position)
        }
    }
}
