/*
 * Supplies the RecycledFileEntity image adapter by calling AppModule.provideItemCache through a
 * static proxy. A null from the module becomes a NullPointerException carrying the fixed message,
 * and get() delegates to the same proxy.
 */
package app.di;

import app.account.RecycledFileEntity;
import h.b.d.c0.image.ImageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideItemCacheFactory implements Factory<ImageAdapter<RecycledFileEntity>> {
  private final AppModule module;

  public ProvideItemCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageAdapter<RecycledFileEntity> get() {
    return proxyProvideItemCache(module);
  }

  public static ImageAdapter<RecycledFileEntity> proxyProvideItemCache(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideItemCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
