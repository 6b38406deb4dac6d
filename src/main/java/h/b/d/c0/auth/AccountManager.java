/*
 * Keeps one shared MSAL multiple-account client app in a static field and builds OneDrive sessions
 * and account list items from it. The app is built from the auth_config_multiple_account raw
 * resource in one of two ways: createIfAbsent builds it synchronously and stores it, while
 * createApp builds it asynchronously and reports through callbacks. getAccounts makes sure the
 * stored app exists, then asks it for the signed-in accounts. getAccountItems wraps each of those
 * accounts in a OneDriveAccount. Checked exceptions from MSAL are rethrown unchanged without being
 * declared.
 */
package h.b.d.c0.auth;

import android.app.Application;
import android.content.Context;

import androidx.annotation.WorkerThread;

import app.cloud.onedrive.OneDriveStorage;
import app.account.CloudAccount;
import app.account.OneDriveAccount;
import app.media.MediaConstants;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AccountManager {
    public static final AccountManager INSTANCE = new AccountManager();

    /**
     * Shared by every caller and null until createIfAbsent succeeds; getAccounts reads it, and
     * createApp returns it when it is already set.
     */
    public static IMultipleAccountPublicClientApplication multipleAccountApp = null;

    /**
     * Each call builds a new OneDriveStorage for the account, using the application instance, the
     * same config resource as the client app and the shared Graph scopes.
     */
    public final OneDriveStorage newAccountSession(IAccount account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Application context = PhotosApp.Companion.getInstance();
        int configResId = R.raw.auth_config_multiple_account;
        String[] graphScopes = MediaConstants.graphScopes;
        return new OneDriveStorage(context, configResId, graphScopes, account);
    }

    public final void createIfAbsent() {
        // Once the field is set, later calls do nothing, so the first app created is reused.
        if (multipleAccountApp == null) {
            try {
                multipleAccountApp = PublicClientApplication.createMultipleAccountPublicClientApplication(PhotosApp.Companion.getInstance(), R.raw.auth_config_multiple_account);
            } catch (Exception e) {
                // Any failure, checked or not, reaches the caller and leaves the field null, so
                // the next call tries again.
                throw rethrow(e);
            }
        }
    }

    /**
     * A stored app goes straight to success. A newly created app goes only to the callbacks; the
     * shared field is filled only by createIfAbsent.
     */
    public final void createApp(Function1<? super IMultipleAccountPublicClientApplication, Unit> success, Function1<? super Exception, Unit> failed) {
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failed, "failed");
        IMultipleAccountPublicClientApplication app = multipleAccountApp;
        if (app != null) {
            success.invoke(app);
            return;
        }
        // MSAL reports back through AppCreatedCallback, which routes the result to success or
        // failed.
        PublicClientApplication.createMultipleAccountPublicClientApplication(PhotosApp.Companion.getInstance(), R.raw.auth_config_multiple_account, new AppCreatedCallback(success, failed));
    }

    @WorkerThread
    public final List<IAccount> getAccounts() {
        // A creation failure is thrown from here, before the field is read.
        INSTANCE.createIfAbsent();
        IMultipleAccountPublicClientApplication app = multipleAccountApp;
        if (app == null) {
            Intrinsics.throwNpe();
        }
        List<IAccount> accounts;
        try {
            // A synchronous MSAL query, which is why this method is marked for a worker thread.
            accounts = app.getAccounts();
        } catch (Exception e) {
            throw rethrow(e);
        }
        Intrinsics.checkExpressionValueIsNotNull(accounts, "multipleAccountApp!!.accounts");
        return accounts;
    }

    @WorkerThread
    public final List<CloudAccount> getAccountItems() {
        Iterable accounts = getAccounts();
        // The list is pre-sized to the account count, or to 10 if the Iterable is not a
        // Collection. For example, three accounts give three OneDriveAccount items in MSAL's
        // order.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(accounts, 10));
        Iterator it = accounts.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            IAccount account = (IAccount) item;
            destination.add(new OneDriveAccount(account));
        }
        return (List) destination;
    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Adapts MSAL's creation listener to the two Kotlin function callbacks.
     */
    public static final class AppCreatedCallback implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
        public final Function1<? super Exception, Unit> failed;
        public final Function1<? super IMultipleAccountPublicClientApplication, Unit> success;

        public AppCreatedCallback(Function1<? super IMultipleAccountPublicClientApplication, Unit> success, Function1<? super Exception, Unit> failed) {
            this.success = success;
            this.failed = failed;
        }

        @Override
        public void onCreated(IMultipleAccountPublicClientApplication application) {
            if (application != null) {
                this.success.invoke(application);
            } else {
                // A null application is reported to failed as a NullPointerException, so success
                // never receives null.
                this.failed.invoke(new NullPointerException("IMultipleAccountPublicClientApplication is null"));
            }
        }

        @Override
        public void onError(MsalException exception) {
            // A null exception reaches neither callback.
            if (exception != null) {
                this.failed.invoke(exception);
            }
        }
    }
}
