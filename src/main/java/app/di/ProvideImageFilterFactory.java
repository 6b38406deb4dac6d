/*
 * Supplies the PipPhotos repository from AppModule.provideImageFilter, rejecting null through the
 * static proxy. DaggerAppComponent calls that proxy once per account chain as well as for
 * getPipPhotosRepository.
 */
package app.di;

import app.map.PipPhotosRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideImageFilterFactory implements Factory<PipPhotosRepository> {
  private final AppModule module;

  public ProvideImageFilterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PipPhotosRepository get() {
    return proxyProvideImageFilter(module);
  }

  public static PipPhotosRepository proxyProvideImageFilter(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideImageFilter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
