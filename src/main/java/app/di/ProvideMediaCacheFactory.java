/*
 * Supplies the FileEntity image adapter via AppModule.provideMediaCache and a null-checking static
 * proxy. Since the module keeps that adapter in its mediaCache field, repeated calls on one module
 * return the same object.
 */
package app.di;

import app.account.FileEntity;
import h.b.d.c0.image.ImageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMediaCacheFactory implements Factory<ImageAdapter<FileEntity>> {
  private final AppModule module;

  public ProvideMediaCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageAdapter<FileEntity> get() {
    return proxyProvideMediaCache(module);
  }

  public static ImageAdapter<FileEntity> proxyProvideMediaCache(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMediaCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
