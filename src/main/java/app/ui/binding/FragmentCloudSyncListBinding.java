package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.cloud.sync.CloudLoadState;
import app.cloud.sync.CloudSyncListViewModel;

import io.zalmedor.pipphotos.R;

/**
 * Binding of the cloud sync list screen: shows the part of the layout that fits the view model's
 * load state (list, or a message with its action button).
 */
public final class FragmentCloudSyncListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView cloudSyncList;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button connectNetwork;

  @NonNull
  public final Button becomeMember;

  @NonNull
  public final Button advancedEdition;

  @Nullable
  public CloudSyncListViewModel viewModel;

  // The state may be set from a worker thread, so the views are updated on the main thread.
  private final Observable.OnPropertyChangedCallback stateCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      rootView.post(new Runnable() {
        @Override
        public void run() {
          bindState();
        }
      });
    }
  };

  public FragmentCloudSyncListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView cloudSyncList,
      @NonNull FloatingActionButton floatingActionButton, @NonNull ProgressBar progressBar,
      @NonNull TextView messageText, @NonNull Button connectNetwork, @NonNull Button becomeMember,
      @NonNull Button advancedEdition) {
    this.rootView = rootView;
    this.cloudSyncList = cloudSyncList;
    this.floatingActionButton = floatingActionButton;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.connectNetwork = connectNetwork;
    this.becomeMember = becomeMember;
    this.advancedEdition = advancedEdition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public CloudSyncListViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable CloudSyncListViewModel viewModel) {
    if (this.viewModel != null) {
      this.viewModel.getState().removeOnPropertyChangedCallback(stateCallback);
    }
    this.viewModel = viewModel;
    if (viewModel != null) {
      viewModel.getState().addOnPropertyChangedCallback(stateCallback);
    }
    bindState();
  }

  public final void bindState() {
    CloudLoadState state = viewModel != null ? viewModel.getState().get() : null;
    if (state == null) {
      state = CloudLoadState.LOADING;
    }
    progressBar.setVisibility(state == CloudLoadState.LOADING ? View.VISIBLE : View.GONE);
    cloudSyncList.setVisibility(state == CloudLoadState.SUCCESS ? View.VISIBLE : View.GONE);
    floatingActionButton.setVisibility(state == CloudLoadState.SUCCESS || state == CloudLoadState.NO_WORK_INFOS ? View.VISIBLE : View.GONE);
    connectNetwork.setVisibility(state == CloudLoadState.NO_NETWORK ? View.VISIBLE : View.GONE);
    becomeMember.setVisibility(state == CloudLoadState.NOT_MEMBER ? View.VISIBLE : View.GONE);
    advancedEdition.setVisibility(state == CloudLoadState.NO_CLOUD_SYNC_PERMISSION ? View.VISIBLE : View.GONE);
    int message;
    switch (state) {
      case NO_NETWORK:
        message = R.string.pp_cloud_sync_status_no_network;
        break;
      case NOT_MEMBER:
        message = R.string.pp_cloud_sync_status_not_member;
        break;
      case NO_CLOUD_SYNC_PERMISSION:
        message = R.string.pp_cloud_sync_state_no_permission;
        break;
      case NO_WORK_INFOS:
        message = R.string.pp_cloud_sync_status_empty;
        break;
      default:
        message = 0;
        break;
    }
    if (message != 0) {
      messageText.setText(message);
      messageText.setVisibility(View.VISIBLE);
    } else {
      messageText.setVisibility(View.GONE);
    }
  }

  @NonNull
  public static FragmentCloudSyncListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cloud_sync_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudSyncListBinding bind(@NonNull View rootView) {
    String id;
    missingId: {
      id = "cloudSyncList";
      RecyclerView cloudSyncList = rootView.findViewById(R.id.cloudSyncList);
      if (cloudSyncList == null) {
        break missingId;
      }
      id = "floatingActionButton";
      FloatingActionButton floatingActionButton = rootView.findViewById(R.id.floatingActionButton);
      if (floatingActionButton == null) {
        break missingId;
      }
      id = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }
      id = "messageText";
      TextView messageText = rootView.findViewById(R.id.messageText);
      if (messageText == null) {
        break missingId;
      }
      id = "connectNetwork";
      Button connectNetwork = rootView.findViewById(R.id.connectNetwork);
      if (connectNetwork == null) {
        break missingId;
      }
      id = "becomeMember";
      Button becomeMember = rootView.findViewById(R.id.becomeMember);
      if (becomeMember == null) {
        break missingId;
      }
      id = "advancedEdition";
      Button advancedEdition = rootView.findViewById(R.id.advancedEdition);
      if (advancedEdition == null) {
        break missingId;
      }
      return new FragmentCloudSyncListBinding((FrameLayout) rootView, cloudSyncList, floatingActionButton,
          progressBar, messageText, connectNetwork, becomeMember, advancedEdition);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
