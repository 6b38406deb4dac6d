/*
 * Supplies a ThemeStyler from AppModule.provideSyncService, built from the app and a
 * PropertiesRepository. get() goes through the static provideSyncService, which reads
 * configProvider and then calls the null-checking proxy. DaggerAppComponent builds this factory
 * with create() and wraps it in DoubleCheck, so one ThemeStyler serves both getThemeStyler and the
 * injection into PhotosApp.
 */
package app.di;

import app.account.PropertiesRepository;
import app.theme.ThemeStyler;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSyncServiceFactory implements Factory<ThemeStyler> {
  public final AppModule module;

  public final Provider<PropertiesRepository> configProvider;

  public ProvideSyncServiceFactory(AppModule module,
      Provider<PropertiesRepository> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ThemeStyler get() {
    return provideSyncService(module, configProvider);
  }

  public static ProvideSyncServiceFactory create(AppModule module,
      Provider<PropertiesRepository> configProvider) {
    return new ProvideSyncServiceFactory(module, configProvider);
  }

  public static ThemeStyler proxyProvideSyncService(AppModule instance,
      PropertiesRepository config) {
    return Preconditions.checkNotNull(
        instance.provideSyncService(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThemeStyler provideSyncService(AppModule module,
      Provider<PropertiesRepository> configProvider) {
    // The config is taken from the provider at call time, after the factory has been constructed.
    return proxyProvideSyncService(module, configProvider.get());
  }
}
