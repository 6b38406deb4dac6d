/*
 * Binds the file-picker layout. A view pager, bottom bar, select-file view and apply view are
 * found through the id table and passed to MediaPreviewBinding, while the root ConstraintLayout is
 * kept here. No variables are declared and no fields are observed, so each rebind only raises and
 * clears a single dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.HackyViewPager;

public class FilePickerBinding extends MediaPreviewBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each number is a slot in the array that mapBindings returns. The constructor casts slots 1
    // to 4 by these numbers, so a number changed here must also change in the matching cast below.
    sViewsWithIds.put(R.id.viewPager, 1);
    sViewsWithIds.put(R.id.bottomBar, 2);
    sViewsWithIds.put(R.id.selectFile, 3);
    sViewsWithIds.put(R.id.apply, 4);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Field initializers run before the constructor body, so this all-bits value is replaced by 0x1
   * in invalidateAll before any rebind can run.
   */
  public long dirtyFlags = -1L;

  public FilePickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: slot 0 holds the root and slots 1 to 4 hold the ids listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public FilePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
            (TextView)bindings[4],
            (FrameLayout)bindings[2],
            (TextView)bindings[3],
            (HackyViewPager)bindings[1]
    );
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // Clearing the bits under the lock is the whole pass, and it is what makes hasPendingBindings
    // report false afterwards.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
