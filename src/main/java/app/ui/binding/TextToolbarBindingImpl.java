/*
 * Concrete binding for the title-and-subtitle toolbar layout. The constructor maps four slots
 * (root, title, subtitle, toolbar), hands the last three to the parent, and schedules a first
 * pass. executeBindings takes the dirty flags under the lock and, when bit 0x1 is set, hides both
 * text views. Later calls with no new invalidation leave the views as they are.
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

public class TextToolbarBindingImpl extends TextToolbarBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the toolbar has an entry here. Title and subtitle fill slots 1 and 2 without entries,
    // and their tags are cleared below alongside the root's.
    sViewsWithIds.put(R.id.toolbar, 3);
  }
  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public TextToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public TextToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title.setTag(null);
    this.subtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock means an invalidation arriving during the pass
      // sets a fresh flag for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
      // For example, right after construction mDirtyFlags is 0x1, so dirtyFlags becomes 0x1 | 0x2
      // = 0x3 and the 0x1 test below passes.
      if ((dirtyFlags & 0x1L) != 0) {
        dirtyFlags |= 0x2L;
      }
    }
    // On the first binding pass, title and subtitle are hidden.
    if ((dirtyFlags & 0x1L) != 0) {
      this.title.setVisibility(View.GONE);
      this.subtitle.setVisibility(View.GONE);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
