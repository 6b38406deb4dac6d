/*
 * Lists the settings actions the view can request. Most of them store one preference, while
 * loadStartupPages, loadCurrentStartupPage and clearDefaultApps start background work.
 * Implementations are tied to a SettingsView through Presenter.
 */
package app.settings;

import app.account.PageEvent;
import app.account.StartupPage;
import app.account.Theme;
import app.base.Presenter;

public interface SettingsPresenter extends Presenter<SettingsView> {
    void setNavBarStrategy(Theme strategy);

    void setStartupPage(StartupPage startupPage);

    void setSwipeBack(PageEvent swipeBack);

    void setNightMode(int mode);

    void loadStartupPages(boolean mustExist);

    void setUseBottomAppBar(boolean checked);

    void setGlobalLayoutManager(boolean checked);

    void loadCurrentStartupPage(boolean mustExist);

    void clearDefaultApps();

    void setPhotoViewAutoHide(boolean checked);

    void setVelmeTec(boolean checked);

    void setSmallFilesHidden(boolean checked);

    void setDetailsAtBottom(boolean checked);

    void setIncludeVideos(boolean checked);

    void setAutoRotation(boolean checked);

    void setGlobalSort(boolean checked);

    void setFollowNightMode(boolean checked);

    void setThumbnailBarAtBottom(boolean checked);

    void setCenterCrop(boolean checked);

    void setLocalPhotoName(boolean checked);
}
