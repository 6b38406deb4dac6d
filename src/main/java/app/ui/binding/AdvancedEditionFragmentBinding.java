/*
 * Binds the advanced edition screen's layout. It holds references to the pay amount row, the
 * payment button, the payments container and two option layouts, each with its own check image.
 * inflate builds the layout and passes its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up fourteen IDs in order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing one. The
 * constructor takes the root plus all fourteen views and keeps nine of them as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.ItemTextView;

public final class AdvancedEditionFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView alipayCheck;

  @NonNull
  public final ConstraintLayout alipayLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ItemTextView payAmount;

  @NonNull
  public final Button payment;

  @NonNull
  public final LinearLayoutCompat paymentsLayout;

  @NonNull
  public final ImageView wechatPayCheck;

  @NonNull
  public final ConstraintLayout wechatPayLayout;

  /**
   * Parameter order must match the order bind passes the views. Several parameters share a type
   * (ImageView, ItemTextView, ConstraintLayout), so swapping two of them still compiles but stores
   * the wrong view in a field.
   */
  public AdvancedEditionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alipayCheck, @NonNull ConstraintLayout alipayLayout,
      @NonNull ImageView alipayLogo, @NonNull LinearLayout linearLayout,
      @NonNull ItemTextView payAmount, @NonNull Button payment,
      @NonNull LinearLayoutCompat paymentsLayout, @NonNull ItemTextView textView,
      @NonNull ItemTextView textView2, @NonNull ItemTextView textView6,
      @NonNull ItemTextView textView7, @NonNull ImageView wechatPayCheck,
      @NonNull ConstraintLayout wechatPayLayout, @NonNull ImageView wechatPayLogo) {
    this.rootView = rootView;
    this.alipayCheck = alipayCheck;
    this.alipayLayout = alipayLayout;
    this.linearLayout = linearLayout;
    this.payAmount = payAmount;
    this.payment = payment;
    this.paymentsLayout = paymentsLayout;
    this.wechatPayCheck = wechatPayCheck;
    this.wechatPayLayout = wechatPayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedEditionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps inflate returning the new root instead of the parent, while still
    // taking layout params from the parent. The root is added by hand only when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_advanced_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedEditionFragmentBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String id;
    // Each lookup first records its name in id, so a break reports exactly where it stopped. For
    // example, if payment is missing, the five lookups before it succeed, id is "payment", and the
    // message reads "Missing required view with ID: payment".
    missingId: {
      id = "alipayCheck";
      ImageView alipayCheck = rootView.findViewById(R.id.alipayCheck);
      if (alipayCheck == null) {
        break missingId;
      }

      id = "alipayLayout";
      ConstraintLayout alipayLayout = rootView.findViewById(R.id.alipayLayout);
      if (alipayLayout == null) {
        break missingId;
      }

      id = "alipayLogo";
      ImageView alipayLogo = rootView.findViewById(R.id.alipayLogo);
      if (alipayLogo == null) {
        break missingId;
      }

      id = "linearLayout";
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      id = "payAmount";
      ItemTextView payAmount = rootView.findViewById(R.id.payAmount);
      if (payAmount == null) {
        break missingId;
      }

      id = "payment";
      Button payment = rootView.findViewById(R.id.payment);
      if (payment == null) {
        break missingId;
      }

      id = "paymentsLayout";
      LinearLayoutCompat paymentsLayout = rootView.findViewById(R.id.paymentsLayout);
      if (paymentsLayout == null) {
        break missingId;
      }

      id = "textView";
      ItemTextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      id = "textView2";
      ItemTextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = "textView6";
      ItemTextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        break missingId;
      }

      id = "textView7";
      ItemTextView textView7 = rootView.findViewById(R.id.textView7);
      if (textView7 == null) {
        break missingId;
      }

      id = "wechatPayCheck";
      ImageView wechatPayCheck = rootView.findViewById(R.id.wechatPayCheck);
      if (wechatPayCheck == null) {
        break missingId;
      }

      id = "wechatPayLayout";
      ConstraintLayout wechatPayLayout = rootView.findViewById(R.id.wechatPayLayout);
      if (wechatPayLayout == null) {
        break missingId;
      }

      id = "wechatPayLogo";
      ImageView wechatPayLogo = rootView.findViewById(R.id.wechatPayLogo);
      if (wechatPayLogo == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException, not with the missing-view message.
      return new AdvancedEditionFragmentBinding((ConstraintLayout) rootView, alipayCheck,
          alipayLayout, alipayLogo, linearLayout, payAmount, payment, paymentsLayout, textView,
          textView2, textView6, textView7, wechatPayCheck, wechatPayLayout, wechatPayLogo);
    }
    // Reached only by a break out of the labeled block, because the success path returns from
    // inside it.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
