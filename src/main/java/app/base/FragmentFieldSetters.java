/*
 * Static setters that write injected ThemeStyler and EventBus values into a BaseFragment's public
 * fields, with no null checks on the source.
 */
package app.base;

import app.theme.ThemeStyler;

import org.greenrobot.eventbus.EventBus;

// Member injection for BaseFragment.
public final class FragmentFieldSetters {

  public static void setThemeHelper(BaseFragment target, ThemeStyler source) {
    target.themeHelper = source;
  }

  public static void setEventBus(BaseFragment target, EventBus source) {
    target.eventBus = source;
  }
}
