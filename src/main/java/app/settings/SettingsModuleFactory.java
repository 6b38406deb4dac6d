/*
 * Hands out the module's logger. The static method uses the module it is given, while get() makes
 * a fresh SettingsModule on each call; both throw if the logger is null.
 */
package app.settings;

import app.model.ContentViewLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModuleFactory implements Factory<ContentViewLogger> {
  public static ContentViewLogger provideContentViewLogger(SettingsModule settingsModule) {
    return Preconditions.checkNotNull(
        settingsModule.provideContentViewLogger(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContentViewLogger get() {
    return provideContentViewLogger(new SettingsModule());
  }
}
