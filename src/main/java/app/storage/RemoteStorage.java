package app.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * remote storage service implement {@link CloudStorage}
 */
public class RemoteStorage implements CloudStorage {

    public Sardine client;
    public String rootPath;
    public String rootName;
    public int rootIndex;

    /**
     * constructor for remote storage
     *
     * @param rootName  folder
     * @param rootIndex index
     * @param rootPath  user path
     * @param client    remote client
     */
    public RemoteStorage(String rootName, int rootIndex, String rootPath, Sardine client) {
        this.client = client;
        this.rootName = rootName;
        this.rootIndex = rootIndex;
        this.rootPath = rootPath;
    }

    /**
     * convert a file item {@link DavResource} to storage item {@link FileItem} for caller
     *
     * @param fileItem remote file item
     * @return FileItem
     */
    public final FileItem toStorageItem(DavResource fileItem) {
        java.util.Date lastModifyTime = fileItem.getModified();


        // The path keeps a trailing slash for directories. A missing modify time becomes 0.
        return new FileItem(
                buildPath(fileItem.isDirectory(), fileItem.getHref()),
                this.getItemName(fileItem),
                fileItem.getContentLength(),
                fileItem.isDirectory(),
                lastModifyTime != null ? lastModifyTime.getTime() : 0
        );
    }

    /**
     * build path from {@link URI}, directories end with a slash
     *
     * @param isDir  directory
     * @param webUri uri
     * @return path
     */
    public final String buildPath(Boolean isDir, URI webUri) {
        String path = webUri.getPath();
        // Adds a slash only to directories that lack one, so "/a" becomes "/a/" while "/a/" and
        // files stay unchanged.
        boolean shouldAddSlash = isDir && path.lastIndexOf('/') != path.length() - 1;
        return shouldAddSlash ? path + "/" : path;
    }

    /**
     * request the root folder from the client
     */
    public void createRoot() {
        client.list(toFileKey(this.rootPath), 0);
    }

    @Override
    public void createFolder(@NonNull String path) {
        // Folder keys always end in "/", matching the paths that buildPath produces for
        // directories.
        if (path.lastIndexOf('/') != path.length() - 1)
            path += "/";

        client.createDirectory(toFileKey(path));
    }

    @Override
    public void delete(@NonNull String path) {
        client.delete(toFileKey(path));
    }

    @Override
    public void upload(@NonNull String path, @NonNull InputStream inputStream, long contentSize, boolean ignoreIfExists) {
        // The whole stream is buffered in memory before one client call, so memory use grows with
        // file size. contentSize and ignoreIfExists are not used here.
        try {
            // 8KiB
            int maxReadSize = 8 * 1024;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(maxReadSize);
            byte[] data = new byte[maxReadSize];
            for (int readNum; (readNum = inputStream.read(data)) >= 0; ) {
                byteArrayOutputStream.write(data, 0, readNum);
            }

            client.put(toFileKey(path), byteArrayOutputStream.toByteArray());
        } catch (IOException ex) {
            // Rethrows the IOException unchanged even though upload declares no checked exception.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public InputStream getThumbnails(@NonNull String path) {
        // Thumbnails are the full file content.
        return download(path);
    }

    @Override
    public void move(@NonNull String srcPath, @NonNull String dstPath) {
        client.move(toFileKey(srcPath), toFileKey(dstPath));
    }

    @Override
    public InputStream download(@NonNull String path) {
        return client.get(toFileKey(path));
    }

    @Override
    public FileItem getFile(@NonNull String path) {
        // Uses the first entry the client returns for the key.
        return toStorageItem(client.list(toFileKey(path), 0).get(0));
    }

    @Override
    public List<FileItem> getChildren(@NonNull String path) {
        List<DavResource> items = client.list(toFileKey(path));
        List<FileItem> fileItems = new ArrayList<>();

        for (DavResource item : items) {

            // The listing can include the folder itself. An entry whose path equals the requested
            // path is dropped, so the requested path must use the same trailing-slash form.
            if (!toStorageItem(item).getPath().equals(path))
                fileItems.add(toStorageItem(item));
        }
        return fileItems;
    }

    /**
     * get unique file key from storage path
     *
     * @param path storage path
     * @return unique file key
     */
    public final String toFileKey(String path) {
        // support / in path, for example
        // name:1/folder1/abc.png
        return rootName + ":" + rootIndex + Uri.encode(path, "/");
    }

    /**
     * Falls back to the last path segment when the item has no non-empty name.
     */
    public final String getItemName(DavResource fileItem) {
        if (fileItem.getDisplayName() != null && fileItem.getDisplayName().length() > 0) {
            return fileItem.getDisplayName();
        }

        return new File(fileItem.getPath()).getName();
    }

    /**
     * rethrows a checked exception unchanged without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception is thrown. The
        // declared return value is never produced.
        throw (T) thrown;
    }
}
