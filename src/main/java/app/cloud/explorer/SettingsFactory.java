/*
 * Dagger factory that supplies the CloudAccount from the CloudFilesArgs module's provideSettings.
 * get() asks the module anew on each call, and a null account throws NullPointerException with the
 * message shown.
 */
package app.cloud.explorer;

import app.account.CloudAccount;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsFactory implements Factory<CloudAccount> {
  private final Provider<CloudFilesArgs> moduleProvider;

  public SettingsFactory(Provider<CloudFilesArgs> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public CloudAccount get() {
    return provideSettings(moduleProvider.get());
  }

  public static CloudAccount provideSettings(CloudFilesArgs instance) {
    return Preconditions.checkNotNull(instance.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
