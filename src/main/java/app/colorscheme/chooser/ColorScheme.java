/*
 * Immutable value that describes one selectable colour scheme: a lock state, a stored identifier,
 * a display name and two packed ARGB colour ints. Equality and hashing cover all five fields, so
 * the chooser can find the current selection in a list with indexOf and compare tiles against it.
 */
package app.colorscheme.chooser;

import kotlin.jvm.internal.Intrinsics;

public final class ColorScheme {
    public final int state;
    public final String stringId;
    public final String name;
    public final int colorPrimary;
    public final int colorAccent;

    /**
     * Throws when stringId or name is null, so both stay non-null for the life of the object.
     */
    public ColorScheme(int state, String stringId, String name, int colorPrimary, int colorAccent) {
        Intrinsics.checkNotNullParameter(stringId, "stringId");
        Intrinsics.checkNotNullParameter(name, "name");
        this.state = state;
        this.stringId = stringId;
        this.name = name;
        this.colorPrimary = colorPrimary;
        this.colorAccent = colorAccent;
    }

    public final int getColorAccent() {
        return colorAccent;
    }

    public final int getColorPrimary() {
        return colorPrimary;
    }

    public final int getState() {
        return state;
    }

    public final String getStringId() {
        return stringId;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ColorScheme) {
                ColorScheme other = (ColorScheme) o;
                // Two schemes are equal only when every field matches. The same id with a
                // different colour is therefore a different scheme.
                if (state == other.state && Intrinsics.areEqual((Object) stringId, (Object) other.stringId)
                        && Intrinsics.areEqual((Object) name, (Object) other.name) && colorPrimary == other.colorPrimary
                        && colorAccent == other.colorAccent) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with the factor 31, and int overflow simply wraps. For
     * example, state 1, stringId hash s, name hash n, primary p and accent a give (((31 + s) * 31
     * + n) * 31 + p) * 31 + a.
     */
    @Override
    public int hashCode() {
        int hash = state * 31;
        String stringId = this.stringId;
        int hash1 = (hash + (stringId != null ? stringId.hashCode() : 0)) * 31;
        String name = this.name;
        return ((hash1 + (name != null ? name.hashCode() : 0)) * 31 + colorPrimary) * 31 + colorAccent;
    }

    @Override
    public String toString() {
        return "ColorScheme(state=" + state + ", stringId=" + stringId + ", name=" + name + ", colorPrimary="
                + colorPrimary + ", colorAccent=" + colorAccent + ")";
    }
}
