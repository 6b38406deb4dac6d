/*
 * Names three color choices: none, the primary color, or the accent color.
 */
package app.settings;

public enum ThemeColor {
    NONE,
    COLOR_PRIMARY,
    COLOR_ACCENT
}
