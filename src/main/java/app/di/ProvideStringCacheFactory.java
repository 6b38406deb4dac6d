/*
 * Supplies the String image adapter from AppModule.provideStringCache through a null-checking
 * static proxy. The module constructs a new GlideImageAdapter each time, so no two calls share
 * one.
 */
package app.di;

import h.b.d.c0.image.ImageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStringCacheFactory implements Factory<ImageAdapter<String>> {
  private final AppModule module;

  public ProvideStringCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageAdapter<String> get() {
    return proxyProvideStringCache(module);
  }

  public static ImageAdapter<String> proxyProvideStringCache(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideStringCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
