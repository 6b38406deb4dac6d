/*
 * Keeps the app's theme colors and pushes them onto many kinds of views, menus, system bars and
 * drawables. Two Theme2 values back every color getter: lightTheme, built from
 * PropertiesRepository, and a fixed darkTheme. currentTheme picks between them using the nightMode
 * flag, which changes only when updateNightMode reads a boolean resource. The color setters change
 * lightTheme in place and write the same value to the repository. Views styled before a change
 * keep their old colors until an apply method runs again; notifyThemeChanged calls every
 * registered Callback in the order they were added so they can do that.
 */
package app.theme

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuItemCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.utils.MDUtil
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import app.account.PropertiesRepository
import app.account.Theme
import app.account.Theme2
import app.account.ThemePalette
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.preference.ColorPreference
import io.zalmedor.pipphotos.preference.PreferenceCategory
import io.zalmedor.pipphotos.widget.EmptyLayout
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import moe.feng.common.view.breadcrumbs.BreadcrumbsView

class ThemeStyler(
    private val context: Context,
    private val propertiesRepository: PropertiesRepository
) {

    companion object {
        /**
         * Colors are compared as signed packed ints, so for opaque colors the red byte weighs
         * most. For example, opaque white is -1, which is greater than this value (-1710619), so
         * white counts as light; opaque black (-16777216) does not.
         */
        val LIGHT_GRAY_THRESHOLD = Color.rgb(0xE5, 0xE5, 0xE5)
    }

    /**
     * Stays false until updateNightMode runs. Until then every getter reads lightTheme.
     */
    private var nightMode: Boolean = false

    /**
     * Read from the repository only once, at construction. After that the setters below keep this
     * object and the repository in step.
     */
    private var lightTheme: Theme2 = Theme2(
        propertiesRepository.primaryColor,
        propertiesRepository.accentColor,
        propertiesRepository.contentStrategy
    )

    /**
     * None of the setters touch this theme, so in night mode the colors stay fixed whatever the
     * user picks.
     */
    private val darkTheme: Theme2 = Theme2(
        Color.BLACK, Color.parseColor("#529AF8"), ThemePalette.DARK
    )

    /**
     * Held strongly until clearObservers runs. Adding the same callback twice makes it run twice
     * per notification.
     */
    private val observers: MutableList<Callback> = mutableListOf()

    fun addObserver(themeObservable: Callback) {
        observers.add(themeObservable)
    }

    /**
     * Takes effect at once for every getter that goes through currentStrategy, but only while
     * nightMode is false.
     */
    fun setThemeStrategy(strategy: ThemePalette) {
        lightTheme.contentSchemes = strategy
        propertiesRepository.contentStrategy = strategy
    }

    /**
     * Writes to colorAccent. In day mode primaryColor and contrastTextColor read this value.
     */
    fun setPrimaryColor(@ColorInt color: Int) {
        lightTheme.colorAccent = color
        propertiesRepository.accentColor = color
    }

    /**
     * Writes to colorPrimary. surfaceColor reads it, and the light-surface checks in iconColor and
     * the breadcrumb colors compare it with LIGHT_GRAY_THRESHOLD.
     */
    fun setSurfaceColor(@ColorInt color: Int) {
        lightTheme.colorPrimary = color
        propertiesRepository.primaryColor = color
    }

    fun applyButton(button: Button) {
        button.setBackgroundColor(primaryColor)
        button.setTextColor(contrastTextColor)
    }

    fun applyCompoundButtonTint(compoundButton: CompoundButton) {
        // The checked state is listed first so checked buttons take primaryColor. Any other state
        // falls through to grey_500.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                primaryColor,
                ContextCompat.getColor(context, R.color.grey_500)
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            compoundButton.buttonTintList = colorStateList
        } else {
            CompoundButtonCompat.setButtonTintList(compoundButton, colorStateList)
        }
    }

    fun applyCursorColor(editText: EditText, color: Int) {
        // Below Android Q the cursor drawable can only be swapped by reflection. Any failure is
        // swallowed and the field keeps the default cursor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before API 29 the cursor drawable can only be replaced through private TextView fields
            try {
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                val drawableResId = field.getInt(editText)
                val fEditor = TextView::class.java.getDeclaredField("mEditor")
                fEditor.isAccessible = true
                val obj = fEditor.get(editText)
                val drawable =
                    obj.javaClass.getDeclaredField("mCursorDrawable")
                drawable.isAccessible = true
                // The cursor field is filled with a two-element array. Both entries are built from
                // the same resource with an SRC_IN filter, so each keeps only the shape's alpha
                // and takes the given color.
                val drawables = arrayOfNulls<Drawable>(2)
                drawables[0] = editText.context.resources.getDrawable(drawableResId)
                drawables[1] = editText.context.resources.getDrawable(drawableResId)
                drawables[0]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                drawables[1]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                drawable.set(obj, drawables)
            } catch (ignored: Throwable) {
            }
        } else {
            // From Q onward a plain rectangle, 2dp wide and filled with the color, replaces the
            // cursor through the public API.
            val shape = ShapeDrawable(RectShape())
            shape.intrinsicWidth = DimensionUtils.dpToPx(2F)
            val paint = shape.paint
            paint.color = color
            editText.setTextCursorDrawable(shape)
        }
    }

    fun applyProgressTint(progressBar: ProgressBar) {
        // SRC_ATOP keeps the spinner's shape and paints primaryColor over its visible pixels.
        progressBar.indeterminateDrawable.setColorFilter(
            PorterDuffColorFilter(
                primaryColor,
                PorterDuff.Mode.SRC_ATOP
            )
        )
    }

    fun applyDrawerToggleColor(toggle: ActionBarDrawerToggle) {
        toggle.drawerArrowDrawable.color = tintColor
    }

    fun applyToolbarColors(toolbar: Toolbar?) {
        // A null toolbar is ignored. Title, subtitle and icons all share menuIconColor.
        toolbar?.apply {
            setBackgroundColor(surfaceColor)
            val iconColor = menuIconColor
            setTitleTextColor(iconColor)
            setSubtitleTextColor(iconColor)
            // Toolbar icons that are null stay null because tintDrawable passes null straight
            // through.
            setOverflowIcon(tintDrawable(iconColor, overflowIcon))
            setNavigationIcon(tintDrawable(iconColor, navigationIcon))
            // The extra title view is optional; if the layout has no such id, nothing happens.
            findViewById<TextView>(R.id.bottom_app_bar_title)?.setTextColor(iconColor)
        }
    }

    fun applyFastScrollColor(recyclerView: RecyclerView) {
        val drawable = getTintedDrawable(primaryColor, R.drawable.fastscroll_handle)
        // Builds and attaches a new fast scroller each time it is called, with its thumb tinted
        // primaryColor.
        FastScrollerBuilder(recyclerView).also {
            it.useMd2Style()
            it.setThumbDrawable(drawable)
            it.build()
        }
    }

    fun applyRefreshColors(refreshIndicator: SwipeRefreshLayout) {
        refreshIndicator.setColorSchemeColors(primaryColor)
    }

    fun applyBottomBarColors(bar: BottomAppBar?) {
        bar?.apply {
            // The bar's background is set as a tint list and not through setBackgroundColor.
            backgroundTint = ColorStateList.valueOf(surfaceColor)
            val iconColor = menuIconColor
            setTitleTextColor(iconColor)
            setSubtitleTextColor(iconColor)
            setOverflowIcon(tintDrawable(iconColor, overflowIcon))
            setNavigationIcon(tintDrawable(iconColor, navigationIcon))
        }
    }

    fun applyFabColors(fab: FloatingActionButton, @DrawableRes res: Int) {
        fab.supportBackgroundTintList = ColorStateList.valueOf(primaryColor)
        // The icon tint depends on primaryColor. A light accent such as white (-1) gives a
        // grey_600 icon; a darker accent gives a white icon.
        fab.imageTintList = createStateColorList(primaryColor)
        fab.setImageDrawable(ContextCompat.getDrawable(context, res))
    }

    fun applyNavHeader(headLayout: View) {
        headLayout.setBackgroundColor(surfaceColor)
        headLayout.findViewById<TextView>(R.id.nav_header_title).setTextColor(headerTextColor)
    }

    fun applyNavigationColors(navigationView: NavigationView) {
        // Checked items use primaryColor and unchecked ones use selectedColor, which is the
        // strategy's dividerColor. This holds in both day and night mode.
        val xx = if (!nightMode) {
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    primaryColor,
                    selectedColor
                )
            )
        } else {
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    primaryColor,
                    selectedColor
                )
            )
        }
        navigationView.itemTextColor = xx
        navigationView.itemIconTintList = xx

        val menu = navigationView.menu
        // Only top-level items are visited; their titles get a span colored with dividerColor,
        // which comes from the strategy's hintColor.
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            colorMenuItemTitle(item, dividerColor)
        }
        navigationView.setBackgroundColor(windowBackground)
    }

    fun applyTabColors(tabLayout: TabLayout) {
        tabLayout.setBackgroundColor(surfaceColor)
        tabLayout.setSelectedTabIndicatorColor(primaryColor)
        tabLayout.setTabTextColors(
            menuIconColor,
            primaryColor
        )
    }

    fun applyInputLayoutColors(inputLayout: TextInputLayout) {
        // The empty state set matches every state, so it has to come last. Listed first, it would
        // hide the focused color.
        inputLayout.setDefaultHintTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
                    intArrayOf()
                ),
                intArrayOf(
                    primaryColor,
                    hintColor
                )
            )
        )
        inputLayout.setEndIconTintList(
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_500)))
        inputLayout.setBoxStrokeColorStateList(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_focused, android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    primaryColor,
                    ContextCompat.getColor(context, R.color.grey_500)
                )
            )
        )
        // The input layout may have no EditText attached yet; in that case text and cursor color
        // are skipped.
        inputLayout.editText?.also {
            it.setTextColor(textColor)
            applyCursorColor(it, primaryColor)
        }
    }

    fun applyCategoryColor(preferenceCategory: PreferenceCategory) {
        preferenceCategory.setTitleColor(primaryColor)
    }

    /**
     * Both preference swatches show the stored lightTheme values, even in night mode.
     */
    fun applyPrimaryPreferenceColor(colorPrimaryPref: ColorPreference) {
        colorPrimaryPref.setColor(lightTheme.colorPrimary)
    }

    fun applyAccentPreference(colorAccentPref: ColorPreference) {
        colorAccentPref.setColor(lightTheme.colorAccent)
    }

    fun applyEmptyLayoutColors(emptyLayout: EmptyLayout) {
        emptyLayout.setEmptyTextColor(textColor)
        emptyLayout.setEmptyProgressColor(primaryColor)
    }

    fun applyBreadcrumbColors(breadcrumbsView: BreadcrumbsView) {
        breadcrumbsView.setBackgroundColor(surfaceColor)
        breadcrumbsView.setTextColor(breadcrumbTextColors)
        breadcrumbsView.setSelectedTextColor(breadcrumbSelectedTextColors)
        // The setters only store the colors; applyColors is called last so the view redraws with
        // them.
        breadcrumbsView.applyColors()
    }

    /**
     * Recurses into each submenu, so every icon at every depth is tinted menuIconColor. A null
     * menu is ignored.
     */
    fun applyMenuColors(menu: Menu?) {
        menu?.apply {
            for (index in 0 until size()) {
                val menuItem = getItem(index)
                MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(menuIconColor))
                if (menuItem.hasSubMenu()) {
                    applyMenuColors(menuItem.subMenu)
                }
            }
        }
    }

    fun applyActionModeColors(activity: Activity?, mode: ActionMode?) {
        val iconColor = menuIconColor
        // The title is swapped for a spanned copy in menuIconColor. A mode without a title is left
        // as it is.
        if (mode != null && mode.title != null) {
            mode.title = colorText(mode.title!!, iconColor)
        }
        activity?.window?.decorView?.apply {
            // The close-button tint is posted and not run now, so it runs on a later pass of the
            // main loop, after the current call returns.
            post(ActionModeCloseTinter(this, this@ThemeStyler, activity, iconColor))
        }
    }

    fun showSystemBars(activity: Activity) {
        ImmersionBar.with(activity).also {
            // The status bar uses surfaceColor. The navigation bar uses statusBarIconColor, which
            // depends on nightMode and the repository's navBarStrategy.
            it.statusBarColorInt(surfaceColor)
            it.navigationBarColorInt(statusBarIconColor)
            it.autoDarkModeEnable(true)
            it.hideBar(BarHide.FLAG_SHOW_BAR)
            it.fullScreen(true)
            it.titleBar(activity.findViewById<View>(R.id.toolbar))
        }.init()
    }

    fun hideSystemBars(activity: Activity) {
        ImmersionBar.with(activity).also {
            it.autoDarkModeEnable(true)
            it.hideBar(BarHide.FLAG_HIDE_BAR)
            it.fullScreen(true)
        }.init()
    }

    fun applyStatusBarStyle(activity: Activity) {
        ImmersionBar.with(activity).also {
            it.fitsSystemWindows(true)
            it.statusBarColorInt(surfaceColor)
            it.navigationBarColorInt(statusBarIconColor)
            it.autoDarkModeEnable(true)
        }.init()
    }

    fun notifyThemeChanged() {
        observers.forEach(Callback::onFinished)
    }

    fun applyWindowBackground(activity: Activity) {
        // The first child of the content frame is the root of the activity's layout. If the frame
        // is empty or not a ViewGroup, nothing is painted.
        val view = activity.findViewById<View>(android.R.id.content)
        if (view is ViewGroup && view.childCount > 0) {
            view.getChildAt(0).setBackgroundColor(windowBackground)
        }
    }

    fun clearObservers() {
        observers.clear()
    }

    fun updateNightMode(activity: Activity) {
        // This is the only place nightMode changes, so it has to run before the getters reflect
        // the current configuration. isNightMode reads the same resource but does not store it.
        nightMode = activity.resources.getBoolean(R.bool.pp_night_mode)
    }

    fun isNightMode(activity: Activity): Boolean {
        return activity.resources.getBoolean(R.bool.pp_night_mode)
    }

    val dragHandleDrawable: Drawable
        get() = getTintedDrawable(handleColor, R.drawable.ic_drag_handle_black_24dp)

    /**
     * A null drawable gives null. DrawableCompat.wrap may return a wrapper, so callers must use
     * the returned drawable and not the original.
     */
    fun tintDrawable(@ColorInt color: Int, drawable: Drawable?): Drawable? {
        return drawable?.run {
            DrawableCompat.wrap(this).also { DrawableCompat.setTint(it, color) }
        }
    }

    fun createStateDrawable(@ColorInt baseColor: Int, @DrawableRes resId: Int): StateListDrawable {
        val states = StateListDrawable()
        val enableColor: Int
        val disableColor: Int
        // With a white baseColor (-1), enabled is grey_600 and disabled is grey_900. With a dark
        // baseColor, enabled is white (-1) and disabled is LTGRAY.
        if (baseColor > LIGHT_GRAY_THRESHOLD) {
            enableColor = ContextCompat.getColor(context, R.color.grey_600)
            disableColor = ContextCompat.getColor(context, R.color.grey_900)
        } else {
            enableColor = -1
            disableColor = Color.LTGRAY
        }
        states.addState(
            intArrayOf(android.R.attr.state_enabled),
            getTintedDrawable(enableColor, resId)
        )
        states.addState(
            intArrayOf(-android.R.attr.state_enabled),
            getTintedDrawable(disableColor, resId)
        )
        return states
    }

    fun photoDrawable(): Drawable {
        return getTintedDrawable(
            ContextCompat.getColor(context, R.color.grey_500),
            R.drawable.ic_baseline_photo_36
        )
    }

    /**
     * Same threshold and colors as createStateDrawable, but as a color list for tinting and not a
     * drawable.
     */
    fun createStateColorList(@ColorInt baseColor: Int): ColorStateList {
        val enableColor: Int
        val disableColor: Int
        if (baseColor > LIGHT_GRAY_THRESHOLD) {
            enableColor = ContextCompat.getColor(context, R.color.grey_600)
            disableColor = ContextCompat.getColor(context, R.color.grey_900)
        } else {
            enableColor = -1
            disableColor = Color.LTGRAY
        }
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                enableColor,
                disableColor
            )
        )
    }

    /**
     * The span covers the whole text. Empty text gives a 0..0 span and an empty result.
     */
    fun colorText(text: CharSequence, @ColorInt color: Int): CharSequence {
        return SpannableStringBuilder().apply {
            append(text)
            setSpan(ForegroundColorSpan(color), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun colorMenuItemTitle(menuItem: MenuItem, @ColorInt color: Int) {
        val title = menuItem.title
        // The title is read before it is replaced, so the new spanned title holds the same
        // characters as the old one.
        menuItem.title = SpannableStringBuilder().apply {
            append(title)
            setSpan(ForegroundColorSpan(color), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun createFolderDrawable(): Drawable {
        return getTintedDrawable(
            ContextCompat.getColor(context, R.color.grey_500),
            R.drawable.ic_create_new_folder_black_36dp
        )
    }

    fun folderDrawable(): Drawable {
        return getTintedDrawable(
            ContextCompat.getColor(context, R.color.grey_500),
            R.drawable.ic_folder_black_36dp
        )
    }

    fun uncheckedRadioDrawable(): Drawable {
        return getTintedDrawable(Color.GRAY, R.drawable.ic_radio_button_unchecked_black_24dp)
    }

    fun checkCircleDrawable(): Drawable {
        return getTintedDrawable(primaryColor, R.drawable.ic_check_circle_black_24dp)
    }

    @get:ColorInt
    val tintColor: Int
        get() = iconColor

    /**
     * Disabled views get primaryColor with alpha 85 out of 255, about a third opaque; the red,
     * green and blue values are kept.
     */
    val tintStateList: ColorStateList get() {
        val color = primaryColor
        val transColor =
            Color.argb(85, Color.red(color), Color.green(color), Color.blue(color))
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                color,
                transColor
            )
        )
    }

    /**
     * The !! throws if the resource id gives no drawable.
     */
    fun getTintedDrawable(@ColorInt color: Int, drawableId: Int): Drawable {
        return DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId)!!).also {
            DrawableCompat.setTint(it, color)
        }
    }

    val breadcrumbTextColors: ColorStateList
        get() = if (!nightMode && lightTheme.colorPrimary > LIGHT_GRAY_THRESHOLD) {
            ColorStateList.valueOf(Color.argb(170, 0x75, 0x75, 0x75))
        } else {
            ColorStateList.valueOf(Color.argb(170, 255, 255, 255))
        }

    val breadcrumbSelectedTextColors: ColorStateList
        get() = if (!nightMode && lightTheme.colorPrimary > LIGHT_GRAY_THRESHOLD) {
            ColorStateList.valueOf(Color.rgb(0x75, 0x75, 0x75))
        } else {
            ColorStateList.valueOf(Color.rgb(255, 255, 255))
        }

    val menuIconColor: Int
        @ColorInt get() = iconColor

    val primaryColor: Int
        /**
         * Reads colorAccent of the current theme, so in night mode it returns darkTheme's fixed
         * accent.
         */
        @ColorInt get() = currentTheme.colorAccent

    val secondaryColor: Int
        @ColorInt get() = currentStrategy.accentColor

    val iconColor: Int
        /**
         * The check uses lightTheme directly, but the nightMode guard makes night mode always give
         * white (-1).
         */
        @ColorInt get() = if (!nightMode && lightTheme.colorPrimary > LIGHT_GRAY_THRESHOLD) {
            ContextCompat.getColor(context, R.color.grey_600)
        } else {
            -1
        }

    val textColor: Int
        @ColorInt get() = currentStrategy.titleText

    val windowBackground: Int
        @ColorInt get() = currentStrategy.backgroundColor

    /**
     * Night mode forces opaque black. Otherwise the when covers every Theme value, and
     * FOLLOW_PRIMARY uses the current theme's surface color.
     */
    val statusBarIconColor: Int
        get() = if (nightMode) {
            -0x1000000
        } else {
            when (propertiesRepository.navBarStrategy) {
                Theme.DARK -> -0x1000000
                Theme.LIGHT -> -0x1
                Theme.FOLLOW_PRIMARY -> currentTheme.colorPrimary
            }
        }

    val highlightColor: Int
        @ColorInt get() = currentStrategy.surfaceColor

    /**
     * Each read builds a new ColorDrawable.
     */
    val backgroundColor: ColorDrawable
        get() = ColorDrawable(windowBackground)

    val surfaceColor: Int
        @ColorInt get() = currentTheme.colorPrimary

    val headerTextColor: Int
        @ColorInt get() = iconColor

    val contrastTextColor: Int
        /**
         * Gives black only in day mode when MDUtil finds the accent not dark, or when its alpha is
         * below 50. Otherwise it gives white; for example, an accent with alpha 30 gets black
         * text.
         */
        @ColorInt get() = if (!nightMode && (!with(MDUtil) {
                lightTheme.colorAccent.isColorDark()
            } || Color.alpha(lightTheme.colorAccent) < 50)
        ) Color.BLACK else Color.WHITE

    val currentStrategy: ThemePalette
        get() = currentTheme.contentSchemes

    val currentTheme: Theme2
        get() = if (nightMode) darkTheme else lightTheme

    val handleColor: Int
        @ColorInt get() = currentStrategy.iconColor

    val hintColor: Int
        @ColorInt get() = currentStrategy.bodyText

    val dividerColor: Int
        @ColorInt get() = currentStrategy.hintColor

    val selectedColor: Int
        @ColorInt get() = currentStrategy.dividerColor

    fun applyNightMode() {
        // Passes the stored night-mode setting to AppCompat as its default for the process.
        AppCompatDelegate.setDefaultNightMode(
            propertiesRepository.nightMode
        )
    }

}
