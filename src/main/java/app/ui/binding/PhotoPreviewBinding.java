/*
 * Binds an overlay to an ImmersionViewModel. The view model's immersionEnabled flag shows or hides
 * the root layout, and its currentPosition value picks which group of buttons, texts and marker
 * views is visible. setViewModel, the two observable callbacks and invalidateAll each set a dirty
 * bit and request a rebind. executeBindings then reads and clears those bits under the lock and
 * touches only the views they affect. Three PositionClickListener instances lead to onItemClick,
 * which hands a new position to the view model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.click.PositionClickListener;
import app.operation.ImmersionViewModel;
import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.HackyViewPager;

public class PhotoPreviewBinding extends HomeActivityBinding implements PositionClickListener.OnItemClickCallback {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 11 to 19 come from these ids; slots 0 to 10 hold views not listed here. The
    // constructor casts all twenty slots by number.
    sViewsWithIds.put(R.id.contentIndicator, 11);
    sViewsWithIds.put(R.id.tv_photo_view_details, 12);
    sViewsWithIds.put(R.id.thumbnail_bar, 13);
    sViewsWithIds.put(R.id.fullscreen_content_controls, 14);
    sViewsWithIds.put(R.id.toolbar, 15);
    sViewsWithIds.put(R.id.guideline2, 16);
    sViewsWithIds.put(R.id.guideline6, 17);
    sViewsWithIds.put(R.id.guideline9, 18);
    sViewsWithIds.put(R.id.guideline10, 19);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final View maskView;
  @NonNull
  public final View gapView;
  @NonNull
  public final View edgeView;
  /**
   * These three listeners are built in the constructor with the numbers 2, 3 and 1 respectively.
   */
  @Nullable
  public final View.OnClickListener firstClickListener;
  @Nullable
  public final View.OnClickListener secondClickListener;
  @Nullable
  public final View.OnClickListener thirdClickListener;

  /**
   * Bit meanings: 0x1 means immersionEnabled changed, 0x2 currentPosition changed, 0x4 the view
   * model was replaced, and 0x8 a full invalidate. Higher bits are set only inside
   * executeBindings, to record which branch was taken.
   */
  public long dirtyFlags = -1L;

  public PhotoPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty slots: 0 to 10 plus the nine ids above in 11 to 19.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  public PhotoPreviewBinding(DataBindingComponent bindingComponent,
                              View root,
                              Object[] bindings) {
    // Two local fields: slot 0 for the ObservableBoolean and slot 1 for the ObservableInt that
    // executeBindings registers.
    super(bindingComponent, root, 2,
            (Button)bindings[9],
            (TextView)bindings[6],
            (HackyViewPager)bindings[11],
            (Button)bindings[10],
            (TextView)bindings[7],
            (ConstraintLayout)bindings[0],
            (LinearLayout)bindings[14],
            (Guideline)bindings[19],
            (Guideline)bindings[16],
            (Guideline)bindings[17],
            (Guideline)bindings[18],
            (Button)bindings[8],
            (TextView)bindings[5],
            (RecyclerView)bindings[13],
            (Toolbar)bindings[15],
            (TextView)bindings[12]
    );
    this.cancelButton.setTag(null);
    this.titleText.setTag(null);
    this.confirmButton.setTag(null);
    this.subtitleText.setTag(null);
    this.root.setTag(null);
    // rootLayout is slot 1, a different view from the slot 0 ConstraintLayout passed to the
    // superclass. Its visibility follows immersionEnabled.
    this.rootLayout = (ConstraintLayout)bindings[1];
    this.rootLayout.setTag(null);
    this.maskView = (View)bindings[2];
    this.maskView.setTag(null);
    this.gapView = (View)bindings[3];
    this.gapView.setTag(null);
    this.edgeView = (View)bindings[4];
    this.edgeView.setTag(null);
    this.saveButton.setTag(null);
    this.footerText.setTag(null);
    setRootTag(root);
    // listeners
    firstClickListener = new PositionClickListener(this, 2);
    secondClickListener = new PositionClickListener(this, 3);
    thirdClickListener = new PositionClickListener(this, 1);
    // Sets 0x8, so the first executeBindings attaches the three listeners and computes every
    // visibility.
    invalidateAll();
  }

  @Override
  public final void onItemClick(int position, View view) {
    // Case 1 sets position 1, case 2 sets 2 and case 3 sets -1. When there is no view model the
    // click does nothing.
    switch(position) {
      case 1: {
        // viewModel
        ImmersionViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.setCurrentPosition(1);
        }
        break;
      }
      case 2: {
        // viewModel
        ImmersionViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.setCurrentPosition(2);
        }
        break;
      }
      case 3: {
        // viewModel
        ImmersionViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          // -1 matches none of the values 0, 1 and 2 that executeBindings tests, so if
          // currentPosition reads -1 all nine position-driven views become GONE.
          viewModel.setCurrentPosition(-1);
        }
        break;
      }
    }
  }

  @Override
  public void setViewModel(@Nullable ImmersionViewModel viewModel) {
    // The field is written before the bit is raised, so the rebind requested below reads the new
    // view model.
    this.mViewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    // Notifies property observers that variable 1, the only id setVariable accepts, has changed.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  /**
   * Only fieldId 0 is counted and sets 0x1; any other id returns false and leaves the bits alone.
   */
  public final boolean onObservableBooleanChanged(ObservableBoolean observable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Same rule as the boolean callback, but it sets 0x2 for the position.
   */
  public final boolean onObservableIntChanged(ObservableInt observable, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Takes a snapshot and clears the field inside the lock, so a change that arrives while views
    // are being updated raises fresh bits for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // field declarations
    ObservableBoolean viewModelImmersionEnabled = null;
    boolean immersionEnabled = false;
    int rootLayoutVisibility = 0;
    ObservableInt viewModelCurrentPosition = null;
    int currentPosition = 0;
    boolean positionIsZero = false;
    boolean positionIsOne = false;
    boolean positionIsTwo = false;
    int positionZeroVisibility = 0;
    int positionOneVisibility = 0;
    int positionTwoVisibility = 0;
    // viewModel
    ImmersionViewModel viewModel = mViewModel;


    // 0xf covers all four outside triggers, so any of them makes immersionEnabled be read again.
    if ((dirtyFlags & 0xfL) != 0) {
        // read viewModel.immersionEnabled
        if (viewModel != null) {
            viewModelImmersionEnabled = viewModel.getImmersionEnabled();
        }
        // Moves the local field 0 registration to the current observable; with no view model, null
        // is registered and immersionEnabled stays false.
        updateRegistration(0, viewModelImmersionEnabled);
        // read viewModel.immersionEnabled.get()
        if (viewModelImmersionEnabled != null) {
            immersionEnabled = viewModelImmersionEnabled.get();
        }
        if((dirtyFlags & 0xfL) != 0) {
            // These bits decide whether currentPosition is read. With immersion on, 0x20, 0x200
            // and 0x20000 make the 0x20220 test below pass. With immersion off, only 0x10, 0x100
            // and 0x10000 are set, so the position is never read and the three flags stay false.
            if(immersionEnabled) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x10000L;
            }
        }
        // 0xd is 0x1, 0x4 and 0x8 without 0x2, so a position change on its own leaves rootLayout
        // untouched.
        if((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= (immersionEnabled) ? 0x800L : 0x400L;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            rootLayoutVisibility = (immersionEnabled) ? (View.VISIBLE) : (View.GONE);
        }
    }

    if ((dirtyFlags & 0x20220L) != 0) {
        // read viewModel.currentPosition
        if (viewModel != null) {
            viewModelCurrentPosition = viewModel.getCurrentPosition();
        }
        updateRegistration(1, viewModelCurrentPosition);
        // read viewModel.currentPosition.get()
        if (viewModelCurrentPosition != null) {
            currentPosition = viewModelCurrentPosition.get();
        }

        // Each test pairs a branch bit with one value, so at most one of the three flags is true.
        // For example, immersion on with position 2 gives only positionIsTwo.
        positionIsOne = (dirtyFlags & 0x20000L) != 0 && currentPosition == 1;
        positionIsTwo = (dirtyFlags & 0x200L) != 0 && currentPosition == 2;
        positionIsZero = (dirtyFlags & 0x20L) != 0 && currentPosition == 0;
    }

    if ((dirtyFlags & 0xfL) != 0) {
      // the position only counts while immersion is enabled
      if (!immersionEnabled) {
            positionIsZero = false;
            positionIsTwo = false;
            positionIsOne = false;
      }
      if((dirtyFlags & 0xfL) != 0) {
                  dirtyFlags |= (positionIsZero) ? 0x80L : 0x40L;
      }
      if((dirtyFlags & 0xfL) != 0) {
                  dirtyFlags |= (positionIsTwo) ? 0x8000L : 0x4000L;
      }
      if((dirtyFlags & 0xfL) != 0) {
                  dirtyFlags |= (positionIsOne) ? 0x2000L : 0x1000L;
      }
      // Worked example: immersion on with position 0 makes maskView, saveButton and footerText
      // VISIBLE and the other six views GONE.
      positionZeroVisibility = (positionIsZero) ? (View.VISIBLE) : (View.GONE);
      positionTwoVisibility = (positionIsTwo) ? (View.VISIBLE) : (View.GONE);
      positionOneVisibility = (positionIsOne) ? (View.VISIBLE) : (View.GONE);
    }
    // Listeners are attached only on a full invalidate, so replacing the view model does not
    // reattach them.
    if ((dirtyFlags & 0x8L) != 0) {
      this.cancelButton.setOnClickListener(firstClickListener);
      this.confirmButton.setOnClickListener(secondClickListener);
      this.saveButton.setOnClickListener(thirdClickListener);
    }
    // The nine views share three visibility values, one group of three per position. Position 1
    // shows cancelButton, titleText and gapView; position 2 shows confirmButton, subtitleText and
    // edgeView.
    if ((dirtyFlags & 0xfL) != 0) {
      this.cancelButton.setVisibility((positionOneVisibility));
      this.titleText.setVisibility((positionOneVisibility));
      this.confirmButton.setVisibility((positionTwoVisibility));
      this.subtitleText.setVisibility((positionTwoVisibility));
      this.maskView.setVisibility((positionZeroVisibility));
      this.gapView.setVisibility((positionOneVisibility));
      this.edgeView.setVisibility((positionTwoVisibility));
      this.saveButton.setVisibility((positionZeroVisibility));
      this.footerText.setVisibility((positionZeroVisibility));
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // With immersion off, or with no view model, rootLayoutVisibility is GONE.
      this.rootLayout.setVisibility(rootLayoutVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs. 0x8 alone still passes both the 0xf and 0xd tests, so every view
      // is recomputed.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // These ids match the updateRegistration slots in executeBindings: 0 for immersionEnabled and
    // 1 for currentPosition.
    switch (localFieldId) {
      case 0 :
        return onObservableBooleanChanged((ObservableBoolean) object, fieldId);
      case 1 :
        return onObservableIntChanged((ObservableInt) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 1 returns false and changes no state.
    if (1 == variableId) {
      setViewModel((ImmersionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
