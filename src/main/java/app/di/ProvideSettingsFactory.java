/*
 * Supplies a PhotosRepository from AppModule.provideSettings, fed with a PropertiesRepository read
 * from configProvider. get() calls the static provideSettings, which reads the provider and hands
 * the value to the proxy; there a null return becomes a NullPointerException. DaggerAppComponent
 * builds this factory through create() with its memoized config provider and wraps it in
 * DoubleCheck, so the module is called at most once per component.
 */
package app.di;

import app.account.PhotosRepository;
import app.account.PropertiesRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsFactory implements Factory<PhotosRepository> {
  public final AppModule module;

  public final Provider<PropertiesRepository> configProvider;

  public ProvideSettingsFactory(AppModule module,
      Provider<PropertiesRepository> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public PhotosRepository get() {
    return provideSettings(module, configProvider);
  }

  public static ProvideSettingsFactory create(AppModule module,
      Provider<PropertiesRepository> configProvider) {
    return new ProvideSettingsFactory(module, configProvider);
  }

  public static PhotosRepository proxyProvideSettings(AppModule instance,
      PropertiesRepository config) {
    return Preconditions.checkNotNull(
        instance.provideSettings(config), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PhotosRepository provideSettings(AppModule module,
      Provider<PropertiesRepository> configProvider) {
    // Reading the provider here, not in the constructor, delays building the config until the
    // first request.
    return proxyProvideSettings(module, configProvider.get());
  }
}
