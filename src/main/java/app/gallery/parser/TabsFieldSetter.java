/*
 * Static setter that writes a PropertiesRepository into a ParserDisclaimerFragment;
 * TabsInjector.injectTabs calls it.
 */
package app.gallery.parser;

import app.account.PropertiesRepository;

public final class TabsFieldSetter {
    public static void setState(final ParserDisclaimerFragment instance, final PropertiesRepository propertiesRepository) {
        instance.propertiesRepository = propertiesRepository;
    }
}
