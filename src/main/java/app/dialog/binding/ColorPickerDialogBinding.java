/*
 * Binds the color_picker_dialog layout to typed fields: the color circle, the custom-color label
 * and row, and a label and Slider each for stroke width and text size. inflate loads the layout
 * and passes its root to bind. bind looks up seven child views by ViewIds constants in a fixed
 * order and stops at the first one that is missing. Only when all seven are found does it cast the
 * root to RelativeLayout and build the binding, so every field is non-null.
 */
package app.dialog.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

import app.dialog.R;
import app.dialog.ViewIds;

import io.zalmedor.imageeditor.ui.widget.CircleView;

public final class ColorPickerDialogBinding implements ViewBinding {

    @NonNull
    public final CircleView colorCircle;

    @NonNull
    public final TextView customColorLabel;

    @NonNull
    public final LinearLayout customColorLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView strokeWidthLabel;

    @NonNull
    public final Slider strokeWidthSlider;

    @NonNull
    public final TextView textSizeLabel;

    @NonNull
    public final Slider textSizeSlider;

    public ColorPickerDialogBinding(@NonNull final RelativeLayout rootn, @NonNull final CircleView colorCircle, @NonNull final TextView customColorLabel, @NonNull final LinearLayout customColorLayout,
                                     @NonNull final TextView strokeWidthLabel,
                                     @NonNull final Slider strokeWidthSlider, @NonNull final TextView textSizeLabel, @NonNull final Slider textSizeSlider) {
        this.rootLayout = rootn;
        this.colorCircle = colorCircle;
        this.customColorLabel = customColorLabel;
        this.customColorLayout = customColorLayout;
        this.strokeWidthLabel = strokeWidthLabel;
        this.strokeWidthSlider = strokeWidthSlider;
        this.textSizeLabel = textSizeLabel;
        this.textSizeSlider = textSizeSlider;
    }

    @NonNull
    public static ColorPickerDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return ColorPickerDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPickerDialogBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.color_picker_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return ColorPickerDialogBinding.bind(root);
    }

    @NonNull
    public static ColorPickerDialogBinding bind(@NonNull final View rootView) {

        // id always holds the last id tried, so when a lookup returns null and the nesting falls
        // through, id is the id of the first missing view.
        int id = ViewIds.customColor;
        CircleView colorCircle = (CircleView) rootView.findViewById(id);
        if (colorCircle != null) {
            id = ViewIds.customColorLabel;
            TextView customColorLabel = (TextView) rootView.findViewById(id);
            if (customColorLabel != null) {
                id = ViewIds.customColorLayout;
                LinearLayout customColorLayout = (LinearLayout) rootView.findViewById(id);
                if (customColorLayout != null) {
                    id = ViewIds.strokeWidthLabel;
                    TextView strokeWidthLabel = (TextView) rootView.findViewById(id);
                    if (strokeWidthLabel != null) {
                        id = ViewIds.strokeWidthSlider;
                        Slider strokeWidthSlider = (Slider) rootView.findViewById(id);
                        if (strokeWidthSlider != null) {
                            id = ViewIds.textSizeLabel;
                            TextView textSizeLabel = (TextView) rootView.findViewById(id);
                            if (textSizeLabel != null) {
                                id = ViewIds.textSizeSlider;
                                Slider textSizeSlider = (Slider) rootView.findViewById(id);
                                if (textSizeSlider != null) {
                                    // The root must be a RelativeLayout; any other root type fails
                                    // here with ClassCastException after all children were found.
                                    RelativeLayout rootn = (RelativeLayout) rootView;

                                    return new ColorPickerDialogBinding(rootn, colorCircle, customColorLabel, customColorLayout, strokeWidthLabel, strokeWidthSlider, textSizeLabel, textSizeSlider);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the first missing view. For example, if strokeWidthSlider is absent,
        // id equals ViewIds.strokeWidthSlider at this point and that view's resource name is
        // reported; later views are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

}
