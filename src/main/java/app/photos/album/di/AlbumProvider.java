/*
 * Factory that yields the module's album and turns a null result into NullPointerException.
 */
package app.photos.album.di;

import app.account.Album;

public final class AlbumProvider implements dagger.internal.Factory<Album> {
  public final AlbumFragmentModule module;

  public AlbumProvider(AlbumFragmentModule module) {
    this.module = module;
  }

  @Override
  public Album get() {
    return provideAlbum(module);
  }

  /**
   * Static form used twice per injection by AlbumPhotosComponent; each call reads the fragment
   * arguments again.
   */
  public static Album provideAlbum(AlbumFragmentModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideAlbum(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
