package app.cloud.photoview;

import io.zalmedor.pipphotos.ui.cloud.photoview.CloudPhotoViewActivity;

/**
 * Injects the cloud photo viewer.
 */
public interface CloudPhotoViewComponent {
  /**
   * The viewer's injected fields stay unset until this has run.
   */
  void inject(CloudPhotoViewActivity activity);
}
