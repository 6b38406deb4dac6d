/*
 * Declares the data-binding view for the rename dialog and exposes its text input field. inflate
 * always creates the layout without a parent, and the concrete binding from inflateInternal fills
 * input through this constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zalmedor.pipphotos.R;

public abstract class RenameDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText input;

  public RenameDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText input, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default component registered with DataBindingUtil, if one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the dialog root is never added to anything here.
    // The caller must place it and give it layout params.
    return ViewDataBinding.<RenameDialogBinding>inflateInternal(inflater, R.layout.dialog_rename, null, false, component);
  }
}
