/*
 * Binds a layout whose ConstraintLayout root holds a content frame and a toolbar. Those two views
 * go up to FrameToolbarBinding, and the root is kept here. mapBindings fills the bindings array
 * using the id-to-slot table. The dirty flag records whether a rebind is pending. With no
 * variables or observed fields, executeBindings only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.zalmedor.pipphotos.R;

public class ContentFrameToolbarBinding extends FrameToolbarBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is left for the root, so the array size passed to mapBindings is 3 and the root is
    // read from bindings[0].
    sViewsWithIds.put(R.id.contentFrame, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
  }
  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public ContentFrameToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ContentFrameToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is cleared once it has been mapped, and setRootTag then records this binding
    // on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so a first pass happens; requestRebind schedules that pass rather
    // than running it inline.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag this layout uses. It overwrites any earlier value, including
        // the initial all-ones, instead of OR-ing into it.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
