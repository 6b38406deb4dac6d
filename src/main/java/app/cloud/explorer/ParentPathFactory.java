/*
 * Dagger factory for a String binding that reads getUsername() from the CloudAccountLoader module.
 * Each get() resolves the module from its provider, and a null username throws
 * NullPointerException.
 */
package app.cloud.explorer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParentPathFactory implements Factory<String> {
  private final Provider<CloudAccountLoader> moduleProvider;

  public ParentPathFactory(Provider<CloudAccountLoader> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public String get() {
    return provideParentPath(moduleProvider.get());
  }

  public static String provideParentPath(CloudAccountLoader instance) {
    return Preconditions.checkNotNull(instance.getUsername(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
