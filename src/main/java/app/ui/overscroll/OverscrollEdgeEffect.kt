/*
 * Wraps EdgeEffect so that, besides the standard edge effect, the RecyclerView's visible items
 * slide sideways while the user pulls past the edge. Each pull moves every child and cancels its
 * spring. A release restarts the springs from where the pulls left them, and an absorbed fling
 * starts them with a velocity. Every child's holder is cast to BaseViewHolder, so a list holding
 * any other holder type throws ClassCastException here.
 */
package app.ui.overscroll

import android.content.Context
import android.widget.EdgeEffect

import androidx.recyclerview.widget.RecyclerView

import app.common.ui.base.BaseViewHolder

class OverscrollEdgeEffect(
        private val recyclerView: RecyclerView,
        private val direction: Int,
        context: Context
) : EdgeEffect(context) {

    // Moves every visible child sideways by a share of the pull distance and stops its spring.
    fun shiftChildren(deltaDistance: Float) {
        // DIRECTION_LEFT shifts right and any other value shifts left; for example, height 1000
        // with deltaDistance 0.1 gives 35 px.
        val translationXDiff = (if (direction == DIRECTION_LEFT) 1 else -1) * recyclerView.height * deltaDistance * 0.35f
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildViewHolder(recyclerView.getChildAt(i)).run {
                (this as BaseViewHolder).itemView.translationX += translationXDiff
                // Cancelling keeps a running spring from moving the view while the finger drives
                // it.
                springAnimation.cancel()
            }
        }
    }

    override fun onAbsorb(velocity: Int) {
        super.onAbsorb(velocity)
        // Same sign rule at half the speed: velocity 2000 on a non-left edge gives -1000.
        val startVelocity = (if (direction == DIRECTION_LEFT) 1 else -1) * velocity * 0.5f
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildViewHolder(recyclerView.getChildAt(i)).run {
                (this as BaseViewHolder).springAnimation.setStartVelocity(startVelocity).start()
            }
        }
    }

    override fun onPull(deltaDistance: Float) {
        super.onPull(deltaDistance)
        shiftChildren(deltaDistance)
    }

    override fun onPull(deltaDistance: Float, displacement: Float) {
        super.onPull(deltaDistance, displacement)
        shiftChildren(deltaDistance)
    }

    override fun onRelease() {
        super.onRelease()
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildViewHolder(recyclerView.getChildAt(i)).run {
                (this as BaseViewHolder).springAnimation.start()
            }
        }
    }

    companion object {
        /**
         * Only this value is tested, so every other direction counts as the opposite edge.
         */
        const val DIRECTION_LEFT = 0
    }

}
