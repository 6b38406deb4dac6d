package app.synozo;

import app.model.ContentType;
import app.model.ContentViewLogger;

/**
 * A dagger module that provides the content type of this screen for logging.
 */
public final class PhotosModule {

  /**
   * A new logger is returned on every call.
   */
  public final ContentViewLogger providePhotoSource() {
    return new ContentViewLogger(ContentType.LOCAL_ALL_PHOTOS);
  }
}
