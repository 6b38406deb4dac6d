/*
 * Holds the look of a grid item: a shape, a background flag and three float levels for elevation,
 * corner radius and spacing. Each level is turned into pixels on demand with the display density
 * of the application context held in AppContextHolder, rounded to whole pixels before a fixed
 * factor is applied. Equality, hashing, copying, toString and parceling all work from the shape,
 * the flag and the three levels, not from pixel values. The pixel getters need that application
 * context to be set first, or they throw.
 */
package io.zalmedor.pipphotos.data;

import app.AppContextHolder;

import checks.NullChecks;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Px;

import models.GridItemStyleCompanion;
import models.ParcelCreator;

public final class GridItemStyle implements Parcelable {
    /**
     * Never null: the constructor and setShape both check their argument before storing it.
     */
    private GridItemShape shape;
    private boolean removeBackground;
    @Px
    private float elevation;
    @Px
    private float cornerRadius;
    @Px
    private int spacing;
    /**
     * Levels are density-independent inputs stored as given, with no range check; the pixel
     * getters scale them on every call, so changing a level changes the next pixel result.
     */
    private float elevationLevel;
    private float cornerRadiusLevel;
    private float spacingLevel;
    public static final GridItemStyleCompanion Companion;
    public static final Creator<GridItemStyle> CREATOR;
    
    /**
     * Only shape is null-checked; the three levels may be zero, negative or NaN and are kept as
     * is.
     */
    public GridItemStyle(GridItemShape shape, boolean removeBackground, float elevationLevel, float cornerRadiusLevel, float spacingLevel) {
        super();
        NullChecks.checkParameterNotNull(shape, "shape");
        this.shape = shape;
        this.removeBackground = removeBackground;
        this.elevationLevel = elevationLevel;
        this.cornerRadiusLevel = cornerRadiusLevel;
        this.spacingLevel = spacingLevel;
    }
    
    public final GridItemShape getShape() {
        return this.shape;
    }
    
    public final void setShape(GridItemShape shape) {
        NullChecks.checkParameterNotNull(shape, "<set-?>");
        this.shape = shape;
    }
    
    public final boolean getRemoveBackground() {
        return this.removeBackground;
    }
    
    public final void setRemoveBackground(boolean removeBackground) {
        this.removeBackground = removeBackground;
    }
    
    /**
     * Converts the level to whole pixels with the display density, then doubles it: level 3 at
     * density 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8, times 2.0 = 16.0.
     */
    public final float getElevationPixels() {
        final float elevationLevel = this.elevationLevel;
        final Context context = AppContextHolder.application;
        // The application context must be set before any pixel getter runs; if the helper returns
        // instead of throwing, throw null still raises a NullPointerException, so execution never
        // continues without a context.
        if (context == null) {
            NullChecks.throwUninitializedProperty("application");
            throw null;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel only for non-negative
        // products, because the cast truncates toward zero: level -1 at density 1 gives -0.5 and
        // then 0. Rounding comes before the factor, so the result is always an even whole number.
        return (float)((int)(elevationLevel * context.getResources().getDisplayMetrics().density + 0.5f)) * 2.0f;
    }
    
    public final float getElevationLevel() {
        return this.elevationLevel;
    }
    
    public final void setElevationLevel(float elevationLevel) {
        this.elevationLevel = elevationLevel;
    }
    
    public final float getCornerRadiusPixels() {
        final float cornerRadiusLevel = this.cornerRadiusLevel;
        final Context context = AppContextHolder.application;
        if (context == null) {
            NullChecks.throwUninitializedProperty("application");
            throw null;
        }
        // Same rounding, then times 4.0: level 2 at density 3 gives 6.5, truncated to 6, so 24.0
        // pixels.
        return (float)((int)(cornerRadiusLevel * context.getResources().getDisplayMetrics().density + 0.5f)) * 4.0f;
    }
    
    public final float getCornerRadiusLevel() {
        return this.cornerRadiusLevel;
    }
    
    public final void setCornerRadiusLevel(float cornerRadiusLevel) {
        this.cornerRadiusLevel = cornerRadiusLevel;
    }
    
    public final int getSpacingPixels() {
        final float spacingLevel = this.spacingLevel;
        final Context context = AppContextHolder.application;
        if (context == null) {
            NullChecks.throwUninitializedProperty("application");
            throw null;
        }
        // Same rounding with an int result: level 4 at density 1.5 gives 6.5, truncated to 6,
        // times 2 = 12.
        return (int)(spacingLevel * context.getResources().getDisplayMetrics().density + 0.5f) * 2;
    }
    
    public final float getSpacingLevel() {
        return this.spacingLevel;
    }
    
    public final void setSpacingLevel(float spacingLevel) {
        this.spacingLevel = spacingLevel;
    }
    
    /**
     * Builds a separate instance from the five stored values, equal to the original under equals;
     * a null style throws NullPointerException on the first field read.
     */
    public static GridItemStyle copy(final GridItemStyle style) {
        final GridItemShape shape = style.shape;
        final boolean removeBackground = style.removeBackground;
        final float elevationLevel = style.elevationLevel;
        final float cornerRadiusLevel = style.cornerRadiusLevel;
        final float spacingLevel = style.spacingLevel;
        style.getClass();
        NullChecks.checkParameterNotNull(shape, "shape");
        return new GridItemStyle(shape, removeBackground, elevationLevel, cornerRadiusLevel, spacingLevel);
    }
    
    @Override
    public String toString() {
        return "GridItemStyle(shape=" + this.shape + ", removeBackground=" + this.removeBackground + ", elevationLevel=" + this.elevationLevel + ", cornerRadiusLevel=" + this.cornerRadiusLevel + ", spacingLevel=" + this.spacingLevel + ')';
    }
    
    @Override
    public int hashCode() {
        // Combines the five fields with factor 31; 1231 and 1237 are what Boolean.hashCode gives
        // for true and false, and floatToIntBits matches Float.compare in equals, so 0.0 and -0.0
        // hash apart while NaN hashes alike.
        return (((this.shape.hashCode() * 31 + (this.removeBackground ? 1231 : 1237)) * 31 + Float.floatToIntBits(this.elevationLevel)) * 31 + Float.floatToIntBits(this.cornerRadiusLevel)) * 31 + Float.floatToIntBits(this.spacingLevel);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GridItemStyle)) {
            return false;
        }
        final GridItemStyle gridItemStyle = (GridItemStyle)o;
        // Float.compare is used instead of == so that equals agrees with hashCode on NaN and
        // signed zero; shape is compared by identity, which suffices for enum constants.
        return this.shape == gridItemStyle.shape && this.removeBackground == gridItemStyle.removeBackground && Float.compare(this.elevationLevel, gridItemStyle.elevationLevel) == 0 && Float.compare(this.cornerRadiusLevel, gridItemStyle.cornerRadiusLevel) == 0 && Float.compare(this.spacingLevel, gridItemStyle.spacingLevel) == 0;
    }
    
    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(final Parcel parcel, final int n) {
        NullChecks.checkParameterNotNull(parcel, "out");
        // Parcel data is positional, so whatever reads it back must take the shape name, the flag
        // as 1 or 0 and the three floats in exactly this order; the shape goes as its constant
        // name, so renaming a GridItemShape constant changes the written form.
        parcel.writeString(this.shape.name());
        parcel.writeInt((int)(this.removeBackground ? 1 : 0));
        parcel.writeFloat(this.elevationLevel);
        parcel.writeFloat(this.cornerRadiusLevel);
        parcel.writeFloat(this.spacingLevel);
    }
    
    static {
        // Sets both static fields when the class loads, before any instance can be parceled or
        // read back.
        Companion = new GridItemStyleCompanion();
        CREATOR = new ParcelCreator(0);
    }
}
