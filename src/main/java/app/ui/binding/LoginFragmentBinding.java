/*
 * View binding for the login layout: email and password inputs, a login button, and text items for
 * registering and for a forgotten password, placed against two guidelines. inflate creates the
 * layout unattached, optionally adds it to the parent, and calls bind. bind looks up all seven
 * views in order and throws, naming the first id it cannot find. The guidelines must be present
 * for bind to succeed, even though the constructor does not store them.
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
import io.zalmedor.pipphotos.widget.ItemTextView;

public final class LoginFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final ItemTextView forgetPassword;

  @NonNull
  public final Button login;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final ItemTextView register;

  public LoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout email, @NonNull ItemTextView forgetPassword,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Button login,
      @NonNull TextInputLayout password, @NonNull ItemTextView register) {
    this.rootView = rootView;
    this.email = email;
    this.forgetPassword = forgetPassword;
    this.login = login;
    this.password = password;
    this.register = register;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the returned view, which bind needs as a
    // ConstraintLayout; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    // Each failed lookup breaks out of this block with missingId already set, skipping the return
    // below.
    missingId: {
      missingId = "email";
      TextInputLayout email = (TextInputLayout) rootView.findViewById(R.id.email);
      if (email == null) {
        break missingId;
      }

      missingId = "forgetPassword";
      // The reported name is forgetPassword, while the resource id is forget_password.
      ItemTextView forgetPassword = (ItemTextView) rootView.findViewById(R.id.forget_password);
      if (forgetPassword == null) {
        break missingId;
      }

      missingId = "guideline1";
      // Checked like the interactive views, so a layout without guideline1 fails here.
      Guideline guideline1 = (Guideline) rootView.findViewById(R.id.guideline1);
      if (guideline1 == null) {
        break missingId;
      }

      missingId = "guideline2";
      Guideline guideline2 = (Guideline) rootView.findViewById(R.id.guideline2);
      if (guideline2 == null) {
        break missingId;
      }

      missingId = "login";
      Button login = (Button) rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }

      missingId = "password";
      TextInputLayout password = (TextInputLayout) rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      missingId = "register";
      ItemTextView register = (ItemTextView) rootView.findViewById(R.id.register);
      if (register == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new LoginFragmentBinding((ConstraintLayout) rootView, email, forgetPassword,
          guideline1, guideline2, login, password, register);
    }
    // For instance, a layout with email and forget_password but no guideline1 yields a message
    // ending in guideline1, even if guideline2 is also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
