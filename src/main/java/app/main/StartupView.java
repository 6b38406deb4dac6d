package app.main;

import app.account.StartupPage;
import app.base.MvpView;

import java.util.List;

/**
 * Callbacks the presenter uses to render startup pages, selection, removal, empty state and progress.
 */
public interface StartupView extends MvpView {
    void removeStartupPage(StartupPage page);
    void showStartupPages(List<StartupPage> pages);
    void showSelectedPage(StartupPage page);
    void showEmpty();
    void showProgress(boolean b);
}
