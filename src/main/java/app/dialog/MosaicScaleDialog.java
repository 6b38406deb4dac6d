package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AlertDialog;

import app.dialog.binding.MosaicScaleDialogBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * MosaicScaleDialog shows a slider to let users select a mosaic scale value.
 */
public final class MosaicScaleDialog {

    public final AlertDialog dialog;
    /**
     * Stays null until setCallback runs. While it is null, dismissing reports nothing.
     */
    public Function1<? super Integer, Unit> callback = null;

    /**
     * Constructor of the dialog.
     * Parameter {@code context} is required for creating the dialog.
     * Parameter {@code scale} is the initial scale value that shows on the slider.
     */
    public MosaicScaleDialog(Context context, @IntRange(from = 2, to = 64) int scale) {
        Intrinsics.checkNotNullParameter(context, "context");
        final MosaicScaleDialogBinding binding = MosaicScaleDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "MosaicScaleDialogBinding\u2026utInflater.from(context))");
        Slider slider = binding.sizeSlider;
        Intrinsics.checkNotNullExpressionValue(slider, "binding.slider");
        // The int is widened to float for the Slider. The value should lie inside the slider's
        // configured range.
        slider.setValue((float) scale);
        // The scale is reported only when the dialog is dismissed, not while the slider is being
        // dragged.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setView(binding.getRoot()).setTitle(R.string.ie_mosaic_scale).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                Function1 callback = getCallback(MosaicScaleDialog.this);
                if (callback != null) {
                    Slider slider = binding.sizeSlider;
                    Intrinsics.checkNotNullExpressionValue(slider, "binding.slider");
                    // Truncates the float to an int. For example, 12.6 becomes 12.
                    Unit invoke = (Unit) callback.invoke(Integer.valueOf((int) slider.getValue()));
                }
            }
        }).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild\u2026  }\n            .create()");
        this.dialog = dialog;
    }

    /**
     * Static accessor read by the dismiss listener, so a callback set after construction is still
     * seen.
     */
    public static final Function1 getCallback(MosaicScaleDialog mosaicScaleDialog) {
        return mosaicScaleDialog.callback;
    }

    /**
     * This method should be used to set a callback for the dialog.
     * The callback will be called with the slider value when the dialog is dismissed.
     */
    public final void setCallback(Function1<? super Integer, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Replaces any earlier callback.
        this.callback = callback;
    }

    /**
     * Use this method to show a DSL MosaicScaleDialog.
     */
    public final void show(Function1<? super MosaicScaleDialog, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        // Configures the dialog before it becomes visible.
        func.invoke(this);
        // Calling show again reuses the same dialog and its last slider value.
        this.dialog.show();
    }
}
