/*
 * Dagger factory that supplies an ImageAdapter for FileItems by asking the CloudFilesArgs module
 * for provideImageCache on every get().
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
public final class ImageCacheFactory implements Factory<ImageAdapter<FileItem>> {
  private final Provider<CloudFilesArgs> moduleProvider;

  public ImageCacheFactory(Provider<CloudFilesArgs> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public ImageAdapter<FileItem> get() {
    return provideImageCache(moduleProvider.get());
  }

  // A null adapter from the module throws NullPointerException with this message instead of being
  // injected.
  public static ImageAdapter<FileItem> provideImageCache(CloudFilesArgs instance) {
    return Preconditions.checkNotNull(instance.provideImageCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
