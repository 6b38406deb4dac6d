package app.settings;

import app.account.PageEvent;
import app.account.StartupPage;
import app.account.Theme;
import app.base.Presenter;

/**
 * User actions from the settings screen; each setter persists its value and may update the view.
 */
public interface SettingsPresenter extends Presenter<SettingsView> {
    void setThemeStrategy(Theme strategy);

    void setStartupPage(StartupPage startupPage);

    void setSwipeBack(PageEvent swipeBack);

    void setNightMode(int mode);

    /**
     * mustExist is passed through unchanged to the startup page repository, which decides how it
     * filters.
     */
    void loadStartupPages(boolean mustExist);

    void setKeepLastPage(boolean checked);

    void setShowPreview(boolean checked);

    void loadCurrentStartupPage(boolean mustExist);

    void loadConfig();

    void setAutoRotate(boolean checked);

    void setFloatingWindow(boolean checked);

    void setAlwaysOnTop(boolean checked);

    void setShowTitle(boolean checked);

    void setShowStatusBar(boolean checked);

    void setSnapToEdge(boolean checked);

    void setHideNavigation(boolean checked);

    void setDarkTheme(boolean checked);

    void setAnimate(boolean checked);

    void setShowOnLock(boolean checked);

    void setKeepScreenOn(boolean checked);
}
