// Stand-in for MSAL (IMultipleAccountPublicClientApplication): sign-in, silent token and account list of several accounts.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

public interface IMultipleAccountPublicClientApplication extends IPublicClientApplication {

    /** Interactive sign-in; the callback gets the signed-in account's result. */
    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);

    /** Blocking token request for an account signed in before. */
    IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority)
            throws MsalException, InterruptedException;

    /** Blocking list of the signed-in accounts. */
    List<IAccount> getAccounts() throws InterruptedException, MsalException;

    void removeAccount(IAccount account, RemoveAccountCallback callback);

    interface RemoveAccountCallback {
        void onRemoved();

        void onError(MsalException exception);
    }
}
