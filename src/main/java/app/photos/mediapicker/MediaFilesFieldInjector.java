/*
 * Assigns a MediaFile image adapter and a properties repository directly onto a
 * MediaFilesFragment's fields.
 */
package app.photos.mediapicker;

import app.account.MediaFile;
import app.account.PropertiesRepository;
import h.b.d.c0.image.ImageAdapter;
import io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment;

public final class MediaFilesFieldInjector {
  public static void setMediaItems(
      MediaFilesFragment instance, ImageAdapter<MediaFile> imageLoader) {
    instance.imageLoader = imageLoader;
  }

  /**
   * The value passed in is stored in the fragment's propertiesRepository field.
   */
  public static void setImageCache(MediaFilesFragment instance, PropertiesRepository imageCache) {
    instance.propertiesRepository = imageCache;
  }
}
