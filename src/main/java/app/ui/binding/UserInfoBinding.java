/*
 * Binds an already inflated user info card. Its MaterialCardView root holds an avatar, two
 * dividers, two guidelines, and rows for the title, email, password reset and state. No inflate
 * method is offered, so callers must pass a root they inflated to bind. bind checks nine IDs in
 * order and throws a NullPointerException naming the first missing one. Only the root, the email
 * row, the reset password row and the state text are kept as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.ItemTextView;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ItemTextView userEmail;

  @NonNull
  public final ItemTextView userResetPassword;

  @NonNull
  public final TextView userState;

  /**
   * Parameter order must match bind's call. Two Views, two Guidelines and several ItemTextViews
   * sit side by side, so swapping two of them still compiles but stores the wrong view.
   */
  public UserInfoBinding(@NonNull MaterialCardView rootView, @NonNull ImageView avatar,
      @NonNull View divider1, @NonNull View divider2, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ItemTextView userEmail,
      @NonNull ItemTextView userResetPassword, @NonNull TextView userState,
      @NonNull ItemTextView userTitle) {
    this.rootView = rootView;
    this.userEmail = userEmail;
    this.userResetPassword = userResetPassword;
    this.userState = userState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String id;
    // Names are reported in field form, not resource form. A missing R.id.user_reset_password is
    // reported as "userResetPassword", and a missing R.id.user_email as "userEmail".
    missingId: {
      id = "avatar";
      ImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = "divider1";
      View divider1 = rootView.findViewById(R.id.divider1);
      if (divider1 == null) {
        break missingId;
      }

      id = "divider2";
      View divider2 = rootView.findViewById(R.id.divider2);
      if (divider2 == null) {
        break missingId;
      }

      id = "guideline";
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = "guideline2";
      Guideline guideline2 = rootView.findViewById(R.id.guideline2);
      if (guideline2 == null) {
        break missingId;
      }

      id = "userEmail";
      ItemTextView userEmail = rootView.findViewById(R.id.user_email);
      if (userEmail == null) {
        break missingId;
      }

      id = "userResetPassword";
      ItemTextView userResetPassword = rootView.findViewById(R.id.user_reset_password);
      if (userResetPassword == null) {
        break missingId;
      }

      id = "userState";
      TextView userState = rootView.findViewById(R.id.user_state);
      if (userState == null) {
        break missingId;
      }

      id = "userTitle";
      ItemTextView userTitle = rootView.findViewById(R.id.user_title);
      if (userTitle == null) {
        break missingId;
      }

      // The root passed to bind must be the MaterialCardView itself, or this cast throws
      // ClassCastException.
      return new UserInfoBinding((MaterialCardView) rootView, avatar, divider1, divider2, guideline,
          guideline2, userEmail, userResetPassword, userState, userTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
