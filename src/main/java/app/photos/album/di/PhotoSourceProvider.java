/*
 * Factory for the LOCAL_PHOTOS content-view logger; every call builds a new logger through
 * AlbumFragmentModule.
 */
package app.photos.album.di;

import app.model.ContentViewLogger;

public final class PhotoSourceProvider implements dagger.internal.Factory<ContentViewLogger> {
  public final AlbumFragmentModule module;

  public PhotoSourceProvider(AlbumFragmentModule module) {
    this.module = module;
  }

  @Override
  public ContentViewLogger get() {
    return provideSourceType(module);
  }

  /**
   * Called directly by AlbumPhotosComponent to fill the fragment's answers field; a null result
   * throws NullPointerException.
   */
  public static ContentViewLogger provideSourceType(AlbumFragmentModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSourceType(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
