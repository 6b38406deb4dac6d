/*
 * Handles the outcome of removing a OneDrive account through MSAL for the MsalClientHandler that
 * created it. On success it drops the account's startup page from the shared selection and from
 * the view, forces a reload of the page list and stops the account's syncs. On failure it reports
 * the error.
 */
package app.main;

import app.account.StartupPage;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import kotlin.jvm.internal.Intrinsics;

public final class MsalCallback implements ICallback<Void> {
    public final MsalClientHandler handler;

    public MsalCallback(MsalClientHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success(Void it) {
        StartupPage startupPage = handler.presenter.startupPagesRepository.getStartupPage(handler.account);
        if(startupPage != null) {
            if(Intrinsics.areEqual(startupPage, handler.presenter.startupPage.get())) {
                handler.presenter.startupPage.set(null);
            }
            StartupView view = handler.presenter.attachedView();
            if (view != null) {
                view.removeStartupPage(startupPage);
            }
        }
        handler.presenter.loadStartupPages(true);
        handler.presenter.stopAccountSyncs(handler.account);
    }

    @Override
    public void failure(ClientException it) {
        // A null exception is ignored, so no error reaches the view.
        if (it != null) {
            handler.presenter.showError(it);
        }
    }
}
