/*
 * Wraps AppModule.provideAppConfig as a factory. DaggerAppComponent obtains it through create()
 * and memoizes it, so this factory backs the single shared PropertiesRepository.
 */
package app.di;

import app.account.PropertiesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppConfigFactory implements Factory<PropertiesRepository> {
  public final AppModule module;

  public ProvideAppConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PropertiesRepository get() {
    return provideAppConfig(module);
  }

  public static ProvideAppConfigFactory create(AppModule module) {
    return new ProvideAppConfigFactory(module);
  }

  /**
   * Only forwards to the proxy, which applies the null check; get() goes through here.
   */
  public static PropertiesRepository provideAppConfig(AppModule instance) {
    return proxyProvideAppConfig(instance);
  }

  public static PropertiesRepository proxyProvideAppConfig(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
