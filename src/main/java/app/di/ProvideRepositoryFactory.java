/*
 * Supplies the ActivityRepository from AppModule.provideRepository, built on the database's
 * activity DAO. get() and DaggerAppComponent both use the static proxy, which throws if the module
 * yields null.
 */
package app.di;

import app.activity.ActivityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory implements Factory<ActivityRepository> {
  private final AppModule module;

  public ProvideRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ActivityRepository get() {
    return proxyProvideRepository(module);
  }

  public static ActivityRepository proxyProvideRepository(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
