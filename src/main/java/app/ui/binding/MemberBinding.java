/*
 * Wraps an already-inflated card, rooted in a MaterialCardView, and exposes the card and its HTML
 * text view. bind is the only entry point and is used on a view tree built elsewhere, such as the
 * sub-layout UserBinding.bind finds by ID. bind requires a divider, two guidelines, the text view
 * and a title, and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.HtmlTextView;
import io.zalmedor.pipphotos.widget.ItemTextView;

public final class MemberBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final HtmlTextView htmlTextView;

  public MemberBinding(@NonNull MaterialCardView rootView, @NonNull View divider1,
      @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull HtmlTextView htmlTextView, @NonNull ItemTextView title) {
    this.rootView = rootView;
    this.htmlTextView = htmlTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in the order divider1, guideline, guideline2, htmlTextView, title, and missingId
    // holds the current name. A card missing only its title therefore fails with "Missing required
    // view with ID: title".
    missingId: {
      missingId = "divider1";
      View divider1 = rootView.findViewById(R.id.divider1);
      if (divider1 == null) {
        break missingId;
      }

      missingId = "guideline";
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      missingId = "guideline2";
      Guideline guideline2 = rootView.findViewById(R.id.guideline2);
      if (guideline2 == null) {
        break missingId;
      }

      missingId = "htmlTextView";
      HtmlTextView htmlTextView = rootView.findViewById(R.id.htmlTextView);
      if (htmlTextView == null) {
        break missingId;
      }

      missingId = "title";
      ItemTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // This line is reached only with all five views present. The root must be a
      // MaterialCardView, or this cast throws.
      return new MemberBinding((MaterialCardView) rootView, divider1, guideline, guideline2,
          htmlTextView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
