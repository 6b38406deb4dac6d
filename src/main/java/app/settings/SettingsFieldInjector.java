/*
 * Assigns the four dependencies of a SettingsFragment directly to its fields, one static setter
 * per field, so the component can fill a fragment created elsewhere. No setter checks its
 * arguments; the null checks happen in the caller before these are reached.
 */
package app.settings;

import app.account.PropertiesRepository;
import app.model.ContentViewLogger;
import app.theme.ThemeStyler;

public final class SettingsFieldInjector {
  public static void setPresenter(SettingsFragment instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setThemeHelper(SettingsFragment instance, ThemeStyler themeHelper) {
    instance.themeHelper = themeHelper;
  }

  public static void setAnswers(SettingsFragment instance, ContentViewLogger answers) {
    instance.answers = answers;
  }

  public static void setPropertiesRepository(SettingsFragment instance, PropertiesRepository propertiesRepository) {
    instance.propertiesRepository = propertiesRepository;
  }
}
