/*
 * Binds the cloud sync wizard screen to its view model: a loading flag and five string fields,
 * each watched in its own registration slot from 0 to 5, plus a click on the action button. A slot
 * change, a new view model and a full invalidation each set their own bit in mDirtyFlags.
 * executeBindings takes those bits and uses masks to re-read only the values whose own bit, the
 * view model bit or the invalidate bit is set, then updates only the matching views. Error strings
 * drive both the text and the visibility of the value views. A click on the action button reaches
 * onItemClick, which asks the view model to add work.
 */
package app.ui.binding;

import android.text.TextUtils;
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.click.PositionClickListener;
import app.cloud.sync.CloudSyncWizardViewModel;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.ItemTextView;

public class CloudSyncWizardBindingImpl extends CloudSyncWizardBinding implements PositionClickListener.OnItemClickCallback {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Views at slots 9 and 10 are found by id; slots 1 to 8 hold the bound views and slot 0 the
     * root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linearLayout, 9);
        sViewsWithIds.put(R.id.rootPath, 10);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final  ProgressBar progressBar;

    /**
     * Created once in the constructor and attached to actionButton on the invalidate pass.
     */
    @Nullable
    public final View.OnClickListener clickListener;

    public CloudSyncWizardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, eight bound views and the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public CloudSyncWizardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observables are watched, matching registration slots 0 to 5 in executeBindings. The
        // view at slot 10 is passed as fourthItem and is never given data here.
        super(bindingComponent, root, 6
            , (ItemTextView) bindings[1]
            , (TextView) bindings[2]
            , (Button) bindings[7]
            , (ItemTextView) bindings[5]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[9]
            , (ItemTextView) bindings[3]
            , (TextView) bindings[4]
            , (ItemTextView) bindings[10]
            );
        this.firstItem.setTag(null);
        this.firstValue.setTag(null);
        this.actionButton.setTag(null);
        this.secondItem.setTag(null);
        this.secondValue.setTag(null);
        this.thirdItem.setTag(null);
        this.thirdValue.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Built with this binding as callback and the number 1. It is assigned before
        // invalidateAll because the first pass, carrying bit 0x80, attaches it to actionButton.
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is the only bit that attaches the click listener, and it also satisfies
                // every mask in executeBindings, so one pass refreshes all views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false.
        if (1 == variableId) {
            setViewModel((CloudSyncWizardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CloudSyncWizardViewModel Model) {
        this.mViewModel = Model;
        synchronized(this) {
            // Bit 0x40 marks a new view model. It is part of every field mask, so all six values
            // are re-read from the new model.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot decides the bit: slots 0 to 5 map to 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20. By what
        // executeBindings registers, slot 0 holds the accounts loading flag, 1 the local folder
        // error, 2 the account error, 3 the cloud folder, 4 the cloud folder error and 5 the local
        // folder.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelDetail((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelNote((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        // Only a whole-object change, field id 0, sets the bit and asks for a rebind. The other
        // five handlers follow the same pattern with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelMessage(ObservableField<String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelDetail(ObservableField<String> ViewModelDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelNote(ObservableField<String> ViewModelNote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock lets changes that arrive mid-pass set bits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CloudSyncWizardViewModel viewModel = mViewModel;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        boolean viewModelNotLoading = false;
        int progressBarVisibility = 0;
        ObservableField<String> viewModelLocalFolderError = null;
        String viewModelLocalFolderErrorGet = null;
        int thirdValueVisibility = 0;
        ObservableField<String> viewModelAccountError = null;
        String viewModelAccountErrorGet = null;
        int firstValueVisibility = 0;
        ObservableField<String> viewModelCloudFolder = null;
        String viewModelCloudFolderGet = null;
        ObservableField<String> viewModelCloudFolderError = null;
        String viewModelCloudFolderErrorGet = null;
        int secondValueVisibility = 0;
        ObservableField<String> viewModelLocalFolder = null;
        String viewModelLocalFolderGet = null;

        // 0xff covers all six slot bits plus 0x40 and 0x80. Each block below uses a narrower mask
        // made of its own slot bit combined with 0xc0.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0xc1: the loading flag is re-read when it changed, when the model changed, or
            // when everything was invalidated.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoadingAccounts();
                    }
                    // Registering even when null keeps slot 0 tied to the current model's field.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // While accounts load, the progress bar is VISIBLE and the three items are
                    // disabled. With no model or a null flag the value is false, so the bar is
                    // GONE and the items are enabled.
                    progressBarVisibility = ((viewModelLoadingGet) ? (View.VISIBLE) : (View.GONE));
                    viewModelNotLoading = !(viewModelLoadingGet);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.localFolderError
                        viewModelLocalFolderError = viewModel.getLocalFolderError();
                    }
                    updateRegistration(1, viewModelLocalFolderError);


                    if (viewModelLocalFolderError != null) {
                        // read viewModel.localFolderError.get()
                        viewModelLocalFolderErrorGet = viewModelLocalFolderError.get();
                    }


                    // TextUtils.isEmpty treats both null and "" as empty, so a missing error hides
                    // the value view just as an empty one does.
                    boolean localFolderErrorEmpty = TextUtils.isEmpty(viewModelLocalFolderErrorGet);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(localFolderErrorEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // thirdValue is shown only for a non-empty local folder error. For example,
                    // "x" gives VISIBLE and null gives GONE.
                    thirdValueVisibility = ((localFolderErrorEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.accountError
                        viewModelAccountError = viewModel.getAccountError();
                    }
                    updateRegistration(2, viewModelAccountError);


                    if (viewModelAccountError != null) {
                        // read viewModel.accountError.get()
                        viewModelAccountErrorGet = viewModelAccountError.get();
                    }


                    boolean accountErrorEmpty = TextUtils.isEmpty(viewModelAccountErrorGet);
                if((dirtyFlags & 0xc4L) != 0) {
                    if(accountErrorEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // Same rule for the account error and firstValue.
                    firstValueVisibility = ((accountErrorEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cloudFolder
                        viewModelCloudFolder = viewModel.getCloudFolder();
                    }
                    // The cloud folder string has no visibility rule; it only becomes secondItem's
                    // text.
                    updateRegistration(3, viewModelCloudFolder);


                    if (viewModelCloudFolder != null) {
                        // read viewModel.cloudFolder.get()
                        viewModelCloudFolderGet = viewModelCloudFolder.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cloudFolderError
                        viewModelCloudFolderError = viewModel.getCloudFolderError();
                    }
                    updateRegistration(4, viewModelCloudFolderError);


                    if (viewModelCloudFolderError != null) {
                        // read viewModel.cloudFolderError.get()
                        viewModelCloudFolderErrorGet = viewModelCloudFolderError.get();
                    }


                    boolean cloudFolderErrorEmpty = TextUtils.isEmpty(viewModelCloudFolderErrorGet);
                if((dirtyFlags & 0xd0L) != 0) {
                    if(cloudFolderErrorEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // Same rule for the cloud folder error and secondValue.
                    secondValueVisibility = ((cloudFolderErrorEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.localFolder
                        viewModelLocalFolder = viewModel.getLocalFolder();
                    }
                    // The local folder string becomes thirdItem's text, with no visibility change.
                    updateRegistration(5, viewModelLocalFolder);


                    if (viewModelLocalFolder != null) {
                        // read viewModel.localFolder.get()
                        viewModelLocalFolderGet = viewModelLocalFolder.get();
                    }
            }
        }
        // Views are written only when their own mask matched, so a single changed field touches
        // only its own views.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.firstItem.setEnabled(viewModelNotLoading);
            this.secondItem.setEnabled(viewModelNotLoading);
            this.thirdItem.setEnabled(viewModelNotLoading);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.firstValue, viewModelAccountErrorGet);
            this.firstValue.setVisibility(firstValueVisibility);
        }
        // Only the invalidate bit attaches the listener. A new view model needs no reattachment
        // because the callback reads mViewModel at click time.
        if ((dirtyFlags & 0x80L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // ItemTextView is passed where TextViewBindingAdapter expects a TextView, so it is a
            // TextView and takes the text directly.
            TextViewBindingAdapter.setText(this.secondItem, viewModelCloudFolderGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.secondValue, viewModelCloudFolderErrorGet);
            this.secondValue.setVisibility(secondValueVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.thirdItem, viewModelLocalFolderGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.thirdValue, viewModelLocalFolderErrorGet);
            this.thirdValue.setVisibility(thirdValueVisibility);
        }
    }
    @Override
    public final void onItemClick(int position, View v) {
        // The model is read when the click happens, so a model set after binding is used; with no
        // model the click does nothing. The position argument is not consulted.
        CloudSyncWizardViewModel viewModel = mViewModel;

        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.addWork();
        }
    }
    /**
     * Pending-change bits: 0x1 to 0x20 for slots 0 to 5, 0x40 for a new view model and 0x80 for a
     * full invalidate. They are guarded by synchronized(this), and the constructor's invalidateAll
     * replaces the all-ones start value.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
