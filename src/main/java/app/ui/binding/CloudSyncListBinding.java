/*
 * Declares the data-binding view for the cloud sync list screen: its action buttons, content,
 * empty and progress layouts, the list, a floating add button, and a bindable view model. The
 * class is abstract, and a concrete subclass implements setViewModel and fills the view fields
 * through this constructor. Both inflate methods go through ViewDataBinding.inflateInternal, which
 * inflates the layout and returns the binding for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.cloud.sync.CloudSyncListViewModel;

import io.zalmedor.pipphotos.R;

public abstract class CloudSyncListBinding extends ViewDataBinding {
  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button syncButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button unlinkButton;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  public CloudSyncListViewModel mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding, which uses it to size its tracking of observed
   * fields. The floatingActionButton parameter is stored under the name addButton.
   */
  public CloudSyncListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button clearButton, LinearLayout contentLayout, Button syncButton, LinearLayout emptyLayout,
      RecyclerView recyclerView, Button unlinkButton, TextView emptyText,
      FloatingActionButton floatingActionButton, LinearLayout progressLayout,
      ProgressBar progressBar, TextView title, TextView summary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.syncButton = syncButton;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.addButton = floatingActionButton;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
    this.unlinkButton = unlinkButton;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable CloudSyncListViewModel viewModel);

  @Nullable
  public CloudSyncListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CloudSyncListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component registered with DataBindingUtil. That component is null unless
    // one was set with setDefaultComponent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CloudSyncListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource selects which binding is built, and the component argument is passed
    // through unchanged.
    return ViewDataBinding.<CloudSyncListBinding>inflateInternal(inflater, R.layout.fragment_cloud_sync_list, parent, attachToParent, component);
  }
}
