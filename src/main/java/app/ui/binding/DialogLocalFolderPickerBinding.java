/*
 * Binds the local folder picker dialog layout: a breadcrumbs view, a recycler view and a text view
 * under a RelativeLayout root. The one-argument inflate builds the view with no parent, and the
 * three-argument form can attach it to one. Both end in bind, which looks up the three children in
 * order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;

import me.zhanghai.android.fastscroll.FixOnItemTouchListenerRecyclerView;

import moe.feng.common.view.breadcrumbs.BreadcrumbsView;

public final class DialogLocalFolderPickerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BreadcrumbsView breadcrumbsView;

  @NonNull
  public final FixOnItemTouchListenerRecyclerView recyclerView;

  @NonNull
  public final TextView text;

  public DialogLocalFolderPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull BreadcrumbsView breadcrumbsView,
      @NonNull FixOnItemTouchListenerRecyclerView recyclerView, @NonNull TextView text) {
    this.rootView = rootView;
    this.breadcrumbsView = breadcrumbsView;
    this.recyclerView = recyclerView;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocalFolderPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params. Whoever
    // later adds the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocalFolderPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value the new root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_local_folder_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocalFolderPickerBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String id;
    // The reported names are field names, not resource names. A missing R.id.breadcrumbs_view is
    // reported as "breadcrumbsView", and a missing R.id.recycler_view as "recyclerView".
    missingId: {
      id = "breadcrumbsView";
      BreadcrumbsView breadcrumbsView = rootView.findViewById(R.id.breadcrumbs_view);
      if (breadcrumbsView == null) {
        break missingId;
      }

      id = "recyclerView";
      FixOnItemTouchListenerRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      return new DialogLocalFolderPickerBinding((RelativeLayout) rootView, breadcrumbsView,
          recyclerView, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
