package app.colorscheme.chooser;

import app.account.PropertiesRepository;

/**
 * Stores a PropertiesRepository directly into the fragment's public field; ChooserComponentImpl
 * calls it as the last step of injection.
 */
public final class PropertiesInjector {
    public static void injectPropertiesRepository(ColorSchemeChooserFragment fragment, PropertiesRepository propertiesRepository) {
        fragment.propertiesRepository = propertiesRepository;
    }
}
