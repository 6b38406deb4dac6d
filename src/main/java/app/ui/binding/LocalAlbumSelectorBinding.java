/*
 * Creates or wraps the local album selector dialog layout, a CoordinatorLayout holding a floating
 * action button and a RecyclerView subclass. All three are exposed as final fields. inflate hands
 * the freshly inflated tree to bind. bind looks up the button and then the list, and throws a
 * NullPointerException naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zalmedor.pipphotos.R;

import me.zhanghai.android.fastscroll.FixOnItemTouchListenerRecyclerView;

public final class LocalAlbumSelectorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FixOnItemTouchListenerRecyclerView recyclerView;

  public LocalAlbumSelectorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab,
      @NonNull FixOnItemTouchListenerRecyclerView recyclerView) {
    this.rootView = rootView;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalAlbumSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching. The root gets no parent layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalAlbumSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. Attaching, when
    // requested, is done by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_local_album_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalAlbumSelectorBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId tracks the lookup in progress, so a tree without the fab reports "fab" even if the
    // list is also absent.
    missingId: {
      missingId = "fab";
      FloatingActionButton fab = rootView.findViewById(R.id.fab);
      if (fab == null) {
        break missingId;
      }

      missingId = "recyclerView";
      // The field is named recyclerView but the resource ID is recycler_view. The failure message
      // uses the field name, so it reads "recyclerView".
      FixOnItemTouchListenerRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
      return new LocalAlbumSelectorBinding((CoordinatorLayout) rootView, fab, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
