/*
 * Dagger factory that supplies a CloudExplorerViewModel by calling provideConfig on the
 * CloudFilesArgs module each time get() runs. A null from the module throws NullPointerException
 * with the message shown rather than being returned.
 */
package app.cloud.explorer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigFactory implements Factory<CloudExplorerViewModel> {
  private final Provider<CloudFilesArgs> moduleProvider;

  public ConfigFactory(Provider<CloudFilesArgs> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public CloudExplorerViewModel get() {
    return provideConfig(moduleProvider.get());
  }

  public static CloudExplorerViewModel provideConfig(CloudFilesArgs instance) {
    return Preconditions.checkNotNull(instance.provideConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
