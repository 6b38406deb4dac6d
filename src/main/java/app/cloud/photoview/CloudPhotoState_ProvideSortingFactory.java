package app.cloud.photoview;

/**
 * Provides the viewer's sorting from its CloudPhotoState.
 */
public final class CloudPhotoState_ProvideSortingFactory {
  /**
   * The sorting id is passed on as a plain int without validation.
   */
  public static int proxyProvideSorting(CloudPhotoState instance) {
    return instance.getSorting();
  }
}
