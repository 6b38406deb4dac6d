/*
 * Holds a theme's primary and accent colours and its ThemePalette in mutable fields, with equals
 * and hashCode over all three values. Because every field can change after construction, an
 * instance used as a hash key changes its hash when mutated. toString labels the object "Theme".
 */
package app.account;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class Theme2 {

    public int colorPrimary;

    public int colorAccent;

    @NonNull
    public ThemePalette contentSchemes;

    public Theme2(
            @ColorInt final int colorPrimary,
            @ColorInt final int colorAccent,
            @NonNull final app.account.ThemePalette contentSchemes) {
        // A null palette is rejected here and in the setter; only direct writes to the public
        // field can make it null.
        Intrinsics.checkParameterIsNotNull(contentSchemes, "contentSchemes");
        this.colorPrimary = colorPrimary;
        this.colorAccent = colorAccent;
        this.contentSchemes = contentSchemes;
    }

    public final int getColorPrimary() {
        return this.colorPrimary;
    }

    public final void setColorPrimary(final int colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public final int getColorAccent() {
        return this.colorAccent;
    }

    public final void setColorAccent(final int colorAccent) {
        this.colorAccent = colorAccent;
    }

    @NonNull
    public final ThemePalette getContentSchemes() {
        return this.contentSchemes;
    }

    public final void setContentSchemes(@NonNull final app.account.ThemePalette contentSchemes) {
        // The Kotlin-style "<set-?>" name appears in the message when a null palette is passed.
        Intrinsics.checkParameterIsNotNull(contentSchemes, "<set-?>");
        this.contentSchemes = contentSchemes;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        // Same instance short-cuts to true; otherwise both colours and the palette must match.
        if (this != obj) {
            if (obj instanceof Theme2) {
                final Theme2 other = (Theme2) obj;
                if (this.colorPrimary == other.colorPrimary
                        && this.colorAccent == other.colorAccent
                        && Intrinsics.areEqual(this.contentSchemes, other.contentSchemes)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int colorsHash = this.colorPrimary * 31 + this.colorAccent;
        ThemePalette schemes = this.contentSchemes;
        // Example: primary 1 and accent 2 give colorsHash 33, and the result is the palette hash
        // plus 33 * 31 = 1023; a null palette contributes 0.
        int result = (schemes != null ? schemes.hashCode() : 0) + colorsHash * 31;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Theme(colorPrimary=" + this.colorPrimary + ", colorAccent=" + this.colorAccent + ", contentSchemes=" + this.contentSchemes + ")";
    }
}
