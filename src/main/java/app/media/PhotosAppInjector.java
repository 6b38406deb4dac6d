/*
 * Assigns dependencies to fields of the application object: injectSettings sets settings and
 * injectRepository sets themeHelper.
 */
package app.media;

import app.account.PropertiesRepository;
import app.theme.ThemeStyler;

import io.zalmedor.pipphotos.PhotosApp;

public final class PhotosAppInjector {

    public static void injectSettings(PhotosApp app, PropertiesRepository settings) {
        app.settings = settings;
    }

    public static void injectRepository(PhotosApp app, ThemeStyler themeHelper) {
        app.themeHelper = themeHelper;
    }
}
