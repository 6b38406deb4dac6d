/*
 * Holds the editor's drawing settings as LiveData, so views can observe them and keep them across
 * configuration changes for as long as the ViewModel lives. Each setting has a MutableLiveData
 * with a starting value and a read-only LiveData field that refers to the same object, so a write
 * through a setter reaches observers of the read-only view. Setters use setValue, which LiveData
 * allows only on the main thread.
 */
package app.dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.annotation.ColorInt;

import app.doodle.ShapeType;

import kotlin.jvm.internal.Intrinsics;

public final class EditorViewModel extends ViewModel {
    public final MutableLiveData<Integer> blurRadiusData = new MutableLiveData<>(16);
    public final MutableLiveData<Integer> colorData = new MutableLiveData<>(Integer.valueOf(-65536));
    public final MutableLiveData<Boolean> fillEnabledData = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> lineWidthData = new MutableLiveData<>(1);
    public final MutableLiveData<Integer> mosaicScaleData = new MutableLiveData<>(8);
    public final MutableLiveData<Integer> selectedIndexData = new MutableLiveData<>(-1);
    public final MutableLiveData<ShapeType> shapeData = new MutableLiveData<>(ShapeType.PATH);
    public final MutableLiveData<Boolean> strokeEnabledData = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> strokeWidthData = new MutableLiveData<>(12);
    public final MutableLiveData<Boolean> textEnabledData = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> textSizeData = new MutableLiveData<>(4);
    /**
     * These must stay below the mutable fields they alias, because initializers run in text order;
     * moving one above its source would leave it null.
     */
    public final LiveData<Integer> color = this.colorData;
    public final LiveData<Boolean> fillEnabled = this.fillEnabledData;
    public final LiveData<Integer> strokeWidth = this.strokeWidthData;
    public final LiveData<Boolean> strokeEnabled = this.strokeEnabledData;
    public final LiveData<ShapeType> shape = this.shapeData;
    public final LiveData<Boolean> textEnabled = this.textEnabledData;
    public final LiveData<Integer> textSize = this.textSizeData;
    public final LiveData<Integer> blurRadius = this.blurRadiusData;
    public final LiveData<Integer> mosaicScale = this.mosaicScaleData;

    /**
     * Returns the same object as the public field, typed as LiveData so callers cannot write to it
     * through this reference.
     */
    public final LiveData<Integer> getColor() {
        return this.color;
    }

    /**
     * Any int is accepted and boxed; setValue hands the new value to active observers right away,
     * before returning.
     */
    public final void setColor(@ColorInt int value) {
        this.colorData.setValue(value);
    }

    public final LiveData<Boolean> getFillEnabled() {
        return this.fillEnabled;
    }

    public final void setFillEnabled(boolean value) {
        this.fillEnabledData.setValue(value);
    }

    public final LiveData<Integer> getStrokeWidth() {
        return this.strokeWidth;
    }

    public final void setStrokeWidth(int value) {
        this.strokeWidthData.setValue(value);
    }

    public final LiveData<Boolean> getStrokeEnabled() {
        return this.strokeEnabled;
    }

    public final void setStrokeEnabled(boolean value) {
        this.strokeEnabledData.setValue(value);
    }

    public final LiveData<ShapeType> getShape() {
        return this.shape;
    }

    /**
     * A null shape is refused before setValue, so this setter never passes null to observers of
     * shape.
     */
    public final void setShape(ShapeType shape) {
        Intrinsics.checkNotNullParameter(shape, "shape");
        this.shapeData.setValue(shape);
    }

    public final LiveData<Boolean> getTextEnabled() {
        return this.textEnabled;
    }

    public final void setTextEnabled(boolean value) {
        this.textEnabledData.setValue(value);
    }

    public final LiveData<Integer> getTextSize() {
        return this.textSize;
    }

    /**
     * No range check is made here, so the caller decides which sizes are valid.
     */
    public final void setTextSize(int value) {
        this.textSizeData.setValue(value);
    }

    public final LiveData<Integer> getBlurRadius() {
        return this.blurRadius;
    }

    public final void setBlurRadius(int value) {
        this.blurRadiusData.setValue(value);
    }

    public final LiveData<Integer> getMosaicScale() {
        return this.mosaicScale;
    }

    public final void setMosaicScale(int value) {
        this.mosaicScaleData.setValue(value);
    }
}
