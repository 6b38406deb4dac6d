/*
 * Shows an image's EXIF details in a Material alert dialog. Factory.newInstance packs a file path
 * and a position into arguments, and onAttach injects dependencies through ExifComponent.
 * onCreateDialog inflates the binding, registers observers on the view model, then asks it to load
 * EXIF for the path, so results fill a table of label/value rows and a location row. The binding
 * lives from onCreateDialog until onDestroyView, and the view model is created lazily and scoped
 * to this fragment.
 */
package app.exif;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.activity2.ActivityExtensionsKt;
import app.activity2.FragmentViewModelFactoryProvider;
import app.activity2.FragmentViewModelStoreProvider;
import app.theme.StringUtils;
import app.ui.binding.ImageExifBinding;
import androidx.fragment.app.FragmentActivity;
import ui.pagers.BaseDialogFragment;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

public final class ExifDialogFragment2 extends BaseDialogFragment {
    /**
     * Holds the Kotlin property reference for viewModel, filled once in the static initializer.
     */
    public static final KProperty[] properties;
    public static final Factory factory;
    public HashMap viewCache;
    public ImageExifBinding binding;
    /**
     * Creates the ImageExifViewModel on first access, using this fragment's view model store and
     * factory providers.
     */
    public final Lazy viewModelDelegate;

    public ExifDialogFragment2() {
        FragmentViewModelFactoryProvider factoryProvider = new FragmentViewModelFactoryProvider(this);
        viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ImageExifViewModel.class), new FragmentViewModelStoreProvider(this), factoryProvider);
    }

    /**
     * Throws when called outside the window between onCreateDialog and onDestroyView, since
     * binding is null there.
     */
    public final ImageExifBinding getBinding() {
        ImageExifBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwNpe();
        }
        return binding;
    }

    public final ImageExifViewModel getViewModel() {
        Lazy delegate = this.viewModelDelegate;
        KProperty property = properties[0];
        return (ImageExifViewModel) delegate.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A new component is built on every attach, so injection runs again whenever the fragment
        // is attached to a context.
        ExifComponent.Builder builder = ExifComponent.builder();
        builder.setComponent(getAppComponent());
        builder.build().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated first because the click listener, the observers and the dialog view below all
        // go through the binding.
        binding = ImageExifBinding.inflate(getLayoutInflater());
        getBinding().location.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageExif exifInfo = (ImageExif) viewModelOf(ExifDialogFragment2.this).getExifInfo().getValue();
                // The map opens only when EXIF data has loaded and both coordinates are present;
                // otherwise the tap does nothing.
                if (exifInfo != null && exifInfo.getLatitude() != null && exifInfo.getLongitude() != null) {
                    FragmentActivity activity = requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    ActivityExtensionsKt.openMapApp(activity, exifInfo.getLatitude().doubleValue(), exifInfo.getLongitude().doubleValue());
                }

            }
        });
        // Observed with the fragment as lifecycle owner, so updates stop arriving once this dialog
        // is stopped and its binding is dropped.
        getViewModel().getExifInfo().observe(this, new Observer<ImageExif>() {
            @Override
            public final void onChanged(ImageExif exifInfo) {
                // Rows are inserted at the top, so walk the attributes backwards to keep their order.
                for (int index = exifInfo.getAttrs().size() - 1; index >= 0; index--) {
                    Pair<Integer, String> pair = (Pair<Integer, String>) exifInfo.getAttrs().get(index);
                    // Attributes with empty values get no row, so the table lists only fields that
                    // carry a value.
                    if (StringUtils.INSTANCE.isNotEmpty(pair.getSecond())) {
                        View row = getLayoutInflater().inflate(R.layout.table_row_exif, bindingOf(ExifDialogFragment2.this).table, false);
                        TextView keyView = (TextView) row.findViewById(R.id.row_exif_key);
                        // The pair's first element is a string resource id, so setText(int)
                        // resolves it to the localized label.
                        keyView.setText(((Number) pair.getFirst()).intValue());
                        TextView valueView = (TextView) row.findViewById(R.id.row_exif_value);
                        Intrinsics.checkNotNullExpressionValue(valueView, "valueView");
                        valueView.setText(pair.getSecond());
                        // Rows fill the table width (MATCH_PARENT) and wrap their content height
                        // (WRAP_CONTENT), with a top margin taken from resources.
                        TableLayout.LayoutParams params = new TableLayout.LayoutParams(-1, -2);
                        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.table_row_margin_top);
                        bindingOf(ExifDialogFragment2.this).table.addView(row, 0, params);
                    }
                }
                View rowLocation = bindingOf(ExifDialogFragment2.this).rowLocation;
                Intrinsics.checkNotNullExpressionValue(rowLocation, "binding.rowLocation");
                // The location row is hidden when the location string is empty and shown
                // otherwise.
                rowLocation.setVisibility(!StringUtils.INSTANCE.isNotEmpty(exifInfo.getLocation()) ? View.GONE : View.VISIBLE);
                TextView locationView = bindingOf(ExifDialogFragment2.this).location;
                Intrinsics.checkNotNullExpressionValue(locationView, "binding.location");
                locationView.setText(exifInfo.getLocation());

            }
        });
        // A separate location stream writes into the same text view, so whichever update arrives
        // last decides the text shown.
        getViewModel().getLocation().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String location) {
                TextView locationView = bindingOf(ExifDialogFragment2.this).location;
                Intrinsics.checkNotNullExpressionValue(locationView, "binding.location");
                locationView.setText(location);

            }
        });
        ImageExifViewModel viewModel = getViewModel();
        // The path stored by Factory.newInstance is required; a dialog built without that argument
        // fails here.
        String path = requireArguments().getString("extra.FILE");

        if (path == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(path, "requireArguments().getSt…g(Constants.EXTRA_FILE)!!");
        // Loading is requested once per dialog creation, after both observers are in place, using
        // the path from the arguments.
        viewModel.loadExif(path);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        // The title is the position argument as text, for example 3 when FileDetailsDisplayer
        // passed position 2 plus one.
        builder.setTitle(String.valueOf(requireArguments().getInt("extra.POSITION")));
        builder.setView(getBinding().getRoot());
        // A null listener means the positive button only dismisses the dialog.
        builder.setPositiveButton(R.string.pp_common_positive, null);
        AlertDialog dialog = builder.create();
        // Shown before the buttons are looked up, since an AlertDialog's buttons exist only once
        // its content has been created.
        dialog.show();

        // All three buttons take the same tint list from the app's theme helper.
        ColorStateList tint = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        button.setTextColor(tint);

        button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        button.setTextColor(tint);
        button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        button.setTextColor(tint);

        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild…olor(color)\n            }");

        return (Dialog) dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding makes any later getBinding call fail instead of touching views of a
        // destroyed layout.
        binding = (ImageExifBinding) null;
        clearViewCache();
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * Stores the path and position under the same keys that onCreateDialog reads back.
         */
        public final ExifDialogFragment2 newInstance(String path, int position) {
            Intrinsics.checkNotNullParameter(path, "path");
            Bundle args = new Bundle();
            args.putString("extra.FILE", path);
            args.putInt("extra.POSITION", position);
            ExifDialogFragment2 dialog = new ExifDialogFragment2();
            dialog.setArguments(args);

            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Builds the delegated-property table and the shared Factory once, when the class is
        // loaded.
        KProperty[] delegatedProperties = new KProperty[1];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ExifDialogFragment2.class), "viewModel", "getViewModel()Lio/zalmedor/pipphotos/ui/exif/ImageExifViewModel;");
        Reflection.property1(viewModelProperty);
        delegatedProperties[0] = viewModelProperty;
        properties = delegatedProperties;
        factory = new ExifDialogFragment2.Factory((DefaultConstructorMarker) null);
    }

    /**
     * Static accessor used by the anonymous listener and observer classes to reach the fragment's
     * binding.
     */
    public static final ImageExifBinding bindingOf(ExifDialogFragment2 fragment) {
        return fragment.getBinding();
    }

    /**
     * Same as bindingOf, but for the view model.
     */
    public static final ImageExifViewModel viewModelOf(ExifDialogFragment2 fragment) {
        return fragment.getViewModel();
    }

}
