/*
 * Supplies an AccountRepository by handing a PipPhotos repository to AppModule.provideMediaStore.
 * get() asks imageFilterProvider again on each call. DaggerAppComponent skips the factory and
 * passes a PipPhotos repository it obtains from its own proxy call.
 */
package app.di;

import app.account.AccountRepository;
import app.map.PipPhotosRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideMediaStoreFactory implements Factory<AccountRepository> {
  private final AppModule module;

  private final Provider<PipPhotosRepository> imageFilterProvider;

  public ProvideMediaStoreFactory(AppModule module,
      Provider<PipPhotosRepository> imageFilterProvider) {
    this.module = module;
    this.imageFilterProvider = imageFilterProvider;
  }

  @Override
  public AccountRepository get() {
    return proxyProvideMediaStore(module, imageFilterProvider.get());
  }

  public static AccountRepository proxyProvideMediaStore(AppModule instance,
      PipPhotosRepository imageFilter) {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNull(
        instance.provideMediaStore(imageFilter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
