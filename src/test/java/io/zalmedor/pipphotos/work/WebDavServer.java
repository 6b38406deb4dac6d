/*
 * Adds an rclone WebDAV server as an account on a background thread: it builds a client for the
 * server at path "/", creates and fetches the root, then adds the account with that root.
 */
package io.zalmedor.pipphotos.work;

import java.util.concurrent.Executors;

import app.cloud.storage.FileItem;
import app.media.AppContainer;
import app.storage.RemoteStorage;
import app.webdav.oauth.RcloneWebDav;
import h.b.d.c0.auth.ApiModule;
import io.zalmedor.pipphotos.PhotosApp;

/** Saves an rclone WebDAV server as an account the way the add-account screen (OAuthPresenterImpl) does. */
public final class WebDavServer {
    private WebDavServer() {
    }

    public static void saveAccount(RcloneWebDav server) throws Exception {
        // get() makes the caller wait for the work and rethrows any failure, wrapped in an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            RemoteStorage storage = ApiModule.INSTANCE.createServerClient(server.url(), server.port, "/", server.user, "p");
            storage.createRoot();
            FileItem root = storage.getFile("/");
            return AppContainer.INSTANCE.getAccountRepository(PhotosApp.getInstance())
                    .addWebDavAccount(server.user, server.url(), server.port, "p", root);
        }).get();
    }
}
