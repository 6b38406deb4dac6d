/*
 * Holds typed references to the registration form's views: code, email and password inputs, a code
 * button and a register button under a ConstraintLayout root. inflate creates the layout and
 * passes it to bind. bind looks up each view by id and builds the binding only when every one is
 * found.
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

import com.google.android.material.textfield.TextInputLayout;

import io.zalmedor.pipphotos.R;

public final class RegisterFragmentBinding implements androidx.viewbinding.ViewBinding {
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
  public final Button register;

  /**
   * The two guidelines are accepted but not stored, yet bind still requires both to exist.
   */
  public RegisterFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout code,
      @NonNull Button codeButton, @NonNull TextInputLayout email, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull TextInputLayout password, @NonNull Button register) {
    this.rootView = rootView;
    this.code = code;
    this.codeButton = codeButton;
    this.email = email;
    this.password = password;
    this.register = register;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards. When attachToParent is true, parent must not
    // be null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterFragmentBinding bind(@NonNull View rootView) {
    // id always names the view being looked up, so a break leaves it naming the first view that
    // was missing.
    String id;
    missingId: {
      id = "code";
      TextInputLayout code = rootView.findViewById(R.id.code);
      if (code == null) {
        break missingId;
      }

      id = "codeBtn";
      Button codeButton = rootView.findViewById(R.id.codeBtn);
      if (codeButton == null) {
        break missingId;
      }

      id = "email";
      TextInputLayout email = rootView.findViewById(R.id.email);
      if (email == null) {
        break missingId;
      }

      id = "guideline1";
      Guideline guideline1 = rootView.findViewById(R.id.guideline1);
      if (guideline1 == null) {
        break missingId;
      }

      id = "guideline2";
      Guideline guideline2 = rootView.findViewById(R.id.guideline2);
      if (guideline2 == null) {
        break missingId;
      }

      id = "password";
      TextInputLayout password = rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      id = "register";
      Button register = rootView.findViewById(R.id.register);
      if (register == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws a
      // ClassCastException here.
      return new RegisterFragmentBinding((ConstraintLayout) rootView, code, codeButton, email,
          guideline1, guideline2, password, register);
    }
    // Reached only through a break. For example, a layout without the codeBtn view throws with a
    // message ending in codeBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
