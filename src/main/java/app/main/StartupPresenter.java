/*
 * The startup screen presenter's contract: account removal, choosing a startup page by id or by
 * object, reading the selection and reloading the page list.
 */
package app.main;

import app.account.CloudAccount;
import app.account.StartupPage;
import app.base.ViewPresenter;

public interface StartupPresenter extends ViewPresenter<StartupView> {

    void handleAccount(CloudAccount account);

    void selectStartupPage(int id);

    void setStartupPage(StartupPage page);

    StartupPage getStartupPage();

    void loadStartupPages(boolean forceReload);
}
