/*
 * Supplies the Uri image adapter from AppModule.provideUriCache, which uses the application
 * context. The static proxy converts a null module result into a NullPointerException, and get()
 * delegates to it.
 */
package app.di;

import android.net.Uri;

import h.b.d.c0.image.ImageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUriCacheFactory implements Factory<ImageAdapter<Uri>> {
  private final AppModule module;

  public ProvideUriCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImageAdapter<Uri> get() {
    return proxyProvideUriCache(module);
  }

  public static ImageAdapter<Uri> proxyProvideUriCache(
      AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUriCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
