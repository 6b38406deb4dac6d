/*
 * Abstract data binding for the image viewer layout, exposing a large-image view, a zoomable photo
 * view and the empty-state container. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the layout resource and returns its binding. The
 * three-argument form only fills in DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.BigImageView;
import io.zalmedor.pipphotos.widget.EmptyLayout;

public abstract class ImageViewerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BigImageView bigImageView;

  @NonNull
  public final EmptyLayout emptyLayout;

  @NonNull
  public final PhotoView photoView;

  public ImageViewerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BigImageView bigImageView, EmptyLayout emptyLayout, PhotoView photoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigImageView = bigImageView;
    this.emptyLayout = emptyLayout;
    this.photoView = photoView;
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed straight through, so the library does any attaching and
    // picks the concrete binding class for fragment_image_viewer.
    return ViewDataBinding.<ImageViewerFragmentBinding>inflateInternal(inflater, R.layout.fragment_image_viewer, root, attachToRoot, component);
  }
}
