/*
 * Lets the album dialog inject itself without knowing the component's concrete type.
 */
package app.album.details;

public interface AlbumInjector {
  void inject(AlbumFragment fragment);
}
