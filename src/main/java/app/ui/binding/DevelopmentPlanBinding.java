/*
 * Checks that an already-inflated card, rooted in a MaterialCardView, contains a divider, two
 * guidelines, an HTML text view and a title, and exposes only the card root. bind is the sole
 * entry point, so the card's view tree comes from elsewhere, for example the sub-layout that
 * UserBinding.bind finds by ID. A missing child makes bind throw a NullPointerException naming it.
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

public final class DevelopmentPlanBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  public DevelopmentPlanBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull HtmlTextView htmlTextView, @NonNull ItemTextView planTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DevelopmentPlanBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup stores its name in missingId before searching, so the throw names the first
    // absent view. A card without its planTitle view fails with "Missing required view with ID:
    // planTitle" only if the four earlier lookups succeeded.
    missingId: {
      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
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

      missingId = "htmlTextView";
      HtmlTextView htmlTextView = rootView.findViewById(R.id.htmlTextView);
      if (htmlTextView == null) {
        break missingId;
      }

      missingId = "planTitle";
      ItemTextView planTitle = rootView.findViewById(R.id.planTitle);
      if (planTitle == null) {
        break missingId;
      }

      // This line is reached only when every child exists. The root must be a MaterialCardView, or
      // this cast throws.
      return new DevelopmentPlanBinding((MaterialCardView) rootView, divider, guideline1, guideline2,
          htmlTextView, planTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
