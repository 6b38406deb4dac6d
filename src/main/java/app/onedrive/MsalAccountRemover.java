/*
 * Wraps MSAL account removal for one account so callers get a Graph ICallback. On success the
 * callback receives null. On failure it receives a ClientException carrying the MSAL error and the
 * AuthenticationFailure code.
 */
package app.onedrive;

import androidx.annotation.NonNull;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

/**
 * Signs one OneDrive account out of the MSAL application and reports the outcome as a Graph
 * callback.
 */
public final class MsalAccountRemover {
    public final IMultipleAccountPublicClientApplication application;
    public final IAccount account;

    public MsalAccountRemover(IMultipleAccountPublicClientApplication application, IAccount account) {
        this.application = application;
        this.account = account;
    }

    /**
     * Returns at once. The outcome arrives later through RemoveAccountCallback, whose onRemoved
     * and onError are relayed to the given callback.
     */
    public final void remove(final ICallback<Void> callback) {
        this.application.removeAccount(this.account, new IMultipleAccountPublicClientApplication.RemoveAccountCallback() {
            @Override
            public void onRemoved() {
                callback.success(null);
            }

            @Override
            public void onError(@NonNull MsalException exception) {
                callback.failure(new ClientException("Logout failure", exception, GraphErrorCodes.AuthenticationFailure));
            }
        });
    }
}
