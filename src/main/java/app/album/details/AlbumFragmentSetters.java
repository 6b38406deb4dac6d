/*
 * Assigns the fragment's injected presenter and image loader fields directly; AlbumComponent calls
 * these during inject.
 */
package app.album.details;

import app.account.FileEntity;
import h.b.d.c0.image.ImageAdapter;

public final class AlbumFragmentSetters {

  public static void setPresenter(AlbumFragment instance,
      AlbumPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setImageLoader(AlbumFragment instance,
      ImageAdapter<FileEntity> imageLoader) {
    instance.mImageLoader = imageLoader;
  }
}
