// Stand-in for MSAL (PublicClientApplication): local accounts made on request, kept in preferences; their tokens are random strings.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Keeps each account in private shared preferences named after the configuration resource id,
 * mapping account id to username; unlike MSAL, it reads no configuration from that resource and
 * contacts no authority, so signing in only creates a new local account.
 */
public class PublicClientApplication implements IMultipleAccountPublicClientApplication {

    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    private final SharedPreferences store;

    private PublicClientApplication(Context context, int configFileResourceId) {
        // One account list per configuration resource.
        store = context.getApplicationContext()
                .getSharedPreferences("msal_local_accounts_" + configFileResourceId, Context.MODE_PRIVATE);
    }

    public static IMultipleAccountPublicClientApplication createMultipleAccountPublicClientApplication(
            Context context, int configFileResourceId) throws InterruptedException, MsalException {
        return new PublicClientApplication(context, configFileResourceId);
    }

    public static void createMultipleAccountPublicClientApplication(
            Context context, int configFileResourceId,
            final IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        final IMultipleAccountPublicClientApplication application = new PublicClientApplication(context, configFileResourceId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCreated(application);
            }
        });
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, final AuthenticationCallback callback) {
        // Signing in makes a new local account; nothing leaves the device.
        String id = UUID.randomUUID().toString();
        String username = "local-" + id.substring(0, 8) + "@this-device";
        store.edit().putString(id, username).apply();
        final IAuthenticationResult result = newResult(new LocalAccount(id, username));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Unlike MSAL, scopes and authority are ignored and no token cache is consulted: each call for
     * a stored account returns a new random token that expires an hour later.
     */
    @Override
    public IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority)
            throws MsalException {
        if (account == null || !store.contains(account.getId())) {
            throw new MsalException("no_account_found", "The account is not signed in on this device");
        }
        return newResult(account);
    }

    @Override
    public List<IAccount> getAccounts() {
        List<IAccount> accounts = new ArrayList<>();
        for (String id : store.getAll().keySet()) {
            accounts.add(new LocalAccount(id, store.getString(id, "")));
        }
        return accounts;
    }

    @Override
    public void removeAccount(IAccount account, final RemoveAccountCallback callback) {
        if (account == null || !store.contains(account.getId())) {
            callback.onError(new MsalException("no_account_found", "The account is not signed in on this device"));
            return;
        }
        store.edit().remove(account.getId()).apply();
        callback.onRemoved();
    }

    private static IAuthenticationResult newResult(final IAccount account) {
        final String token = UUID.randomUUID().toString();
        final Date expiresOn = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return token;
            }

            @Override
            public IAccount getAccount() {
                return account;
            }

            @Override
            public Date getExpiresOn() {
                return expiresOn;
            }
        };
    }

    /** Serializable, since the app passes accounts in bundles. */
    private static final class LocalAccount implements IAccount, Serializable {
        private final String id;
        private final String username;

        LocalAccount(String id, String username) {
            this.id = id;
            this.username = username;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getUsername() {
            return username;
        }
    }
}
