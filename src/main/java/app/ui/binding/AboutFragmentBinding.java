/*
 * Binds the about screen's layout to typed view references so callers can reach its item rows
 * without repeated lookups. A caller either calls inflate, which builds the layout and hands its
 * root to bind, or calls bind on a root inflated elsewhere. bind looks up all eight child IDs in a
 * fixed order and builds the binding only when every one is found. The first missing ID ends the
 * lookup with a NullPointerException naming it. Only the root and the five item rows are kept as
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.ItemTextView;

public final class AboutFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the given root to ConstraintLayout, so a layout whose
   * root has another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemTextView agreement;

  @NonNull
  public final ItemTextView license;

  @NonNull
  public final ItemTextView privacyPolicy;

  @NonNull
  public final ItemTextView rateUs;

  @NonNull
  public final ItemTextView version;

  public AboutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemTextView agreement, @NonNull ImageView imageView, @NonNull ItemTextView license,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull ItemTextView privacyPolicy,
      @NonNull ItemTextView rateUs, @NonNull ItemTextView textView,
      @NonNull ItemTextView version) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.license = license;
    this.privacyPolicy = privacyPolicy;
    this.rateUs = rateUs;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Passing false keeps
    // inflate returning the new root rather than the parent, which is the view bind must receive.
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String id;
    // id is set before each lookup, so a break leaves it naming the first view not found. For
    // example, if license is absent, id is "license" when the block exits, and the IDs after it
    // are never checked.
    missingId: {
      id = "agreement";
      ItemTextView agreement = rootView.findViewById(R.id.agreement);
      if (agreement == null) {
        break missingId;
      }

      id = "imageView";
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = "license";
      ItemTextView license = rootView.findViewById(R.id.license);
      if (license == null) {
        break missingId;
      }

      id = "linearLayoutCompat";
      LinearLayoutCompat linearLayoutCompat = rootView.findViewById(R.id.linearLayoutCompat);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = "privacyPolicy";
      ItemTextView privacyPolicy = rootView.findViewById(R.id.privacyPolicy);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = "rateUs";
      ItemTextView rateUs = rootView.findViewById(R.id.rateUs);
      if (rateUs == null) {
        break missingId;
      }

      id = "textView";
      ItemTextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      id = "version";
      ItemTextView version = rootView.findViewById(R.id.version);
      if (version == null) {
        break missingId;
      }

      return new AboutFragmentBinding((ConstraintLayout) rootView, agreement, imageView, license,
          linearLayoutCompat, privacyPolicy, rateUs, textView, version);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
