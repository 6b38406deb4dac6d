/*
 * Dagger factory that supplies the CloudStorage held by a CloudFilesArgs module. get() resolves
 * the module from its provider on each call and hands it to the static method, so nothing is
 * cached here.
 */
package app.cloud.explorer;

import app.cloud.storage.CloudStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CloudStorageFactory2 implements Factory<CloudStorage> {
  private final Provider<CloudFilesArgs> moduleProvider;

  public CloudStorageFactory2(Provider<CloudFilesArgs> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public CloudStorage get() {
    return provideCloudStorage(moduleProvider.get());
  }

  // A null result from the module throws NullPointerException with this message instead of being
  // injected.
  public static CloudStorage provideCloudStorage(CloudFilesArgs instance) {
    return Preconditions.checkNotNull(instance.provideCloudStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
