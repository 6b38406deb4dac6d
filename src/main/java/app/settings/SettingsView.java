package app.settings;

import app.account.PageEvent;
import app.account.StartupPage;
import app.account.Theme;
import app.account.ThemePalette;
import app.base.MvpViewBase;

import io.zalmedor.pipphotos.api.pipphotos.data.Config;

import java.util.List;

/**
 * Calls arrive on the main thread; the presenter checks that a view is attached before calling.
 */
public interface SettingsView extends MvpViewBase {
    void showConfig(final Config data);

    void setThemeStrategy(Theme theme);

    void setStartupPage(StartupPage startupPage);

    void setSwipeBack(PageEvent swipeBack);

    void setTheme(ThemePalette palette);

    void showStartupPages(boolean show);

    void setNightMode(int modeNight);

    void setKeepLastPage(boolean keepLastPage);

    void showStartupPageList(List<StartupPage> list);

    void setShowPreview(boolean show);

    void setAutoRotate(boolean checked);

    void setFloatingWindow(boolean checked);

    void setAlwaysOnTop(boolean checked);

    void setShowTitle(boolean checked);

    void setShowStatusBar(boolean checked);

    /**
     * Called once the stored activity entities have been cleared.
     */
    void onSettingsSaved();

    void setHideNavigation(boolean checked);

    void setDarkTheme(boolean checked);

    void setShowOnLock(boolean checked);

    void setKeepScreenOn(boolean checked);

    void setAnimate(boolean checked);

}
