/*
 * Provides a settings row that shows a round color swatch beside its title and summary, keeping
 * the chosen color in a plain field. Each constructor sets the same layout. Binding hides the icon
 * frame, captures the views and paints the swatch from the stored color. It then applies theme
 * text colors and registers as a theme observer.
 */
package io.zalmedor.pipphotos.preference

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.theme.Callback
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.widget.CircleView

class ColorPreference : Preference, Callback {

    var titleView: TextView? = null
        private set

    var summaryView: TextView? = null
        private set
    private var colorPreview: CircleView? = null
    /**
     * Exposed as a Java field, so Java callers read and write it directly. Writing it that way
     * skips repainting the swatch, unlike setColor.
     */
    @JvmField
    var color = Color.WHITE

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_item_color
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutResource = R.layout.preference_item_color
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.preference_item_color
    }

    /**
     * Stores the color and repaints the swatch if it is already bound. Before binding, the stored
     * value is used when onBindViewHolder runs.
     */
    fun setColor(@ColorInt color: Int) {
        this.color = color
        colorPreview?.setBackgroundColor(color)
    }

    // Applies the current theme colors to the title and summary
    override fun onFinished() {
        try {
            PhotosApp.instance.getThemeHelper().run {
                titleView?.setTextColor(textColor)
                summaryView?.setTextColor(hintColor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.findViewById(R.id.icon_frame)?.visibility = View.GONE
        titleView = holder?.findViewById(android.R.id.title) as? TextView
        summaryView = holder?.findViewById(android.R.id.summary) as? TextView
        colorPreview = holder?.findViewById(R.id.iv_color_preview) as CircleView
        colorPreview?.setBackgroundColor(color)
        onFinished()
        try {
            PhotosApp.instance.getThemeHelper().addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
