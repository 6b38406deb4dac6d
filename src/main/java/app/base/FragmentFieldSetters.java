package app.base;

import app.theme.ThemeStyler;

import q.a.a.EventBus;

// Member injection for BaseFragment.
public final class FragmentFieldSetters {

  /**
   * Fills BaseFragment fields that its getters require to be non-null.
   */
  public static void injectThemeHelper(BaseFragment target, ThemeStyler source) {
    target.themeHelper = source;
  }

  public static void injectEventBus(BaseFragment target, EventBus source) {
    target.eventBus = source;
  }
}
