package app.cloud.photoview;

/**
 * Provides the viewer's position from its CloudPhotoState.
 */
public final class CloudPhotoState_ProvidePositionFactory {
  /**
   * No range check is made here. The position reaches its consumer as is.
   */
  public static int proxyProvidePosition(CloudPhotoState instance) {
    return instance.getPosition();
  }
}
