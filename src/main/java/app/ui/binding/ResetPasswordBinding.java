/*
 * Inflates or wraps the reset-password screen, a ConstraintLayout with one button, three
 * guidelines and three TextInputLayout inputs with IDs old_password, new_password1 and
 * new_password2. It exposes the root, the button and the three inputs. Only the three-argument
 * inflate exists, so callers must always pass parent and attachToParent. inflate delegates to
 * bind, which checks seven children in a fixed order and throws a NullPointerException naming the
 * first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import io.zalmedor.pipphotos.R;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * The field holds the TextInputLayout wrapper, not the text field inside it. Entered text is
   * reached through getEditText(), which is nullable in the Material API when the wrapper has no
   * EditText child.
   */
  @NonNull
  public final TextInputLayout newPassword1;

  @NonNull
  public final TextInputLayout newPassword2;

  @NonNull
  public final TextInputLayout oldPassword;

  public ResetPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull TextInputLayout newPassword1, @NonNull TextInputLayout newPassword2,
      @NonNull TextInputLayout oldPassword) {
    this.rootView = rootView;
    this.button = button;
    this.newPassword1 = newPassword1;
    this.newPassword2 = newPassword2;
    this.oldPassword = oldPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. A true
    // attachToParent then adds the root by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    String missingId;
    // The order is button, three guidelines, then the three inputs, and missingId names whichever
    // fails first. For example, a tree without R.id.new_password2 whose earlier views all exist
    // reports "newPassword2", the field name rather than the resource ID.
    missingId: {
      missingId = "button";
      Button button = rootView.findViewById(R.id.button);
      if (button == null) {
        break missingId;
      }

      missingId = "guideline1";
      Guideline guideline1 = rootView.findViewById(R.id.guideline1);
      if (guideline1 == null) {
        break missingId;
      }

      missingId = "guideline2";
      Guideline guideline2 = rootView.findViewById(R.id.guideline2);
      if (guideline2 == null) {
        break missingId;
      }

      missingId = "guideline3";
      Guideline guideline3 = rootView.findViewById(R.id.guideline3);
      if (guideline3 == null) {
        break missingId;
      }

      missingId = "newPassword1";
      TextInputLayout newPassword1 = rootView.findViewById(R.id.new_password1);
      if (newPassword1 == null) {
        break missingId;
      }

      missingId = "newPassword2";
      TextInputLayout newPassword2 = rootView.findViewById(R.id.new_password2);
      if (newPassword2 == null) {
        break missingId;
      }

      missingId = "oldPassword";
      TextInputLayout oldPassword = rootView.findViewById(R.id.old_password);
      if (oldPassword == null) {
        break missingId;
      }

      // This line runs only once all seven lookups succeed. The root must be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new ResetPasswordBinding((ConstraintLayout) rootView, button, guideline1, guideline2,
          guideline3, newPassword1, newPassword2, oldPassword);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
