/*
 * Static setters that write injected ThemeStyler, PropertiesRepository and EventBus values into an
 * ActionModeHost's public fields, overwriting them with no checks, so a null source leaves the
 * field null.
 */
package app.base;

import app.account.PropertiesRepository;
import app.theme.ThemeStyler;

import org.greenrobot.eventbus.EventBus;

// Member injection for ActionModeHost.
public final class BaseFieldSetters {

  public static void setThemeHelper(ActionModeHost target, ThemeStyler source) {
    target.themeHelper = source;
  }

  public static void setPropertiesRepository(ActionModeHost target, PropertiesRepository source) {
    target.propertiesRepository = source;
  }

  public static void setEventBus(ActionModeHost target, EventBus source) {
    target.eventBus = source;
  }
}
