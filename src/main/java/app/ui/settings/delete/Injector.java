/*
 * Entry point through which BindingComponent fills the delete settings fragment's dependencies.
 */
package app.ui.settings.delete;

public interface Injector {
    void inject(DeleteSettingsFragment deleteSettingsFragment);
}
