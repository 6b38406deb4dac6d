/*
 * Static setters that write the file entity and image loader straight into a FilePreviewFragment's
 * fields during FileComponent injection.
 */
package app.filepreview;

import app.account.FileEntity;
import h.b.d.c0.image.ImageAdapter;

public final class FileFieldInjector {
  public static void setImageLoader(FilePreviewFragment instance, ImageAdapter<FileEntity> imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void setFileEntity(FilePreviewFragment instance, FileEntity fileEntity) {
    instance.fileEntity = fileEntity;
  }
}
