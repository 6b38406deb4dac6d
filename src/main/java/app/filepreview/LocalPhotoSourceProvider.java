/*
 * Factory for the local photo view's ContentViewLogger; each call gets a new logger from
 * LocalPhotoViewModule and turns a null result into NullPointerException.
 */
package app.filepreview;

import app.model.ContentViewLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalPhotoSourceProvider implements Factory<ContentViewLogger> {
  private final LocalPhotoViewModule module;

  public LocalPhotoSourceProvider(LocalPhotoViewModule module) {
    this.module = module;
  }

  @Override
  public ContentViewLogger get() {
    return provideSourceType(module);
  }

  /**
   * Called directly by LocalPhotoViewComponent during injection.
   */
  public static ContentViewLogger provideSourceType(LocalPhotoViewModule instance) {
    return Preconditions.checkNotNull(instance.provideSourceType(),"Cannot return null from a non-@Nullable @Provides method");

  }
}
