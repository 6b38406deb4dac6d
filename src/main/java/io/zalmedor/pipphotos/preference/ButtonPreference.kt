/*
 * Provides a settings row with a title, summary and button, whose views are captured during
 * binding and recolored from the app's theme helper. Binding hides the icon frame and sends button
 * clicks to both the listener and the lambda callback. It then sets the button label from
 * buttonTextRes and applies theme colors once. Finally it registers the preference as a theme
 * observer, so later onFinished calls can restyle the same views.
 */
package io.zalmedor.pipphotos.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.theme.Callback
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R

class ButtonPreference(context: Context, attrs: AttributeSet) :
    Preference(context, attrs), Callback {

    var titleView: TextView? = null
        private set

    var summaryView: TextView? = null
        private set

    var button: Button? = null
        private set

    /**
     * String resource id for the button label. It is read only during binding, so set it before
     * the row is bound.
     */
    var buttonTextRes = 0

    var listener: ButtonClickListener? = null
    var clickCallback: ((Button) -> Unit)? = null

    init {
        layoutResource = R.layout.preference_item_button
    }

    interface ButtonClickListener {

        fun onButtonClick(button: Button)
    }

    // Applies the current theme colors to the bound views
    override fun onFinished() {
        // The views stay null until the first bind, hence the safe calls. Any exception from the
        // theme helper is printed, not thrown.
        try {
            PhotosApp.instance.getThemeHelper().run {
                titleView?.setTextColor(textColor)
                summaryView?.setTextColor(hintColor)
                button?.let { applyButton(it) }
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
        button = holder?.findViewById(R.id.button) as Button
        button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onButtonClick(view as Button)
                clickCallback?.invoke(view as Button)
            }
        })
        button?.setText(buttonTextRes)

        onFinished()
        try {
            PhotosApp.instance.getThemeHelper().addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
