/*
 * Static setters writing the image loader, the content-view logger (into the field named answers)
 * and the album into a LocalPhotosFragment during AlbumPhotosComponent injection.
 */
package app.photos.album.di;

import app.account.Album;
import app.account.FileEntity;
import app.model.ContentViewLogger;
import h.b.d.c0.image.ImageAdapter;

public final class AlbumPhotosFieldInjector {
  public static void setImageLoader(LocalPhotosFragment instance, ImageAdapter<FileEntity> imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAnswers(LocalPhotosFragment instance, ContentViewLogger answers) {
    instance.answers = answers;
  }

  public static void setAlbumEntity(LocalPhotosFragment instance, Album albumEntity) {
    instance.albumEntity = albumEntity;
  }
}
