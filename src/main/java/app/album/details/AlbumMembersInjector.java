/*
 * Static setters that place an image adapter and a content-view logger into a
 * LocalAlbumsFragment's fields during dependency injection.
 */
package app.album.details;

import app.account.FileEntity;
import app.model.ContentViewLogger;
import h.b.d.c0.image.ImageAdapter;

public final class AlbumMembersInjector {
  public static void setAlbumProvider(
      LocalAlbumsFragment instance, ImageAdapter<FileEntity> albumProvider) {
    instance.mImageLoader = albumProvider;
  }

  public static void setAnswers(
      LocalAlbumsFragment instance, ContentViewLogger answers) {
    instance.answers = answers;
  }
}
