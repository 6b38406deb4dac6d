/*
 * Provides a new content-view logger tagged with the local-albums content type.
 */
package app.album.details;

import app.model.ContentType;
import app.model.ContentViewLogger;

public final class LocalAlbumsModule {
  public final ContentViewLogger provideLocalAlbumsKey() {
    return new ContentViewLogger(ContentType.LOCAL_ALBUMS);
  }
}
