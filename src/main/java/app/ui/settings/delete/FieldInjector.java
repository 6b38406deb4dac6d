/*
 * Assigns the repository straight into the fragment's package-visible field, which needs
 * same-package access.
 */
package app.ui.settings.delete;

import app.account.PropertiesRepository;

public final class FieldInjector {
    public static void setProperties(
            DeleteSettingsFragment instance, PropertiesRepository repository) {
        instance.propertiesRepository = repository;
    }
}
