/*
 * Holds typed references to the forgotten-password layout's views: a code field with its send
 * button, email and password fields, and a reset button. inflate builds the layout unattached,
 * optionally adds it to the parent, and hands it to bind. bind resolves each view by id and builds
 * the instance only after every lookup has returned a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import io.zalmedor.pipphotos.R;

public final class ForgetPasswordFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout code;

  @NonNull
  public final Button codeButton;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final Button resetPassword;

  public ForgetPasswordFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout code, @NonNull Button codeButton, @NonNull TextInputLayout email,
      @NonNull TextInputLayout password, @NonNull Button resetPassword) {
    this.rootView = rootView;
    this.code = code;
    this.codeButton = codeButton;
    this.email = email;
    this.password = password;
    this.resetPassword = resetPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout's own root, which bind
    // casts; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_forget_password, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    // A break leaves this labeled block and skips the return, so control lands on the throw with
    // missingId still naming the view that was not found.
    missingId: {
      missingId = "code";
      TextInputLayout code = (TextInputLayout) rootView.findViewById(R.id.code);
      if (code == null) {
        break missingId;
      }

      // The reported name is codeBtn, matching the resource id, while the field is codeButton.
      missingId = "codeBtn";
      Button codeButton = (Button) rootView.findViewById(R.id.codeBtn);
      if (codeButton == null) {
        break missingId;
      }

      missingId = "email";
      TextInputLayout email = (TextInputLayout) rootView.findViewById(R.id.email);
      if (email == null) {
        break missingId;
      }

      missingId = "password";
      TextInputLayout password = (TextInputLayout) rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      missingId = "resetPassword";
      Button resetPassword = (Button) rootView.findViewById(R.id.reset_password);
      if (resetPassword == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a view whose class is ConstraintLayout.
      return new ForgetPasswordFragmentBinding((ConstraintLayout) rootView, code, codeButton, email,
          password, resetPassword);
    }
    // For example, if a layout has code and codeBtn but no R.id.email, the message ends in email,
    // even if password is also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
