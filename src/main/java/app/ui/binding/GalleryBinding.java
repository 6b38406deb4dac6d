/*
 * Binds the gallery screen. A RecyclerView, bottom bar, preview, select-folder view and apply view
 * are found by id and passed to MediaFilesFragmentBinding together with the EmptyLayout root. No
 * variables or observables are bound, so rebinding only clears one dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.EmptyLayout;

public class GalleryBinding extends MediaFilesFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Numbers are positions in the mapBindings array. The constructor casts slots 1 to 5 by these
    // same numbers, so both places must change together.
    sViewsWithIds.put(R.id.gallery, 1);
    sViewsWithIds.put(R.id.bottomBar, 2);
    sViewsWithIds.put(R.id.preview, 3);
    sViewsWithIds.put(R.id.selectFolder, 4);
    sViewsWithIds.put(R.id.apply, 5);
  }

  public long dirtyFlags = -1L;
  public GalleryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root in slot 0 and the five ids above in slots 1 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public GalleryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
            (TextView)bindings[5],
            (RelativeLayout)bindings[2],
            (EmptyLayout)bindings[0],
            (RecyclerView)bindings[1],
            (TextView)bindings[3],
            (TextView)bindings[4]
    );
    // Clears the tag on the inherited emptyLayout after mapping. setRootTag then ties this binding
    // to root so the binding can be found from the view.
    this.emptyLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate, so a pass only resets the flags that
    // hasPendingBindings checks.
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
