/*
 * Dagger factory that supplies an ImageAdapter for FileItems by reading getCache() from the
 * CloudAccountLoader module. FileComponentImpl calls the static method directly to set the
 * fragment's image loader.
 */
package app.cloud.explorer;

import app.cloud.storage.FileItem;
import h.b.d.c0.image.ImageAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThumbnailCacheFactory implements Factory<ImageAdapter<FileItem>> {
  private final Provider<CloudAccountLoader> moduleProvider;

  public ThumbnailCacheFactory(Provider<CloudAccountLoader> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public ImageAdapter<FileItem> get() {
    return provideThumbnailCache(moduleProvider.get());
  }

  // A null cache throws NullPointerException here, so injection fails instead of leaving the
  // loader field null.
  public static ImageAdapter<FileItem> provideThumbnailCache(CloudAccountLoader instance) {
    return Preconditions.checkNotNull(instance.getCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
