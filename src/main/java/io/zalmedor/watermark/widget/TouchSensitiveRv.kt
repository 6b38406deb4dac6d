package io.zalmedor.watermark.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Function panel list that tells a scroll the user drags from one it starts itself: after a
 * finger goes down the next idle snap may select its item (canAutoSelected), while a
 * smoothScrollToPosition (a tap on a side item) only centres it.
 */
class TouchSensitiveRv @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var canAutoSelected = true

    /**
     * A new finger down re-arms auto-selection, undoing any false left by an earlier
     * smoothScrollToPosition.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            canAutoSelected = true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Cleared before super starts the scroll, so the idle state that scroll ends in finds the flag
     * false.
     */
    override fun smoothScrollToPosition(position: Int) {
        canAutoSelected = false
        super.smoothScrollToPosition(position)
    }
}
