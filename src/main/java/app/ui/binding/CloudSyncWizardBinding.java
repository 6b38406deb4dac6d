/*
 * Declares the views and view model of the cloud sync wizard screen for its concrete binding, and
 * inflates that screen's layout. The constructor stores the captured views as final fields.
 * setViewModel is left to the subclass, which writes mViewModel, and getViewModel reads it back.
 * Both inflate overloads go through inflateInternal with the fragment_cloud_sync_wizard layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cloud.sync.CloudSyncWizardViewModel;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.ItemTextView;

public abstract class CloudSyncWizardBinding extends ViewDataBinding {

    @NonNull
    public final ItemTextView firstItem;

    @NonNull
    public final TextView firstValue;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ItemTextView secondItem;

    @NonNull
    public final TextView secondValue;

    @NonNull
    public final ItemTextView thirdItem;

    @NonNull
    public final TextView thirdValue;

    @NonNull
    public final ItemTextView fourthItem;


    /**
     * The current view model, possibly null; written by the subclass's setViewModel and read back
     * through getViewModel.
     */
    @Bindable
    public CloudSyncWizardViewModel mViewModel;

    public CloudSyncWizardBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ItemTextView firstItem
    , TextView firstValue
    , Button actionButton
    , ItemTextView secondItem
    , TextView secondValue
    , LinearLayout linearLayout
    , ItemTextView thirdItem
    , TextView thirdValue
    , ItemTextView fourthItem
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstItem = firstItem;
        this.firstValue = firstValue;
        this.actionButton = actionButton;
        this.secondItem = secondItem;
        this.secondValue = secondValue;
        this.thirdItem = thirdItem;
        this.thirdValue = thirdValue;
        this.fourthItem = fourthItem;
    }

    /**
     * In CloudSyncWizardBindingImpl this stores the model, marks it dirty and requests a rebind so
     * the views pick up its values.
     */
    public abstract void setViewModel(@Nullable CloudSyncWizardViewModel ViewModel);

    @Nullable
    public CloudSyncWizardViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component from DataBindingUtil and delegates to the four-argument
     * overload.
     */
    @NonNull
    public static CloudSyncWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The returned object is the binding that inflateInternal creates for the layout, typed as
     * this class.
     */
    @NonNull
    @Deprecated
    public static CloudSyncWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CloudSyncWizardBinding>inflateInternal(inflater, R.layout.fragment_cloud_sync_wizard, root, attachToRoot, component);
    }
}
