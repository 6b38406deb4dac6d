/*
 * Dagger factory that supplies the root path String from the CloudFilesArgs module's
 * provideRootPath on every get(). A null path throws NullPointerException rather than being
 * injected.
 */
package app.cloud.explorer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RootPathFactory implements Factory<String> {
  private final Provider<CloudFilesArgs> moduleProvider;

  public RootPathFactory(Provider<CloudFilesArgs> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public String get() {
    return provideRootPath(moduleProvider.get());
  }

  public static String provideRootPath(CloudFilesArgs instance) {
    return Preconditions.checkNotNull(instance.provideRootPath(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
