/*
 * Abstract binding for the media preview layout that holds the four views each subclass supplies:
 * a caption text, a preview container, an info text and a view pager. The static inflate methods
 * inflate fragment_media_preview and return the binding that the data binding library creates for
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.HackyViewPager;

public abstract class MediaPreviewBinding extends ViewDataBinding {

  @NonNull
  public final TextView captionView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final HackyViewPager viewPager;

  public MediaPreviewBinding(Object bindingComponent, View root, int localFieldCount,
      TextView captionView, FrameLayout previewContainer, TextView infoView,
      HackyViewPager viewPager) {
    super(bindingComponent, root, localFieldCount);
    this.captionView = captionView;
    this.previewContainer = previewContainer;
    this.infoView = infoView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the default DataBindingComponent from DataBindingUtil, which is null when none has
    // been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent true the inflated root is added to parent; with false the caller must
    // attach it.
    return ViewDataBinding.<MediaPreviewBinding>inflateInternal(inflater, R.layout.fragment_media_preview, parent, attachToParent, bindingComponent);
  }
}
