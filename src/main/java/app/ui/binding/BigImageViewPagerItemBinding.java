/*
 * Binds a pager page layout whose FrameLayout root holds a zoomable PhotoView, a BigImageView and
 * two image views used for a video thumbnail and a play icon. inflate creates the page and
 * forwards its root to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first one that is absent. All four children are kept as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.BigImageView;

public final class BigImageViewPagerItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final BigImageView ssiv;

  @NonNull
  public final ImageView videoPlayIcon;

  @NonNull
  public final ImageView videoThumb;

  public BigImageViewPagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView, @NonNull BigImageView ssiv, @NonNull ImageView videoPlayIcon,
      @NonNull ImageView videoThumb) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.ssiv = ssiv;
    this.videoPlayIcon = videoPlayIcon;
    this.videoThumb = videoThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigImageViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the page root rather than the parent, which bind
    // needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_pager_item_bigimageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigImageViewPagerItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing
    String id;
    // id always holds the name of the lookup in progress. If ssiv is absent, the lookup of
    // photoView has already passed, and the message is "Missing required view with ID: ssiv".
    missingId: {
      id = "photoView";
      PhotoView photoView = rootView.findViewById(R.id.photoView);
      if (photoView == null) {
        break missingId;
      }

      id = "ssiv";
      BigImageView ssiv = rootView.findViewById(R.id.ssiv);
      if (ssiv == null) {
        break missingId;
      }

      id = "videoPlayIcon";
      ImageView videoPlayIcon = rootView.findViewById(R.id.videoPlayIcon);
      if (videoPlayIcon == null) {
        break missingId;
      }

      id = "videoThumb";
      ImageView videoThumb = rootView.findViewById(R.id.videoThumb);
      if (videoThumb == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new BigImageViewPagerItemBinding((FrameLayout) rootView, photoView, ssiv,
          videoPlayIcon, videoThumb);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
