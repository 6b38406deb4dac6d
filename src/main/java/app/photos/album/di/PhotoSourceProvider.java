package app.photos.album.di;

import app.model.ContentViewLogger;

/**
 * Rejects a null logger, though the module always creates one.
 */
public final class PhotoSourceProvider implements g.a.b<ContentViewLogger> {
  public static ContentViewLogger provideSourceType(AlbumFragmentModule instance) {
    return g.a.c.a(instance.provideSourceType(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
