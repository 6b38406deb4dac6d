/*
 * Supplies the log directory File from AppModule.provideLogDirectory. The static proxy only
 * null-checks, so the directory may still not exist on disk.
 */
package app.di;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLogDirectoryFactory implements Factory<File> {
  private final AppModule module;

  public ProvideLogDirectoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public File get() {
    return proxyProvideLogDirectory(module);
  }

  public static File proxyProvideLogDirectory(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLogDirectory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
