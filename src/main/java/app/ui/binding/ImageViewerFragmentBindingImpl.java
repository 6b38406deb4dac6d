/*
 * Concrete binding for the image viewer layout. The constructor maps the layout's views into a
 * three-slot array. It passes the big-image view, the EmptyLayout found at the root, and the photo
 * view to the abstract parent, then schedules a first pass. The layout has no variables or
 * observed fields, so the dirty flag only records whether that pass is still pending, and
 * executeBindings just clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.zalmedor.pipphotos.R;

public class ImageViewerFragmentBindingImpl extends ImageViewerFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the two id-bearing child views get table entries; slot 0 is the root, which the
    // constructor reads as the EmptyLayout.
    sViewsWithIds.put(R.id.bigImageView, 1);
    sViewsWithIds.put(R.id.photoView, 2);
  }

  public ImageViewerFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ImageViewerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (io.zalmedor.pipphotos.widget.BigImageView) bindings[1]
        , (io.zalmedor.pipphotos.widget.EmptyLayout) bindings[0]
        , (com.github.chrisbanes.photoview.PhotoView) bindings[2]
        );
    // Because the root is the EmptyLayout, its tag is the one cleared here before setRootTag
    // records this binding on root.
    this.emptyLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any earlier flags, including the initial all-ones value, with the single bit
        // this layout uses.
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
