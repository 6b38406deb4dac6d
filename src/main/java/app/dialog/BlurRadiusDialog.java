package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AlertDialog;

import app.dialog.binding.BlurRadiusDialogBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * BlurRadiusDialog shows a slider to let users select a blur radius value.
 */
public final class BlurRadiusDialog {

    public final AlertDialog dialog;
    /**
     * Stays null until setCallback runs. While it is null, dismissing reports nothing.
     */
    public Function1<? super Integer, Unit> callback = null;

    /**
     * Constructor of the dialog.
     * Parameter {@code context} is required for creating the dialog.
     * Parameter {@code value} is the initial radius value that shows on the slider.
     */
    public BlurRadiusDialog(Context context, @IntRange(from = 2, to = 15) int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        final BlurRadiusDialogBinding binding = BlurRadiusDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "BlurRadiusDialogBinding.\u2026utInflater.from(context))");
        Slider slider = binding.radiusSlider;
        Intrinsics.checkNotNullExpressionValue(slider, "binding.slider");
        // The int is widened to float because the Slider works in floats. The value should lie
        // inside the slider's configured range.
        slider.setValue((float) value);
        // The value is read on dismiss, not on each slider change, so the callback fires once per
        // close, whatever way the dialog was closed.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setView(binding.getRoot()).setTitle(R.string.ie_blur_radius).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                Function1 callback = getCallback(BlurRadiusDialog.this);
                if (callback != null) {
                    Slider slider = binding.radiusSlider;
                    Intrinsics.checkNotNullExpressionValue(slider, "binding.slider");
                    // The float slider value is truncated toward zero. For example, 7.9 becomes 7.
                    Unit invoke = (Unit) callback.invoke(Integer.valueOf((int) slider.getValue()));
                }
            }
        }).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild\u2026  }\n            .create()");
        this.dialog = dialog;
    }

    /**
     * Static accessor used by the dismiss listener to read the current callback at dismiss time.
     */
    public static final Function1 getCallback(BlurRadiusDialog blurRadiusDialog) {
        return blurRadiusDialog.callback;
    }

    /**
     * This method should be used to set a callback for the dialog.
     * The callback will be called with the slider value when the dialog is dismissed.
     */
    public final void setCallback(Function1<? super Integer, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Replaces any earlier callback. Only one listener is kept.
        this.callback = callback;
    }

    /**
     * Use this method to show a DSL BlurRadiusDialog.
     */
    public final void show(Function1<? super BlurRadiusDialog, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        // func runs before show, so a callback set inside it is in place before the user can
        // dismiss.
        func.invoke(this);
        // The same dialog instance is reused, so calling show again keeps the slider position from
        // the last use.
        this.dialog.show();
    }
}
