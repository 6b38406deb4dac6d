/*
 * View binding for a layout with a frame container and an item text view under a ConstraintLayout
 * root. inflate builds the layout unattached, optionally adds it to the parent, and passes it to
 * bind. bind checks that both views exist before creating the binding. The frame is required by
 * bind and passed to the constructor, but only the text view and root are kept as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.ItemTextView;

public final class LocalRecycledPhotosItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemTextView textView;

  public LocalRecycledPhotosItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragment, @NonNull ItemTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalRecycledPhotosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the layout's own root view, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_local_recycled_photos_container, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalRecycledPhotosItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    missingId: {
      missingId = "fragment";
      FrameLayout fragment = (FrameLayout) rootView.findViewById(R.id.fragment);
      if (fragment == null) {
        // A missing frame stops the lookups before textView is searched, so only the first absence
        // is reported.
        break missingId;
      }

      missingId = "textView";
      ItemTextView textView = (ItemTextView) rootView.findViewById(R.id.textView);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout.
      return new LocalRecycledPhotosItemBinding((ConstraintLayout) rootView, fragment, textView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
