/*
 * Supplies Microsoft Graph requests with a bearer token obtained through MSAL, keeping the current
 * account and the last authentication result as shared mutable state. Interactive login or silent
 * login fills both fields. authenticateRequest then calls getAccessToken, which refreshes through
 * the blocking loginSilentAndWait once the stored token has expired. Logout asks MSAL to remove
 * the account and clears both fields only after removal succeeds. Subclasses supply the scopes
 * used by every token request.
 */
package app.auth;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.SimpleWaiter;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.DefaultClientConfig;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.core.IClientConfig;
import com.microsoft.graph.http.IHttpRequest;
import com.microsoft.graph.logger.ILogger;
import com.microsoft.graph.options.HeaderOption;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * msal auth provider
 */
public abstract class MsalAuthProvider implements AuthProvider {

    @NonNull
    public IMultipleAccountPublicClientApplication application;
    /**
     * Comes from the Graph SDK default config built in the constructor and is used for all debug
     * and error output here.
     */
    public ILogger logger;
    /**
     * Null means logged out: isLoggedIn reads only this field, so a provider constructed with an
     * account but no result must run loginSilent before getAccessToken succeeds.
     */
    public IAuthenticationResult authResult;
    /**
     * Target of silent token requests and of logout; it can be set by the constructor before any
     * result exists.
     */
    public IAccount account;

    /**
     * constructor for auth provider
     *
     * @param application IMultipleAccountPublicClientApplication
     * @param account active account
     */
    public MsalAuthProvider(@NonNull IMultipleAccountPublicClientApplication application, IAccount account) {
        this.application = application;
        // The config is built around this provider only to take its logger; the config object
        // itself is not kept.
        IClientConfig config = DefaultClientConfig.createWithAuthenticationProvider(this);
        this.logger = config.getLogger();
        this.account = account;
    }

    /**
     * getter for logger from inner class
     *
     * @param provider msal auth provider
     * @return logger
     */
    public static ILogger getLogger(MsalAuthProvider provider) {
        // These static accessors are how the anonymous callbacks below read and write this
        // instance's fields.
        return provider.logger;
    }

    /**
     * setter for account from inner class
     *
     * @param provider msal auth provider
     * @param account user account
     */
    public static IAccount setAccount(MsalAuthProvider provider, IAccount account) {
        provider.account = account;
        return provider.account;
    }

    /**
     * setter for auth result from inner class
     *
     * @param provider msal auth provider
     * @param authResult authentication result
     */
    public static IAuthenticationResult setAuthResult(MsalAuthProvider provider, IAuthenticationResult authResult) {
        provider.authResult = authResult;
        return provider.authResult;
    }

    /**
     * getter for authResult from inner class
     *
     * @param provider msal auth provider
     * @return authResult
     */
    public static IAuthenticationResult getAuthResult(MsalAuthProvider provider) {
        return provider.authResult;
    }

    /**
     * return the requested scopes for the authentication request
     *
     * @return the list of requested scopes
     */
    public abstract String[] getScopes();

    /**
     * Throws an AuthenticationFailure ClientException when there is no result. On an expired token
     * it blocks on a silent refresh, so callers hitting expiry should be on a worker thread, as
     * loginSilent is marked.
     */
    public String getAccessToken() {
        if (!isLoggedIn()) {
            ClientException exception = new ClientException(
                    "Unable to get access token, No active account found",
                    null,
                    GraphErrorCodes.AuthenticationFailure
            );
            logger.logError("Unable to get access token, No active account found", exception);
            throw exception;
        }
        logger.logDebug("Found account information");
        if (isTokenExpired()) {
            logger.logDebug("Account access token is expired, refreshing");
            loginSilentAndWait();
        }

        return authResult.getAccessToken();
    }

    /**
     * interactive login
     *
     * @param activity interactive UI prompt for login
     * @param callback callback for done event
     */
    public void login(Activity activity, ICallback<Void> callback) {
        logger.logDebug("Login started");
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        // An existing result counts as logged in even when its token has expired; refreshing is
        // left to getAccessToken.
        if (isLoggedIn()) {
            callback.success(null);
            return;
        }
        AuthenticationCallback authCallback = new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                setAuthResult(MsalAuthProvider.this, authenticationResult);
                // The account is taken from the fresh result so later silent refreshes and logout
                // target the account that just signed in.
                setAccount(MsalAuthProvider.this, getAuthResult(MsalAuthProvider.this).getAccount());
                callback.success(null);
            }

            @Override
            public void onError(MsalException exception) {
                ClientException clientException = new ClientException("Login failure", exception, GraphErrorCodes.AuthenticationFailure);

                getLogger(MsalAuthProvider.this).logError(clientException.getMessage(), clientException);
                callback.failure(clientException);
            }

            // Cancelling the prompt calls neither success nor failure on the caller's callback.
            @Override
            public void onCancel() {

            }

        };

        // MSAL shows its sign-in UI from the activity and reports the outcome through
        // authCallback.
        application.acquireToken(activity, getScopes(), authCallback);
    }

    /**
     * login silent
     *
     * @param callback callback for done event
     */
    @WorkerThread
    public void loginSilent(ICallback<Void> callback) {
        logger.logDebug("Login silent started");
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }

        // Silent login needs an account that came from the constructor, an interactive login or an
        // earlier silent login.
        if (this.account == null) {
            throw new IllegalArgumentException("Invoke login()");
        }
        try {
            // This is a synchronous MSAL call, so the callback below runs on this thread before
            // the method returns. Both fields are replaced by the new result.
            this.authResult = application.acquireTokenSilent(getScopes(), account,
                    "https://login.microsoftonline.com/common");
            this.account = this.authResult.getAccount();
            callback.success(null);
        } catch (Exception ex) {
            ClientException clientException = new ClientException("Unable to login silently", ex, GraphErrorCodes.AuthenticationFailure);
            logger.logError(ex.getMessage(), ex);
            callback.failure(clientException);
        }
        logger.logDebug("Login silent end");

    }

    @Override
    public void authenticateRequest(IHttpRequest request) {
        logger.logDebug("Authenticating request, " + request.getRequestUrl());
        // If the caller already set an Authorization header, the request is left untouched and no
        // token is fetched.
        for (HeaderOption h : request.getHeaders()) {
            if (h.getName().equals("Authorization")) {
                logger.logDebug("Found an existing authorization header!");
                return;
            }
        }

        try {
            // ClientExceptions from getAccessToken are wrapped again. Those come from having no
            // result or from a failed refresh. Other runtime exceptions pass through unwrapped.
            request.addHeader("Authorization", "bearer " + this.getAccessToken());
        } catch (ClientException error) {
            ClientException exception = new ClientException(
                    "Unable to authenticate request, No active account found",
                    error,
                    GraphErrorCodes.AuthenticationFailure
            );
            logger.logError("Unable to authenticate request, No active account found", exception);
            throw exception;
        }
    }

    /**
     * logout, removing the active account
     *
     * @param callback callback for done event
     */
    public void logout(ICallback<Void> callback) {
        logger.logDebug("Logout started");
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        // Logout needs the account to remove. The stored auth result and account are cleared once
        // removal completes.
        if (this.account == null) {
            throw new IllegalArgumentException("Not login");
        }
        IMultipleAccountPublicClientApplication.RemoveAccountCallback removeAccountCallback = new IMultipleAccountPublicClientApplication.RemoveAccountCallback() {
            @Override
            public void onRemoved() {
                setAuthResult(MsalAuthProvider.this, null);
                setAccount(MsalAuthProvider.this, null);
                getLogger(MsalAuthProvider.this).logDebug("Logout complete");
                callback.success(null);
            }

            @Override
            public void onError(@NonNull MsalException exception) {
                ClientException clientException = new ClientException("Logout failure", exception, GraphErrorCodes.AuthenticationFailure);
                getLogger(MsalAuthProvider.this).logError(clientException.getMessage(), clientException);
                callback.failure(clientException);
            }
        };
        // Removal is asynchronous, so account and authResult stay set until onRemoved runs.
        application.removeAccount(this.account, removeAccountCallback);
    }

    public final boolean isLoggedIn() {
        return this.authResult != null;
    }

    public final boolean isTokenExpired() {
        if (this.authResult == null) {
            // getAccessToken checks isLoggedIn first, so this exception is only reached by direct
            // callers.
            throw new IllegalArgumentException("Invoke login() or loginSilent() first");
        }
        // A current time exactly equal to the expiry is not after it, so the token still counts as
        // valid.
        return new Date().after(this.authResult.getExpiresOn());
    }

    /**
     * Turns the callback-based loginSilent into a blocking call. It returns null on success and
     * throws the wrapped ClientException on failure.
     */
    public final Void loginSilentAndWait() {
        SimpleWaiter waiter = new SimpleWaiter();
        AtomicReference<Void> result = new AtomicReference<>();
        AtomicReference<ClientException> exception = new AtomicReference<>();
        this.loginSilent(new ICallback<Void>() {
            @Override
            public void success(Void aVoid) {
                result.set(aVoid);
                waiter.signal();
            }

            @Override
            public void failure(ClientException ex) {
                exception.set(ex);
                waiter.signal();
            }
        });

        // Because loginSilent calls back on the same thread, the signal has already been given by
        // the time this wait starts.
        waiter.waitForSignal();
        if (exception.get() != null) {
            // Rethrowing here lets getAccessToken and authenticateRequest see a refresh failure as
            // a ClientException.
            throw exception.get();
        }
        return result.get();
    }
}
