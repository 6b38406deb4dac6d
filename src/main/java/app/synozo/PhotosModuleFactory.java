/*
 * Exposes PhotosModule's logger to Dagger: the static helper rejects a null result, and get builds
 * a fresh module each time, so every call yields a new logger.
 */
package app.synozo;

import app.model.ContentViewLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhotosModuleFactory implements Factory<ContentViewLogger> {

  public static ContentViewLogger providePhotoSource(PhotosModule instance) {
    ContentViewLogger logger = instance.providePhotoSource();
    Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable @Provides method");
    return logger;
  }

  @Override
  public ContentViewLogger get() {
    return providePhotoSource(new PhotosModule());
  }
}
