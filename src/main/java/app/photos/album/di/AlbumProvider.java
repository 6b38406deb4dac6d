package app.photos.album.di;

import app.account.Album;

/**
 * Rejects a null album from the module.
 */
public final class AlbumProvider implements g.a.b<Album> {
  public static Album provideAlbum(AlbumFragmentModule instance) {
    return g.a.c.a(instance.provideAlbum(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
