package app.cloud.photoview;

/**
 * Provides the viewer's path from its CloudPhotoState.
 */
public final class CloudPhotoState_ProvidePathFactory {
  /**
   * The viewer's path is whatever getParent returns, passed on unchecked.
   */
  public static String proxyProvidePath(CloudPhotoState instance) {
    return instance.getParent();
  }
}
