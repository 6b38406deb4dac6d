package app.cloud.photoview;

import app.cloud.storage.CloudStorage;

/**
 * Provides the viewer's cloudstorage from its CloudPhotoState.
 */
public final class CloudPhotoState_ProvideCloudStorageFactory {
  /**
   * Returns whatever getDrive gives, null included, with no check.
   */
  public static CloudStorage proxyProvideCloudStorage(CloudPhotoState instance) {
    return instance.getDrive();
  }
}
