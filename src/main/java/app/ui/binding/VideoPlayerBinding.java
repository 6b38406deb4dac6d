/*
 * Binds the video player layout. inflate creates the layout and bind looks up the
 * StandardGSYVideoPlayer by id. bind returns a binding holding the ConstraintLayout root and the
 * player, or throws a NullPointerException naming videoPlayer when it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.zalmedor.pipphotos.R;

public final class VideoPlayerBinding implements e.b0.a {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  public VideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StandardGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, leaving the caller to attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and attached by hand. A null parent is allowed only
    // while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    String id;
    missingId: {
      id = "videoPlayer";
      StandardGSYVideoPlayer videoPlayer = rootView.findViewById(R.id.videoPlayer);
      if (videoPlayer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
      return new VideoPlayerBinding((ConstraintLayout) rootView, videoPlayer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
