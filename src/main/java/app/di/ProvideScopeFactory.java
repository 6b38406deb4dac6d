/*
 * Supplies the SchedulerProvider from the static AppModule.provideScope, so it holds no module and
 * create() hands out one shared INSTANCE. get() runs provideScope and then the null-checking
 * proxy. DaggerAppComponent wraps this factory in DoubleCheck.
 */
package app.di;

import app.scheduling.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideScopeFactory implements Factory<SchedulerProvider> {
  public static final ProvideScopeFactory INSTANCE = new ProvideScopeFactory();

  @Override
  public SchedulerProvider get() {
    return provideScope();
  }

  public static ProvideScopeFactory create() {
    return INSTANCE;
  }

  public static SchedulerProvider proxyProvideScope() {
    return Preconditions.checkNotNull(
        AppModule.provideScope(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SchedulerProvider provideScope() {
    return proxyProvideScope();
  }
}
