/*
 * Gathers the cloud accounts from two sources, the injected repository and AccountManager, and
 * finds one by its account key. Each lookup rebuilds the full list, so the public methods are
 * marked for worker threads. One shared instance is created lazily through Companion.getInstance.
 */
package app.account;

import androidx.annotation.WorkerThread;

import app.theme.LogUtils;
import h.b.d.c0.auth.AccountManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CloudAccountsRepository {

    public final AccountRepository webDavAccountsRepository;

    public static final Companion companion = new Companion(null);

    public static CloudAccountsRepository instance;

    public CloudAccountsRepository(AccountRepository webDavAccountsRepository) {
        super();
        this.webDavAccountsRepository = webDavAccountsRepository;
    }

    public CloudAccountsRepository(AccountRepository webDavAccountsRepository, DefaultConstructorMarker marker) {
        this(webDavAccountsRepository);
    }

    @WorkerThread
    public final List<CloudAccount> listAccounts() {
        // Repository accounts are added first, so findAccount returns them ahead of any
        // AccountManager account with the same key.
        List<CloudAccount> list = new ArrayList<>();
        list.addAll(webDavAccountsRepository.loadAccounts());
        // A failure in AccountManager is logged and swallowed, leaving only the repository
        // accounts. Exceptions from loadAccounts are not caught and propagate to the caller.
        try {
            list.addAll(AccountManager.INSTANCE.getAccountItems());
        } catch (Exception e) {
            LogUtils.INSTANCE.logError("CloudAccountsRepository", "listAccounts: load OneDrive account failed", e);
        }
        return list;
    }

    @WorkerThread
    public final boolean hasAccount(String unifiedAccountId) {
        Intrinsics.checkParameterIsNotNull(unifiedAccountId, "unifiedAccountId");
        return findAccount(unifiedAccountId) != null;
    }

    @WorkerThread
    public final CloudAccount findAccount(String unifiedAccountId) {
        Intrinsics.checkParameterIsNotNull(unifiedAccountId, "unifiedAccountId");
        // Scans a freshly built list and returns the first account whose getAccountKey equals the
        // id, or null when none does.
        for (CloudAccount cloudAccount : listAccounts()) {
            if (Intrinsics.areEqual((Object) unifiedAccountId, (Object) cloudAccount.getAccountKey())) {
                return cloudAccount;
            }
        }
        return null;
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CloudAccountsRepository getInstance(AccountRepository webDavAccountsRepository) {
            Intrinsics.checkParameterIsNotNull(webDavAccountsRepository, "webDavAccountsRepository");
            // Double-checked creation: the unlocked read skips the lock once an instance exists,
            // and the second read inside the lock stops two racing threads from each creating one.
            // The argument is used only on first creation, and later calls return the existing
            // instance whatever repository they pass.
            CloudAccountsRepository instance = CloudAccountsRepository.getInstance();
            if (instance == null) {
                synchronized (CloudAccountsRepository.class) {
                    instance = CloudAccountsRepository.getInstance();
                    if (instance == null) {
                        instance = new CloudAccountsRepository(webDavAccountsRepository, null);
                        setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }

    public static final void setInstance(CloudAccountsRepository cloudAccountsRepository) {
        instance = cloudAccountsRepository;
    }

    public static final CloudAccountsRepository getInstance() {
        return instance;
    }
}
