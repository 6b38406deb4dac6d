/*
 * Provides two fixed colour sets, LIGHT and DARK, each holding eight ARGB ints that are read
 * through getters by role: background, surface, accent, title text, body text, icon, hint and
 * divider.
 */
package app.account;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public enum ThemePalette {
    /**
     * Color.parseColor runs when the enum class loads, so a malformed string here would fail class
     * initialisation rather than a later lookup; six-digit strings give fully opaque colours.
     */
    LIGHT(Color.parseColor("#F5F5F5"), // background
            Color.WHITE, // backgroundSurface
            Color.WHITE,  //accent
            Color.parseColor("#616161"),  //"title_text",
            Color.parseColor("#757575"),  // "body_text",
            Color.parseColor("#757575"),  // icon_color
            Color.parseColor("#757575"),  // hint_color
            Color.parseColor("#757575")),  // divider_color),

    DARK(Color.parseColor("#000000"),  // background
            Color.parseColor("#202020"),  // backgroundSurface
            Color.parseColor("#000000"),  //accent
            Color.parseColor("#FFFFFF"),  //"title_text",
            Color.parseColor("#F5F5F5"),  // "body_text",
            Color.parseColor("#FFFFFF"),  // icon_color
            Color.parseColor("#BDBDBD"),  // hint_color
            Color.parseColor("#EEEEEE")); // divider_color);


    /**
     * Public final ints set once by the constructor; the getters return the same values, so both
     * ways of reading give identical colours.
     */
    public final int backgroundColor;
    public final int surfaceColor;
    public final int accentColor;
    public final int titleText;
    public final int bodyText;
    public final int iconColor;
    public final int hintColor;
    public final int dividerColor;

    /**
     * Arguments arrive in field order: background, surface, accent, title, body, icon, hint,
     * divider. Because all are plain ints, swapping two in a constant silently swaps their roles.
     */
    ThemePalette(@ColorInt int backgroundColor,
                 @ColorInt int surfaceColor,
                 @ColorInt int accentColor,
                 @ColorInt int titleText,
                 @ColorInt int bodyText,
                 @ColorInt int iconColor,
                 @ColorInt int hintColor,
                 @ColorInt int dividerColor) {

        this.backgroundColor = backgroundColor;
        this.surfaceColor = surfaceColor;
        this.accentColor = accentColor;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.iconColor = iconColor;
        this.hintColor = hintColor;
        this.dividerColor = dividerColor;
    }

    public final int getIconColor() {
        return this.iconColor;
    }

    public final int getBodyText() {
        return this.bodyText;
    }

    public final int getTitleText() {
        return this.titleText;
    }

    public final int getAccentColor() {
        return this.accentColor;
    }

    public final int getHintColor() {
        return this.hintColor;
    }

    public final int getDividerColor() {
        return this.dividerColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getSurfaceColor() {
        return this.surfaceColor;
    }
}
