/*
 * Writes a MediaFile image adapter straight into a BaseMediaPreviewFragment's imageLoader field.
 */
package app.photos.mediapicker;

import app.account.MediaFile;
import h.b.d.c0.image.ImageAdapter;

public final class MediaFieldInjector {
  public static void setMediaItems(
      BaseMediaPreviewFragment instance, ImageAdapter<MediaFile> imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
