/*
 * Holds one WEBDAV account's connection settings and exposes them through CloudAccount, so the app
 * can build a storage client, pick its screens and key the account by id. createApiClient hands
 * server, port, root, username and password to ApiModule. getAccountKey and Companion.buildKey
 * both yield "webdav:" plus the id, so a key built from an id alone matches the account's own key.
 */
package app.account;

import app.cloud.storage.CloudStorage;
import app.model.ContentType;
import h.b.d.c0.auth.ApiModule;
import io.zalmedor.pipphotos.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class WebDavAccount implements Serializable, CloudAccount {
    public static final Companion Companion = new Companion(null);
    public final String password;
    public final String serverName;
    public final long id;
    public final String root;
    public final int port;

    public final String getPassword() {
        return this.password;
    }

    @Override
    public CloudStorage createApiClient() {
        return ApiModule.INSTANCE.createServerClient(this.serverName, this.port, this.root, this.getUsername(), this.password);
    }

    public final int getPort() {
        return this.port;
    }

    @Override
    public ContentType getViewType() {
        return ContentType.WEBDAV_PHOTO_VIEW;
    }

    @Override
    public String getAccountKey() {
        // Example: id 7 gives "webdav:7".
        return "webdav:" + this.id;
    }

    @Override
    public String getRootPath() {
        return this.root;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_webdav_24dp;
    }

    public final long getId() {
        return this.id;
    }

    public final String username;

    @Override
    public String getUsername() {
        return this.username;
    }

    @Override
    public String getTitle() {
        return this.serverName;
    }

    @Override
    public ContentType getExplorerType() {
        return ContentType.WEBDAV_EXPLORER;
    }

    /**
     * AccountRepository passes the root path read from the account's root file row.
     */
    public WebDavAccount(long id, String username, String serverName, int port, String password, String root) {
        this.id = id;
        this.username = username;
        this.serverName = serverName;
        this.port = port;
        this.password = password;
        this.root = root;
    }

    public static final class Companion {
        /**
         * Same format as getAccountKey, for callers that have only an id.
         */
        public final String buildKey(long id) {
            return "webdav:" + id;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
