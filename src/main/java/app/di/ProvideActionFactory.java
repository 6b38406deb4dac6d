/*
 * Builds a StartupPagesRepository from AppModule.provideAction and refuses a null result. get()
 * pulls a cloud accounts repository and a config from the two providers on every call and passes
 * them to the static proxy. DaggerAppComponent calls the proxy directly with values it already
 * holds.
 */
package app.di;

import app.account.CloudAccountsRepository;
import app.account.PropertiesRepository;
import app.account.StartupPagesRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideActionFactory implements Factory<StartupPagesRepository> {
  private final AppModule module;

  private final Provider<CloudAccountsRepository> queryProvider;

  private final Provider<PropertiesRepository> configProvider;

  public ProvideActionFactory(AppModule module,
      Provider<CloudAccountsRepository> queryProvider,
      Provider<PropertiesRepository> configProvider) {
    this.module = module;
    this.queryProvider = queryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public StartupPagesRepository get() {
    return proxyProvideAction(module, queryProvider.get(), configProvider.get());
  }

  public static StartupPagesRepository proxyProvideAction(AppModule instance,
      CloudAccountsRepository query, PropertiesRepository config) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAction(query, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
