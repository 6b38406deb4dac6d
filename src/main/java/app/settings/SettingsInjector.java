/*
 * Declares injection for the settings fragment and the settings activity, one overload each.
 */
package app.settings;

import io.zalmedor.pipphotos.ui.settings.SettingsActivity;

public interface SettingsInjector {
  void inject(SettingsFragment itemView);

  void inject(SettingsActivity itemView);

}
