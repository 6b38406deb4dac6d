/*
 * Static setters that fill the dependency fields of a BaseDialogFragment from outside. They need
 * to run before getPropertiesRepository or getThemeHelper is called, because those getters throw
 * while their field is still null.
 */
package ui.pagers;

import app.account.PropertiesRepository;
import app.theme.ThemeStyler;

import org.greenrobot.eventbus.EventBus;

public final class FragmentInjector {
    public static void injectPropertiesRepository(BaseDialogFragment fragment, PropertiesRepository propertiesRepository) {
        fragment.propertiesRepository = propertiesRepository;
    }

    public static void injectEventBus(BaseDialogFragment fragment, EventBus eventBus) {
        fragment.eventBus = eventBus;
    }

    public static void injectThemeHelper(BaseDialogFragment fragment, ThemeStyler themeHelper) {
        fragment.themeHelper = themeHelper;
    }
}
