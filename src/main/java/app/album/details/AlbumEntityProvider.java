/*
 * Supplies the album for the detail screen by asking the argument reader; get and the static
 * helper give the same result, and the helper serves callers that hold no provider instance.
 */
package app.album.details;

import app.account.Album;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumEntityProvider implements Factory<Album> {
  private final AlbumArgumentReader argumentReader;

  public AlbumEntityProvider(AlbumArgumentReader argumentReader) {
    this.argumentReader = argumentReader;
  }

  @Override
  public Album get() {
    return proxyProvideAlbum(argumentReader);
  }

  public static Album proxyProvideAlbum(AlbumArgumentReader argumentReader) {
    return Preconditions.checkNotNull(argumentReader.getAlbum(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
