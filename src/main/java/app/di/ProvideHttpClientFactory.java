/*
 * Supplies a CompositeDisposable from AppModule.provideHttpClient via a null-checking static
 * proxy. Because the module creates a new container each time, every get() returns a distinct,
 * empty one.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHttpClientFactory implements Factory<io.reactivex.disposables.CompositeDisposable> {
  private final AppModule module;

  public ProvideHttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable get() {
    return proxyProvideHttpClient(module);
  }

  public static io.reactivex.disposables.CompositeDisposable proxyProvideHttpClient(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
