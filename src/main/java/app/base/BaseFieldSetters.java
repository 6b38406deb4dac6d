package app.base;

import app.account.PropertiesRepository;
import app.theme.ThemeStyler;

import q.a.a.EventBus;

// Member injection for ActionModeHost.
public final class BaseFieldSetters {

  /**
   * Setters write public fields directly, so injection can happen after construction but must
   * precede first use.
   */
  public static void injectThemeHelper(ActionModeHost target, ThemeStyler source) {
    target.themeHelper = source;
  }

  public static void injectPropertiesRepository(ActionModeHost target, PropertiesRepository source) {
    target.propertiesRepository = source;
  }

  public static void injectEventBus(ActionModeHost target, EventBus source) {
    target.eventBus = source;
  }
}
