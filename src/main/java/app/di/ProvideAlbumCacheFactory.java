/*
 * Supplies the MediaFile image adapter by calling AppModule.provideAlbumCache through a static
 * proxy that turns a null result into a NullPointerException; get() and DaggerAppComponent both go
 * through that proxy.
 */
package app.di;

import app.account.MediaFile;
import h.b.d.c0.image.ImageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAlbumCacheFactory implements Factory<ImageAdapter<MediaFile>> {
  private final AppModule module;

  public ProvideAlbumCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageAdapter<MediaFile> get() {
    return proxyProvideAlbumCache(module);
  }

  public static ImageAdapter<MediaFile> proxyProvideAlbumCache(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAlbumCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
