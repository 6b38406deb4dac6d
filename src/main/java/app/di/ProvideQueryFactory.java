/*
 * Supplies a CloudAccountsRepository by giving an AccountRepository to AppModule.provideQuery.
 * get() reads storeProvider each time. The static proxy enforces a non-null return, and
 * DaggerAppComponent calls it directly with a fresh getAccountRepository result.
 */
package app.di;

import app.account.AccountRepository;
import app.account.CloudAccountsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideQueryFactory implements Factory<CloudAccountsRepository> {
  private final AppModule module;

  private final Provider<AccountRepository> storeProvider;

  public ProvideQueryFactory(AppModule module,
      Provider<AccountRepository> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public CloudAccountsRepository get() {
    return proxyProvideQuery(module, storeProvider.get());
  }

  public static CloudAccountsRepository proxyProvideQuery(AppModule instance,
      AccountRepository store) {
    return Preconditions.checkNotNull(
        instance.provideQuery(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
