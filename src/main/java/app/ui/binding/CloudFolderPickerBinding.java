/*
 * Inflates or wraps the cloud folder picker dialog layout, whose root is a RelativeLayout. It
 * exposes the breadcrumb bar, progress bar, RecyclerView subclass and text view as final fields.
 * Both inflate overloads end in bind, which looks up the four children in turn. bind then either
 * builds the binding or throws a NullPointerException naming the first child that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;

import me.zhanghai.android.fastscroll.FixOnItemTouchListenerRecyclerView;

import moe.feng.common.view.breadcrumbs.BreadcrumbsView;

public final class CloudFolderPickerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BreadcrumbsView breadcrumbsView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FixOnItemTouchListenerRecyclerView recyclerView;

  @NonNull
  public final TextView text;

  public CloudFolderPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull BreadcrumbsView breadcrumbsView, @NonNull ProgressBar progressBar,
      @NonNull FixOnItemTouchListenerRecyclerView recyclerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.breadcrumbsView = breadcrumbsView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.text = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudFolderPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The root gets no parent-derived layout
    // params, and the caller must place it in a dialog or hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudFolderPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching, so parent only supplies layout params, and
    // attaching happens through the explicit addView below. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_cloud_folder_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudFolderPickerBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before each lookup, so the throw after the block names the view
    // whose lookup came back null. For example, a tree without R.id.recyclerView yields "Missing
    // required view with ID: recyclerView".
    missingId: {
      missingId = "breadcrumbsView";
      BreadcrumbsView breadcrumbsView = rootView.findViewById(R.id.breadcrumbs_view);
      if (breadcrumbsView == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "recyclerView";
      FixOnItemTouchListenerRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "text";
      TextView textView = rootView.findViewById(R.id.text);
      if (textView == null) {
        break missingId;
      }

      // This line is reached only if all four lookups succeeded. The root must be a
      // RelativeLayout, or the cast throws ClassCastException.
      return new CloudFolderPickerBinding((RelativeLayout) rootView, breadcrumbsView, progressBar,
          recyclerView, textView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
