package app.webdav.oauth;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** Debian's rclone serving a temp folder over WebDAV on a free local port, user "u" and the port, password "p". */
public final class RcloneWebDav implements AutoCloseable {
    public final File dir;
    public final int port;
    /** "u" and the port, so each server's account is new to the app. */
    public final String user;
    private final Process process;

    public RcloneWebDav() throws Exception {
        dir = Files.createTempDirectory("webdav").toFile();
        // Port 0 lets the system pick a free port; this socket is closed so rclone can bind to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        user = "u" + port;
        process = new ProcessBuilder("rclone", "serve", "webdav", dir.getAbsolutePath(),
                "--addr", "127.0.0.1:" + port, "--user", user, "--pass", "p")
                .redirectErrorStream(true).redirectOutput(new File(dir.getParentFile(), "rclone-" + port + ".log"))
                .start();
        // Waits up to 10 s for the port to accept connections; after that the last connection
        // error is thrown.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    public String url() {
        // No port in the URL; the form takes the port in its own field.
        return "http://127.0.0.1";
    }

    public File file(String path) {
        return new File(dir, path);
    }

    @Override
    public void close() {
        // Stops rclone; the temp folder is left in place.
        process.destroy();
    }
}
