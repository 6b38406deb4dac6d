/*
 * Binds the blur_radius_dialog layout, whose root view is itself the Slider. inflate loads the
 * layout and bind wraps the root without looking up any child views.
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

public final class BlurRadiusDialogBinding implements ViewBinding {

    @NonNull
    public final Slider rootSlider;

    @NonNull
    public final Slider radiusSlider;

    public BlurRadiusDialogBinding(@NonNull final Slider rootn, @NonNull final Slider radiusSlider) {
        this.rootSlider = rootn;
        this.radiusSlider = radiusSlider;
    }

    @NonNull
    public static BlurRadiusDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return BlurRadiusDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static BlurRadiusDialogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.blur_radius_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return BlurRadiusDialogBinding.bind(root);
    }

    @NonNull
    public static BlurRadiusDialogBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields hold the same root view. The cast throws ClassCastException if the layout's
        // root is not a Slider.
        Slider rootn = (Slider) rootView;
        Slider radiusSlider = (Slider) rootView;

        return new BlurRadiusDialogBinding(rootn, radiusSlider);
    }

    @Override
    @NonNull
    public Slider getRoot() {
        return this.rootSlider;
    }

}
