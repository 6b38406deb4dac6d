/*
 * Static setters that write the log directory and a PropertiesRepository into an IxnoTroFragment's
 * fields; PreviewInjector.injectFields calls both, log directory first.
 */
package app.ixnotro;

import app.account.PropertiesRepository;

import java.io.File;

public final class PreviewFieldSetter {
    public static void setState(final IxnoTroFragment instance, final PropertiesRepository propertiesRepository) {
        instance.propertiesRepository = propertiesRepository;
    }

    public static void setFile(final IxnoTroFragment instance, final File logDir) {
        instance.logDir = logDir;
    }
}
