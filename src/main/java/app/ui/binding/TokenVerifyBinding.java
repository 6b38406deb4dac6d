/*
 * Binds the token verification form. Fourteen views, including the code input, activate and verify
 * buttons, token and error labels, a barrier and six guidelines, are found through the id table
 * and passed to FormBindingBase, while the root ConstraintLayout is kept here. No variables or
 * observed fields exist, so each rebind only sets and clears one dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.zalmedor.pipphotos.R;

public class TokenVerifyBinding extends FormBindingBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Numbers are slots in the mapBindings array that the constructor casts by position. Slot 8
    // must stay the activate Button, slot 7 the code EditText and slot 1 the Barrier, or the casts
    // fail.
    sViewsWithIds.put(R.id.barrier, 1);
    sViewsWithIds.put(R.id.guideline, 2);
    sViewsWithIds.put(R.id.guideline3, 3);
    sViewsWithIds.put(R.id.tokenLabel, 4);
    sViewsWithIds.put(R.id.guideline4, 5);
    sViewsWithIds.put(R.id.guideline5, 6);
    sViewsWithIds.put(R.id.code, 7);
    sViewsWithIds.put(R.id.activate, 8);
    sViewsWithIds.put(R.id.tokenValue, 9);
    sViewsWithIds.put(R.id.verify_token, 10);
    sViewsWithIds.put(R.id.guideline7, 11);
    sViewsWithIds.put(R.id.guideline8, 12);
    sViewsWithIds.put(R.id.errorLabel, 13);
    sViewsWithIds.put(R.id.errorValue, 14);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1L;

  public TokenVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fifteen slots: the root in slot 0 and the fourteen ids in slots 1 to 14.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  public TokenVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
            (Button)bindings[8],
            (Barrier)bindings[1],
            (EditText)bindings[7],
            (TextView)bindings[13],
            (TextView)bindings[14],
            (Guideline)bindings[2],
            (Guideline)bindings[3],
            (Guideline)bindings[5],
            (Guideline)bindings[6],
            (Guideline)bindings[11],
            (Guideline)bindings[12],
            (TextView)bindings[4],
            (TextView)bindings[9],
            (Button)bindings[10]
    );
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the single dirty bit, so hasPendingBindings reports true until the first
    // executeBindings clears it.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Resetting the bits is all this pass does, since there are no binding expressions to
      // evaluate.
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
