package app.cloud.photoview;

import app.cloud.storage.FileItem;
import h.b.d.c0.image.ImageAdapter;

/**
 * Provides the viewer's photos from its CloudPhotoState.
 */
public final class CloudPhotoState_ProvidePhotosFactory {
  /**
   * Passes on whatever getPages returns, without any check.
   */
  public static ImageAdapter<FileItem> proxyProvidePhotos(CloudPhotoState instance) {
    return instance.getPages();
  }
}
