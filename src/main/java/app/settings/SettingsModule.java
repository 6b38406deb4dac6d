/*
 * Supplies a ContentViewLogger tagged with the SETTINGS content type, creating a new one on each
 * call.
 */
package app.settings;

import app.model.ContentType;
import app.model.ContentViewLogger;

public final class SettingsModule {
  public final ContentViewLogger provideContentViewLogger() {
    return new ContentViewLogger(ContentType.SETTINGS);
  }
}
