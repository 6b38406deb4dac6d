/*
 * Binds the user screen, a LinearLayout holding four sub-layouts. It finds each sub-layout's root
 * by ID and binds it with its own binding class, so the screen exposes nested bindings rather than
 * raw views. inflate passes the new tree to bind. bind finds and binds the advanced settings,
 * development plan, member and user info sub-layouts in that order, and returns only when all four
 * succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;

public final class UserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AdvancedSettingsBinding advancedLayout;

  @NonNull
  public final DevelopmentPlanBinding developmentPlanLayout;

  @NonNull
  public final MemberBinding memberLayout;

  @NonNull
  public final UserInfoBinding userLayout;

  public UserBinding(@NonNull LinearLayout rootView,
      @NonNull AdvancedSettingsBinding advancedLayout,
      @NonNull DevelopmentPlanBinding developmentPlanLayout, @NonNull MemberBinding memberLayout,
      @NonNull UserInfoBinding userLayout) {
    this.rootView = rootView;
    this.advancedLayout = advancedLayout;
    this.developmentPlanLayout = developmentPlanLayout;
    this.memberLayout = memberLayout;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks out with the outer name, such as "advancedLayout". Once a sub-layout is
    // found, though, its own bind runs at once and may throw its own NullPointerException naming
    // an inner ID such as "divider". The message can therefore name a view inside a card rather
    // than the card itself.
    missingId: {
      missingId = "advancedLayout";
      View advancedLayout = rootView.findViewById(R.id.advanced_layout);
      if (advancedLayout == null) {
        break missingId;
      }
      // The nested bind searches only from the found sub-layout root downward. IDs that appear in
      // more than one card, such as divider, guideline1 and htmlTextView, therefore resolve inside
      // the right card rather than to the first match in the whole screen. The found root must
      // also be a MaterialCardView, since AdvancedSettingsBinding.bind casts it.
      AdvancedSettingsBinding binding_advancedLayout = AdvancedSettingsBinding.bind(advancedLayout);

      missingId = "developmentPlanLayout";
      View developmentPlanLayout = rootView.findViewById(R.id.development_plan_layout);
      if (developmentPlanLayout == null) {
        break missingId;
      }
      // DevelopmentPlanBinding.bind likewise requires this root to be a MaterialCardView and
      // checks its five children before the member lookup is attempted.
      DevelopmentPlanBinding binding_developmentPlanLayout = DevelopmentPlanBinding.bind(developmentPlanLayout);

      missingId = "memberLayout";
      View memberLayout = rootView.findViewById(R.id.member_layout);
      if (memberLayout == null) {
        break missingId;
      }
      MemberBinding binding_memberLayout = MemberBinding.bind(memberLayout);

      missingId = "userLayout";
      View userLayout = rootView.findViewById(R.id.user_layout);
      if (userLayout == null) {
        break missingId;
      }
      UserInfoBinding binding_userLayout = UserInfoBinding.bind(userLayout);

      // Reached only after all four sub-layouts were found and each nested bind returned. The root
      // must be a LinearLayout, or this cast throws ClassCastException.
      return new UserBinding((LinearLayout) rootView, binding_advancedLayout,
          binding_developmentPlanLayout, binding_memberLayout, binding_userLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
