/*
 * Static setter that stores the file image adapter in a ZensaTiaFragment's imageLoader field
 * during injection.
 */
package app.zensatia;

import app.account.FileEntity;
import h.b.d.c0.image.ImageAdapter;

public final class AlbumFragmentInjector {
  public static void injectFileProvider(
      ZensaTiaFragment instance, ImageAdapter<FileEntity> fileProvider) {
    instance.imageLoader = fileProvider;
  }
}
