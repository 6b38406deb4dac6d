/*
 * Tints the close button and overflow icon of a contextual action bar. The caller posts it on a
 * window's decor view and passes in the color. It looks up the close button, tints it if it is an
 * ImageView, and paints its parent ActionBarContextView with the styler's surface color. It then
 * reaches the bar's private menu presenter by reflection to read the overflow icon, tint it and
 * set it back.
 */
package app.theme

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.ActionBarContextView
import io.zalmedor.pipphotos.R
import java.lang.reflect.Field
import java.lang.reflect.Method

class ActionModeCloseTinter(
    private val view: View,
    private val styler: ThemeStyler,
    private val activity: Activity,
    @param:ColorInt private val color: Int
) : Runnable {

    @SuppressLint("PrivateApi", "SoonBlockedPrivateApi")
    override fun run() {
        // The framework's own close-button id is tried first, resolved by name at run time. If
        // nothing matches, the app's R.id.action_mode_close_button is used instead.
        var button: View? = view.findViewById(
            activity.resources.getIdentifier("action_mode_close_button", "id", "android")
        )
        if (button == null) {
            button = view.findViewById(R.id.action_mode_close_button)
        }
        if (button != null) {
            if (button is ImageView) {
                (button as ImageView).setImageDrawable(
                    styler.tintDrawable(
                        color,
                        (button as ImageView).drawable
                    )
                )
            }
            val parent: ViewParent? = button.parent
            // The bar recoloring runs only when the button sits directly inside an
            // ActionBarContextView. With any other parent, only the button's own image is tinted.
            if (parent is ActionBarContextView) {

                parent.setBackgroundColor(styler.surfaceColor)

                // The presenter field is looked up on the superclass, so the field must be
                // declared there and not on the runtime class itself. With no superclass the
                // method returns and the overflow icon keeps its color.
                val superClass = parent.javaClass.superclass
                if (superClass == null) {
                    return
                }

                // The overflow icon is only reachable through the private menu presenter
                try {
                val mActionMenuPresenter: Field =
                    superClass.getDeclaredField("mActionMenuPresenter")
                mActionMenuPresenter.isAccessible = true

                val actionMenuPresenter = mActionMenuPresenter.get(parent)
                val mOverFlowButton: Method =
                    actionMenuPresenter.javaClass.getDeclaredMethod("getOverflowIcon")
                mOverFlowButton.isAccessible = true
                // Reflection errors here are caught below so the overflow icon is left untinted.
                val overflowIcon: Drawable = mOverFlowButton.invoke(actionMenuPresenter) as Drawable

                val mSetOverflowIcon: Method = actionMenuPresenter.javaClass.getDeclaredMethod(
                    "setOverflowIcon",
                    Drawable::class.java
                )
                mSetOverflowIcon.isAccessible = true

                // Setting the icon back is needed because tintDrawable may return a wrapper and
                // not the same drawable it was given.
                mSetOverflowIcon.invoke(actionMenuPresenter, styler.tintDrawable(color, overflowIcon))
                } catch (e: Exception) {
                }
            }
        }
    }
}
