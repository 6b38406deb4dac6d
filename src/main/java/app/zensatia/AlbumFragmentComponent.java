/*
 * Injection contract for a ZensaTiaFragment, implemented by DaggerAlbumFragmentComponent.
 */
package app.zensatia;

public interface AlbumFragmentComponent {
  void inject(ZensaTiaFragment fragment);
}
