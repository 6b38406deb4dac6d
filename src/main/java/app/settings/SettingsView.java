/*
 * Lists what the presenter can tell the settings screen: one setter per stored preference to
 * reflect its value, plus calls to show the startup-page list, the chosen startup page, a loaded
 * Config and the result of clearing default apps. The presenter calls these only after checking
 * that a view is attached, and results of background work arrive on the main thread.
 */
package app.settings;

import app.account.PageEvent;
import app.account.StartupPage;
import app.account.Theme;
import app.account.ThemePalette;
import app.base.MvpViewBase;

import io.zalmedor.pipphotos.api.pipphotos.data.Config;

import java.util.List;

public interface SettingsView extends MvpViewBase {
    /**
     * The presenter calls this only with non-null data.
     */
    void showConfig(final Config data);

    void setNavBarStrategy(Theme theme);

    void setStartupPage(StartupPage startupPage);

    void setSwipeBack(PageEvent swipeBack);

    void setContentStrategy(ThemePalette palette);

    void setVelmeTec(boolean show);

    /**
     * Receives the same int that the presenter passes to AppCompatDelegate.setDefaultNightMode.
     */
    void setNightMode(int modeNight);

    void setUseBottomAppBar(boolean keepLastPage);

    void showStartupPageList(List<StartupPage> list);

    void setLocalPhotoName(boolean show);

    void setIncludeVideos(boolean checked);

    void setCenterCrop(boolean checked);

    void setSmallFilesHidden(boolean checked);

    void setPhotoViewAutoHide(boolean checked);

    void setDetailsAtBottom(boolean checked);

    /**
     * Called on the main thread after the stored activity entities have been cleared.
     */
    void onDefaultAppsCleared();

    void setGlobalLayoutManager(boolean checked);

    void setAutoRotation(boolean checked);

    void setFollowNightMode(boolean checked);

    void setThumbnailBarAtBottom(boolean checked);

    void setGlobalSort(boolean checked);

}
