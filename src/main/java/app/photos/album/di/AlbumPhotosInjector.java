/*
 * Entry point through which a LocalPhotosFragment receives its dependencies.
 */
package app.photos.album.di;

public interface AlbumPhotosInjector {
  void inject(LocalPhotosFragment fragment);
}
