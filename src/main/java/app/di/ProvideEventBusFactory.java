package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The factory does not cache; the module returns the library default bus.
 */
public final class ProvideEventBusFactory implements Factory<q.a.a.c> {
  private final AppModule module;

  public ProvideEventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public q.a.a.c get() {
    return proxyProvideEventBus(module);
  }

  /**
   * Throws NullPointerException if the module yields null.
   */
  public static q.a.a.c proxyProvideEventBus(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
