/*
 * Keeps the visibility of the cloud sync list screen's views in step with one observable load
 * state held by the view model. Setting the view model, a change in that state, or a full
 * invalidation each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the object's lock, reads the current state, and sets each view to
 * VISIBLE or GONE. The state field is watched through registration slot 0, so onFieldChange routes
 * its changes to onChangeViewModelStatus.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.cloud.sync.CloudLoadState;
import app.cloud.sync.CloudSyncListViewModel;
import io.zalmedor.pipphotos.R;

public class CloudSyncStatusBinding extends CloudSyncListBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views found by id to their slots, 8 to 12, in the array mapBindings fills.
     * Slot 0 holds the root and slots 1 to 7 the views bound below.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textView0, 8);
        sViewsWithIds.put(R.id.connectNetwork, 9);
        sViewsWithIds.put(R.id.textView, 10);
        sViewsWithIds.put(R.id.becomeMember, 11);
        sViewsWithIds.put(R.id.advancedEdition, 12);
    }
    /**
     * The root held in slot 0 of the bindings array; this class keeps it, not the parent.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public CloudSyncStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover the root, the seven bound views and the five id-only views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public CloudSyncStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observables this binding watches: only the view model's state
        // field, registered in slot 0 during executeBindings.
        super(bindingComponent, root, 1
            , (Button) bindings[12]
            , (LinearLayout) bindings[4]
            , (Button) bindings[11]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[6]
            , (Button) bindings[9]
            , (TextView) bindings[5]
            , (FloatingActionButton) bindings[7]
            , (LinearLayout) bindings[2]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            );
        // Each bound view's tag is cleared once the view is captured, and setRootTag below marks
        // the root for this binding.
        this.emptyLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.emptyText.setTag(null);
        this.addButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value of mDirtyFlags with bit 0x4 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x4 means rebind everything. Assigning it rather than OR-ing drops any other pending
        // bits, which is harmless because 0x4 alone already passes the 0x7 checks in
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts, and the flags are read under the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled; any other id returns false, so the caller knows the value
        // was not taken.
        if (1 == variableId) {
            setViewModel((CloudSyncListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CloudSyncListViewModel ViewModel) {
        // Bit 0x2 marks a replaced view model. notifyPropertyChanged(1) tells listeners on this
        // binding that the variable changed, and then a rebind is requested.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration; a change reported for any other slot is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((ObservableField<CloudLoadState>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelStatus(ObservableField<CloudLoadState> ViewModelStatus, int fieldId) {
        // A field id of 0 means the observable as a whole changed. In that case bit 0x1 is set and
        // true tells the caller a rebind is needed; other field ids change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed in one locked step, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CloudSyncListViewModel viewModel = mViewModel;
        CloudLoadState viewModelStatusGet = null;
        ObservableField<CloudLoadState> viewModelStatus = null;
        boolean viewModelStatusNoWorkInfos = false;
        boolean viewModelStatusNotMember = false;
        boolean viewModelStatusNoCloudSyncPermission = false;
        boolean viewModelStatusLoading = false;
        boolean viewModelStatusSuccess = false;
        boolean viewModelStatusNoNetwork = false;
        int emptyLayoutVisibility = 0;
        int contentLayoutVisibility = 0;
        int recyclerViewVisibility = 0;
        int emptyTextVisibility = 0;
        int addButtonVisibility = 0;
        int progressLayoutVisibility = 0;
        int progressBarVisibility = 0;

        // Bits 0x1, 0x2 and 0x4 all lead to the same full recompute, because every view here
        // depends only on the one state value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.state
                    viewModelStatus = viewModel.getState();
                }
                // Called even when the field is null, so slot 0 always follows the current view
                // model's state field.
                updateRegistration(0, viewModelStatus);

                if (viewModelStatus != null) {
                    // read viewModel.state.get()
                    viewModelStatusGet = viewModelStatus.get();
                }

                // With no view model or a null state, viewModelStatusGet stays null, every
                // comparison below is false and all seven views end up GONE.
                viewModelStatusNoWorkInfos = (viewModelStatusGet) == (CloudLoadState.NO_WORK_INFOS);
                viewModelStatusNotMember = (viewModelStatusGet) == (CloudLoadState.NOT_MEMBER);
                viewModelStatusNoCloudSyncPermission = (viewModelStatusGet) == (CloudLoadState.NO_CLOUD_SYNC_PERMISSION);
                viewModelStatusLoading = (viewModelStatusGet) == (CloudLoadState.LOADING);
                viewModelStatusSuccess = (viewModelStatusGet) == (CloudLoadState.SUCCESS);
                viewModelStatusNoNetwork = (viewModelStatusGet) == (CloudLoadState.NO_NETWORK);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStatusNoWorkInfos) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStatusNotMember) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStatusNoCloudSyncPermission) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStatusLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStatusSuccess) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelStatusNoNetwork) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // Each view follows one state: emptyText on NO_WORK_INFOS, contentLayout on
                // NOT_MEMBER, emptyLayout on NO_CLOUD_SYNC_PERMISSION, progressBar on LOADING,
                // recyclerView on SUCCESS and progressLayout on NO_NETWORK. For example, LOADING
                // makes progressBar VISIBLE and the other six views GONE.
                emptyTextVisibility = ((viewModelStatusNoWorkInfos) ? (View.VISIBLE) : (View.GONE));
                contentLayoutVisibility = ((viewModelStatusNotMember) ? (View.VISIBLE) : (View.GONE));
                emptyLayoutVisibility = ((viewModelStatusNoCloudSyncPermission) ? (View.VISIBLE) : (View.GONE));
                progressBarVisibility = ((viewModelStatusLoading) ? (View.VISIBLE) : (View.GONE));
                recyclerViewVisibility = ((viewModelStatusSuccess) ? (View.VISIBLE) : (View.GONE));
                progressLayoutVisibility = ((viewModelStatusNoNetwork) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // the add button shows for a loaded list, whether it has items or not
            boolean viewModelStatusSuccessOrNoWorkInfos = viewModelStatusSuccess || viewModelStatusNoWorkInfos;
            if(viewModelStatusSuccessOrNoWorkInfos) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            // For example, SUCCESS shows recyclerView and addButton together, while NO_WORK_INFOS
            // shows emptyText and addButton.
            addButtonVisibility = ((viewModelStatusSuccessOrNoWorkInfos) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Visibility is written for all seven views on every pass, so a view shown for an
            // earlier state is hidden again when the state moves on.
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.emptyText.setVisibility(emptyTextVisibility);
            this.addButton.setVisibility(addButtonVisibility);
            this.progressLayout.setVisibility(progressLayoutVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }
    /**
     * Pending-change bits: 0x1 state changed, 0x2 view model set, 0x4 full invalidate. They are
     * read and written under synchronized(this), and the constructor's invalidateAll replaces the
     * all-ones start value.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
