/*
 * Supplies a CacheFileResolver from AppModule.providePreferences, which builds a new resolver on
 * each call. The static proxy throws NullPointerException instead of returning null.
 */
package app.di;

import app.files.cache.CacheFileResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePreferencesFactory implements Factory<CacheFileResolver> {
  private final AppModule module;

  public ProvidePreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CacheFileResolver get() {
    return proxyProvidePreferences(module);
  }

  public static CacheFileResolver proxyProvidePreferences(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
