package app.common.core.account;

import app.account.WebDavAccount;

/**
 * Account ids in the one form shared by every cloud kind: the CloudAccount key, e.g. "webdav:7".
 */
public final class UnifiedAccountId {

    public static final Companion Companion = new Companion();

    /**
     * Not instantiable. Use the static Companion.
     */
    private UnifiedAccountId() {
    }

    public static final class Companion {

        /**
         * The key a WebDavAccount with this id answers from getAccountKey.
         */
        public final String fromWebDavAccountId(long accountId) {
            return WebDavAccount.Companion.buildKey(accountId);
        }
    }
}
