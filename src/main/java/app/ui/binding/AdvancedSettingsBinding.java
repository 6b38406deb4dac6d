/*
 * Wraps an already-inflated card whose root is a MaterialCardView and exposes the card and its
 * HTML text view as typed final fields. The only entry point is bind: it checks that five child
 * views exist and then calls the constructor, throwing on the first child that is absent. Because
 * there is no inflate method, callers must pass a view tree built elsewhere, such as a sub-layout
 * that UserBinding.bind finds by ID.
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

public final class AdvancedSettingsBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final HtmlTextView htmlTextView;

  public AdvancedSettingsBinding(@NonNull MaterialCardView rootView,
      @NonNull ItemTextView advancedTitle, @NonNull View divider, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull HtmlTextView htmlTextView) {
    this.rootView = rootView;
    this.htmlTextView = htmlTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsBinding bind(@NonNull View rootView) {
    // missingId is set to the name of each lookup before it runs, so a break out of the labelled
    // block reports exactly which view was absent. Lookups run in a fixed order and the first miss
    // wins: a card lacking guideline1 fails with "Missing required view with ID: guideline1".
    String missingId;
    missingId: {
      missingId = "advancedTitle";
      ItemTextView advancedTitle = rootView.findViewById(R.id.advanced_title);
      if (advancedTitle == null) {
        break missingId;
      }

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

      // This line is reached only when all five lookups returned non-null. The root passed in must
      // be a MaterialCardView, or this cast throws ClassCastException.
      return new AdvancedSettingsBinding((MaterialCardView) rootView, advancedTitle, divider,
          guideline1, guideline2, htmlTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
