/*
 * Lets the album list fragment inject itself without depending on the concrete component.
 */
package app.album.details;

public interface ListInjector {
  void inject(LocalAlbumsFragment fragment);
}
