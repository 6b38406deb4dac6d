/*
 * Builds and shows a style panel with a color swatch and sliders for stroke width and text size,
 * where the custom-color row and each slider can be hidden. A caller passes a configuring function
 * to show, which runs it first so that setColorOptions, setStrokeWidthOptions and
 * setTextSizeOptions fill the fields before the view is inflated. show then copies those fields
 * into the views once. User choices flow back only through the three stored callbacks. These are
 * read again at each event, so they may be null or be replaced later.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import app.dialog.binding.ColorPickerDialogBinding;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.DialogColorChooserExtKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.Slider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShapeStyleDialog {
    /**
     * Receives each color picked in the chooser; when null, a pick only updates the swatch.
     */
    public Function1<? super Integer, Unit> colorCallback;
    /**
     * Only toggles visibility of the custom-color label and layout; the swatch still opens the
     * chooser when this is false.
     */
    public boolean customColorEnabled;
    public final Context context;
    /**
     * Starting color of the swatch. Picks do not write back here, so a later show starts from this
     * value again unless setColorOptions is called.
     */
    @ColorInt
    public int fillColor = -16777216;
    /**
     * Gets the slider value cut to int on every change, not only on release; for example, 7.9
     * arrives as 7.
     */
    public Function1<? super Integer, Unit> strokeWidthCallback;
    public boolean strokeWidthEnabled;
    /**
     * Read by show only when the text-size slider is set up; changing it afterwards has no effect
     * on a shown panel.
     */
    @IntRange(from = 2, to = 80)
    public int textSize = 2;
    public Function1<? super Integer, Unit> textSizeCallback;
    /**
     * When false, the label and slider are hidden, but the slider still gets its value and
     * listener.
     */
    public boolean textSizeEnabled;
    @IntRange(from = 2, to = 15)
    public int strokeWidth = 4;

    /**
     * Only stores the context; nothing is inflated until show, so options can be set at any time
     * before it.
     */
    public ShapeStyleDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * These static accessors let the nested listeners read a field as it stands when the event
     * fires, not as it was when show ran.
     */
    public static final Function1 getColorCallback(ShapeStyleDialog shapeStyleDialog) {
        return shapeStyleDialog.colorCallback;
    }

    public static final Context getContext(ShapeStyleDialog shapeStyleDialog) {
        return shapeStyleDialog.context;
    }

    public static final Function1 getStrokeWidthCallback(ShapeStyleDialog shapeStyleDialog) {
        return shapeStyleDialog.strokeWidthCallback;
    }

    public static final Function1 getTextSizeCallback(ShapeStyleDialog shapeStyleDialog) {
        return shapeStyleDialog.textSizeCallback;
    }

    /**
     * colorPicked is not null-checked; null is allowed and simply means picks are not reported.
     */
    public final void setColorOptions(boolean enableCustomColor, @ColorInt int initColor, Function1<? super Integer, Unit> colorPicked) {
        this.customColorEnabled = enableCustomColor;
        this.fillColor = initColor;
        this.colorCallback = colorPicked;
    }

    /**
     * initWidth is not clamped here; it goes straight to the slider in show, so it has to fit the
     * slider's range.
     */
    public final void setStrokeWidthOptions(boolean enabled, @IntRange(from = 2, to = 15) int initWidth, Function1<? super Integer, Unit> valueChange) {
        this.strokeWidthEnabled = enabled;
        this.strokeWidth = initWidth;
        this.strokeWidthCallback = valueChange;
    }

    public final void setTextSizeOptions(boolean enabled, @IntRange(from = 2, to = 80) int initSize, Function1<? super Integer, Unit> valueChange) {
        this.textSizeEnabled = enabled;
        this.textSize = initSize;
        this.textSizeCallback = valueChange;
    }

    /**
     * Order matters: func runs before inflation because the option fields read below are applied
     * to the views only once.
     */
    public final void show(Function1<? super ShapeStyleDialog, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        func.invoke(this);
        final ColorPickerDialogBinding binding = ColorPickerDialogBinding.inflate(LayoutInflater.from(this.context));
        Intrinsics.checkNotNullExpressionValue(binding, "ColorPickerDialogBinding\u2026utInflater.from(context))");
        View customColorLabel = binding.customColorLabel;
        Intrinsics.checkNotNullExpressionValue(customColorLabel, "binding.customColorLabel");
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden row takes up no layout space.
        customColorLabel.setVisibility(this.customColorEnabled ? 0 : 8);
        View customColorLayout = binding.customColorLayout;
        Intrinsics.checkNotNullExpressionValue(customColorLayout, "binding.customColorLayout");
        customColorLayout.setVisibility(this.customColorEnabled ? 0 : 8);
        binding.colorCircle.setFillColor(this.fillColor);
        binding.colorCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A new chooser dialog is built on every tap of the swatch.
                MaterialDialog colorPickerDialog = new MaterialDialog(ShapeStyleDialog.getContext(ShapeStyleDialog.this), MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
                colorPickerDialog.title(Integer.valueOf(R.string.ie_custom_color), (String) null);
                // Receives the picked color: updates the preview circle and forwards the color to the callback.
                final class ColorSelectedLambda extends Lambda implements Function2 {
                    /**
                     * Arity 2 matches the two arguments of the Function2 contract: the dialog and
                     * the color.
                     */
                    public ColorSelectedLambda() {
                        super(2);
                    }

                    public final void invoke(MaterialDialog dialog, @ColorInt int color) {
                        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
                        // The swatch is updated before the callback runs, so it shows the pick
                        // even when no callback is set.
                        binding.colorCircle.setFillColor(color);
                        Function1 colorCallback = ShapeStyleDialog.getColorCallback(ShapeStyleDialog.this);
                        if (colorCallback != null) {
                            Unit invoke = (Unit) colorCallback.invoke(Integer.valueOf(color));
                        }
                    }

                    @Override
                    public Object invoke(Object p1, Object p2) {
                        // Generic entry point called through Function2: it unboxes the color from
                        // its Number and returns Unit.INSTANCE, as a Kotlin lambda must.
                        invoke((MaterialDialog) p1, ((Number) p2).intValue());
                        return Unit.INSTANCE;
                    }
                }
                // Offers seven preset colors; the chosen one reaches ColorSelectedLambda.
                DialogColorChooserExtKt.colorChooser(colorPickerDialog, new int[]{-16777216, -1, -65536, -256, -16776961, -7829368, -16711936}, null, null,
                        true, true, true, false, new ColorSelectedLambda());
                // Both buttons get labels from string resources but no handlers of their own.
                colorPickerDialog.positiveButton(Integer.valueOf(R.string.ie_dialog_positive), null, null);
                colorPickerDialog.negativeButton(Integer.valueOf(R.string.ie_dialog_negative), null, null);
                colorPickerDialog.show();
            }
        });
        View strokeWidthLabel = binding.strokeWidthLabel;
        Intrinsics.checkNotNullExpressionValue(strokeWidthLabel, "binding.strokeWidthLabel");
        strokeWidthLabel.setVisibility(this.strokeWidthEnabled ? 0 : 8);
        View strokeWidthSlider = binding.strokeWidthSlider;
        Intrinsics.checkNotNullExpressionValue(strokeWidthSlider, "binding.strokeWidthSlider");
        strokeWidthSlider.setVisibility(this.strokeWidthEnabled ? 0 : 8);
        Slider slider = binding.strokeWidthSlider;
        Intrinsics.checkNotNullExpressionValue(slider, "binding.strokeWidthSlider");
        // The value is set before the listener is added, so this starting value is not reported to
        // strokeWidthCallback.
        slider.setValue((float) this.strokeWidth);
        binding.strokeWidthSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public final void onValueChange(Slider slider, float value, boolean fromUser) {
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                Function1 strokeWidthCallback = ShapeStyleDialog.getStrokeWidthCallback(ShapeStyleDialog.this);
                if (strokeWidthCallback != null) {
                    // fromUser is ignored, so changes made in code after show are reported too.
                    Unit invoke = (Unit) strokeWidthCallback.invoke(Integer.valueOf((int) value));
                }
            }
        });
        View textSizeLabel = binding.textSizeLabel;
        Intrinsics.checkNotNullExpressionValue(textSizeLabel, "binding.textSizeLabel");
        textSizeLabel.setVisibility(this.textSizeEnabled ? 0 : 8);
        View textSizeSlider = binding.textSizeSlider;
        Intrinsics.checkNotNullExpressionValue(textSizeSlider, "binding.textSizeSlider");
        textSizeSlider.setVisibility(this.textSizeEnabled ? 0 : 8);
        Slider slider2 = binding.textSizeSlider;
        Intrinsics.checkNotNullExpressionValue(slider2, "binding.textSizeSlider");
        // As with stroke width, setting the value before the listener keeps the starting size from
        // reaching textSizeCallback.
        slider2.setValue((float) this.textSize);
        binding.textSizeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public final void onValueChange(Slider slider, float value, boolean fromUser) {
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                Function1 textSizeCallback = ShapeStyleDialog.getTextSizeCallback(ShapeStyleDialog.this);
                if (textSizeCallback != null) {
                    Unit invoke = (Unit) textSizeCallback.invoke(Integer.valueOf((int) value));
                }
            }
        });
        // The built dialog is not stored, so this class cannot dismiss it; only the user closes
        // it.
        new MaterialAlertDialogBuilder(this.context).setView(binding.getRoot()).show();
    }
}
