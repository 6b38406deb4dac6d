/*
 * Writes a Uri image adapter straight into an ImageViewerFragment's imageLoader field.
 */
package app.imageviewer;

import android.net.Uri;

import h.b.d.c0.image.ImageAdapter;

public final class PreviewFieldInjector {
  public static void setUriSource(
      ImageViewerFragment instance, ImageAdapter<Uri> imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
