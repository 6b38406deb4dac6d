/*
 * Provides a preference category header whose title color comes from the app's theme helper, which
 * receives this category and can call setTitleColor. Binding strips the title container's padding,
 * zeroes the icon frame's minimum width and captures the title view. It then applies the category
 * color once and registers as a theme observer, so onFinished can repeat it.
 */
package io.zalmedor.pipphotos.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.preference.PreferenceViewHolder
import app.theme.Callback
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R

class PreferenceCategory : androidx.preference.PreferenceCategory, Callback {

    var titleView: TextView? = null
        private set

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Does nothing until a bind has captured titleView.
     */
    fun setTitleColor(@ColorInt color: Int) {
        titleView?.setTextColor(color)
    }

    override fun onFinished() {
        try {
            PhotosApp.instance.getThemeHelper().applyCategoryColor(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // Remove the padding of the title's container
        val titleFrame = holder?.itemView?.findViewById<View>(android.R.id.title)
        // Zeroes the start, top, end and bottom padding of the title's parent, so the heading is
        // not inset.
        if (titleFrame != null) {
            (titleFrame.parent as View).setPaddingRelative(0, 0, 0, 0)
        }
        val iconFrame = holder?.itemView?.findViewById<View>(R.id.icon_frame)
        iconFrame?.setMinimumWidth(0)
        titleView = holder?.findViewById(android.R.id.title) as TextView
        try {
            val themeHelper = PhotosApp.instance.getThemeHelper()
            themeHelper.applyCategoryColor(this)
            themeHelper.addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
