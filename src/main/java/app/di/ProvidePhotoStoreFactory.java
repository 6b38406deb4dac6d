/*
 * Supplies a CloudSyncRepository by passing an AccountRepository to AppModule.providePhotoStore,
 * which also wires a work manager, the sync DAO and a cloud accounts repository. The static proxy
 * holds the null check.
 */
package app.di;

import app.account.AccountRepository;
import app.account.CloudSyncRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePhotoStoreFactory implements Factory<CloudSyncRepository> {
  private final AppModule module;

  private final Provider<AccountRepository> repositoryProvider;

  public ProvidePhotoStoreFactory(AppModule module,
      Provider<AccountRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CloudSyncRepository get() {
    // The provider is read on each call, so an unmemoized provider yields a separate account chain
    // each time.
    return proxyProvidePhotoStore(module, repositoryProvider.get());
  }

  public static CloudSyncRepository proxyProvidePhotoStore(AppModule instance,
      AccountRepository repository) {
    return Preconditions.checkNotNull(
        instance.providePhotoStore(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
