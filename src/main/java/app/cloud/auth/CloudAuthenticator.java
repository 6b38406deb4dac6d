package app.cloud.auth;

import android.app.Activity;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;

import app.auth.MsalAuthProvider;
import app.media.MediaConstants;

/**
 * Adds a OneDrive account: an interactive MSAL sign-in asking for the Graph scopes the OneDrive
 * storage uses.
 */
public final class CloudAuthenticator extends MsalAuthProvider {

    public CloudAuthenticator(IMultipleAccountPublicClientApplication application) {
        super(application, null);
    }

    @Override
    public String[] getScopes() {
        // Returns the shared array itself, not a copy, so callers must not modify it.
        return MediaConstants.graphScopes;
    }

    public final void signIn(Activity activity, ICallback<Void> callback) {
        // The name callers use for the provider's login.
        this.login(activity, callback);
    }
}
