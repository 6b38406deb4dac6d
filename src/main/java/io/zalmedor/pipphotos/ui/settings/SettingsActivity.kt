/*
 * Settings screen that hosts SettingsFragment in the content frame and answers its callbacks as
 * SettingsFragment.SettingsListener. A colour-scheme request opens a colour chooser that starts on
 * the current theme colour. A pick is written to the theme helper, then the activity's own views
 * and the fragment's theme settings are reapplied. A refresh request only records an OK result
 * carrying a boolean extra, which reaches the caller when this activity finishes. Dependencies are
 * injected in onCreate before the layout is set.
 */
package io.zalmedor.pipphotos.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.account.PageEvent
import app.activity2.initToolbar
import app.base.ActionModeHost
import app.settings.SettingsComponentImpl
import app.settings.SettingsFragment
import app.settings.ThemeColor
import app.theme.LogUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.color.colorChooser
import io.zalmedor.pipphotos.R

class SettingsActivity : ActionModeHost(), SettingsFragment.SettingsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes straight after super.onCreate, before the layout, toolbar and fragment
        // are set up.
        SettingsComponentImpl.builder().setAppComponent(appComponent).build().inject(this)
        setContentView(R.layout.activity_fragment)
        initToolbar(findViewById(R.id.toolbar), true, getString(R.string.pp_settings_title))
        // After a recreation the fragment manager restores the settings fragment itself.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.contentFrame, SettingsFragment())
                .commit()
        }
    }

    /**
     * Primary is the bar colour (ThemeStyler's surface colour), accent is ThemeStyler's primary
     * colour; the bars and the colour previews are repainted at once.
     */
    override fun onColorSchemeSelected(themeColor: ThemeColor) {
        // Seeds the chooser with the colour now in use: COLOR_ACCENT, for example, opens on the
        // theme's primary colour. NONE returns before any dialog is built.
        val initialColor = when (themeColor) {
            ThemeColor.COLOR_PRIMARY -> themeHelper.surfaceColor
            ThemeColor.COLOR_ACCENT -> themeHelper.primaryColor
            ThemeColor.NONE -> return
        }
        val title = if (themeColor == ThemeColor.COLOR_PRIMARY) R.string.pp_settings_pref_title_color_primary
            else R.string.pp_settings_pref_title_color_accent
        MaterialDialog(this).show {
            title(title)
            // Offers 21 preset swatches plus a custom ARGB entry. In the callback the else branch
            // can only be COLOR_ACCENT, since NONE has already returned.
            colorChooser(COLORS, initialSelection = initialColor, allowCustomArgb = true) { _, color ->
                when (themeColor) {
                    ThemeColor.COLOR_PRIMARY -> themeHelper.setSurfaceColor(color)
                    else -> themeHelper.setPrimaryColor(color)
                }
                // Theme colours are stored first, then the activity repaints its own views and the
                // fragment refreshes. The as? cast turns the fragment step into a no-op when
                // contentFrame holds anything other than a SettingsFragment.
                attachViews()
                (supportFragmentManager.findFragmentById(R.id.contentFrame) as? SettingsFragment)
                    ?.applyThemeSettings()
            }
            positiveButton(R.string.pp_common_positive)
            negativeButton(R.string.pp_common_negative)
            // The button tint is read once, when the dialog is built, so a colour picked inside
            // this dialog does not retint its own buttons.
            getActionButton(WhichButton.POSITIVE).updateTextColor(themeHelper.primaryColor)
            getActionButton(WhichButton.NEGATIVE).updateTextColor(themeHelper.primaryColor)
        }
    }

    /**
     * The main screen reloads its startup pages when Settings returns with this flag.
     */
    override fun onRefreshRequested() {
        // setResult only stores the result: it is delivered when this activity finishes, and a
        // later call replaces it.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_STARTUP_PAGE_FORCED, true))
    }

    // ActionModeHost reads the swipe-back edge from the stored setting on every touch, so the new
    // edge applies as soon as the presenter has stored it.
    override fun onSwipeBackChanged(swipeBack: PageEvent) {
        LogUtils.logInfo(tag, "onSwipeBackChanged: $swipeBack")
    }

    companion object {
        private const val EXTRA_STARTUP_PAGE_FORCED = "extra.STARTUP_PAGE_FORCED"

        private val COLORS = intArrayOf(
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
            Color.parseColor("#673AB7"), Color.parseColor("#3F51B5"), Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"), Color.parseColor("#00BCD4"), Color.parseColor("#009688"),
            Color.parseColor("#4CAF50"), Color.parseColor("#8BC34A"), Color.parseColor("#CDDC39"),
            Color.parseColor("#FFEB3B"), Color.parseColor("#FFC107"), Color.parseColor("#FF9800"),
            Color.parseColor("#FF5722"), Color.parseColor("#795548"), Color.parseColor("#9E9E9E"),
            Color.parseColor("#607D8B"), Color.BLACK, Color.WHITE
        )

        fun newIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
