/*
 * Binds the mosaic_scale_dialog layout, whose root view is itself the Slider. inflate loads the
 * layout and bind wraps the root without searching for any child views.
 */
package app.dialog.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

import app.dialog.R;

public final class MosaicScaleDialogBinding implements ViewBinding {

    @NonNull
    public final Slider rootSlider;

    @NonNull
    public final Slider sizeSlider;

    public MosaicScaleDialogBinding(@NonNull final Slider rootn, @NonNull final Slider sizeSlider) {
        this.rootSlider = rootn;
        this.sizeSlider = sizeSlider;
    }

    @NonNull
    public static MosaicScaleDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return MosaicScaleDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static MosaicScaleDialogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.mosaic_scale_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return MosaicScaleDialogBinding.bind(root);
    }

    @NonNull
    public static MosaicScaleDialogBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootSlider and sizeSlider refer to the same root view. A root that is not a Slider makes
        // this cast throw ClassCastException.
        Slider rootn = (Slider) rootView;
        Slider sizeSlider = (Slider) rootView;

        return new MosaicScaleDialogBinding(rootn, sizeSlider);
    }

    @Override
    @NonNull
    public Slider getRoot() {
        return this.rootSlider;
    }

}
