package io.zalmedor.pipphotos.work;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import app.cloud.storage.FileItem;
import app.media.AppContainer;
import app.storage.RemoteStorage;
import h.b.d.c0.auth.ApiModule;
import io.zalmedor.pipphotos.AppRun;
import io.zalmedor.pipphotos.PhotosApp;

/** Debian's rclone serving a temp folder over WebDAV (user u, password p) on a free port. */
public final class WebDavServer implements AutoCloseable {
    public final File dir;
    public final int port;
    private final Process process;

    private WebDavServer(File dir, int port, Process process) {
        this.dir = dir;
        this.port = port;
        this.process = process;
    }

    public static WebDavServer start() throws Exception {
        File dir = Files.createTempDirectory("webdav").toFile();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process process = new ProcessBuilder("rclone", "serve", "webdav", dir.getPath(),
                "--addr", "127.0.0.1:" + port, "--user", "u", "--pass", "p")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        WebDavServer server = new WebDavServer(dir, port, process);
        if (!AppRun.await(server::accepts)) {
            server.close();
            throw new IllegalStateException("rclone serve webdav did not start");
        }
        return server;
    }

    private boolean accepts() {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Saves the server as a WebDAV account the way the add-account screen (OAuthPresenterImpl) does. */
    public void saveAccount() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            RemoteStorage storage = ApiModule.INSTANCE.createServerClient("http://127.0.0.1", port, "/", "u", "p");
            storage.createRoot();
            FileItem root = storage.getFile("/");
            return AppContainer.INSTANCE.getAccountRepository(PhotosApp.getInstance())
                    .addWebDavAccount("u", "http://127.0.0.1", port, "p", root);
        }).get();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
