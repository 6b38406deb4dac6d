/*
 * Wraps a CloudStorage client to move one file at a time. downloadFile streams a remote file's
 * content into a local File. uploadFile sends a local file into a remote folder and returns a new
 * CloudFileEntity built from the metadata the server reports for the uploaded path. Each method
 * rejects unsuitable input, a folder or a missing or non-regular local file, with
 * IllegalStateException before any transfer starts.
 */
package app.account;

import androidx.annotation.NonNull;

import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class RemoteFileDataSource {

    public final CloudStorage cloudStorage;

    public RemoteFileDataSource(@NonNull final CloudStorage cloudStorage) {
        Intrinsics.checkParameterIsNotNull(cloudStorage, "cloudStorage");
        this.cloudStorage = cloudStorage;
    }

    public final void downloadFile(@NonNull final CloudFileEntity fileEntity,
                                   @NonNull final File destination) {
        // The whole body sits in the try, so checked I/O exceptions leave through rethrow
        // unchanged and undeclared.
        try {
            Intrinsics.checkParameterIsNotNull(fileEntity, "fileEntity");
            Intrinsics.checkParameterIsNotNull(destination, "destination");
            // Folders are refused before any network call.
            if (fileEntity.isFolder()) {
                String message = fileEntity + " is not file";
                String errorText = message.toString();
                throw new IllegalStateException(errorText);
            }
            // Both streams are closed by try-with-resources even when the copy throws;
            // FileOutputStream creates or truncates destination.
            try (InputStream inputStream = cloudStorage.download(fileEntity.getPath())) {
                Intrinsics.checkExpressionValueIsNotNull(inputStream, "inputStream");
                try (FileOutputStream outputStream = new FileOutputStream(destination)) {
                    // Copies until end of stream with an 8 KiB buffer.
                    kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, 8 * 1024);
                }
            }
        } catch (Throwable error) {
            // rethrow never returns; the throw keyword only satisfies the compiler.
            throw rethrow(error);
        }
    }

    @NonNull
    public final CloudFileEntity uploadFile(@NonNull final CloudFileEntity parent,
                                            @NonNull final File source) throws FileNotFoundException {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(source, "source");
        // Existence is checked first, so a missing path reports "does not exist" rather than "is
        // not file".
        if (!source.exists()) {
            String errorText = (source + " does not exist").toString();
            throw new IllegalStateException(errorText);
        }
        if (!source.isFile()) {
            String errorText = (source + " is not file").toString();
            throw new IllegalStateException(errorText);
        }
        FileItem files = cloudStorage.getFile(parent.getPath());
        Intrinsics.checkExpressionValueIsNotNull(files, "cloudStorage.getFile(parent.path)");
        // No separator is added: a folder path "/photos/" and file "a.jpg" give "/photos/a.jpg".
        String newPath = files.getPath() + source.getName();
        cloudStorage.upload(newPath, new FileInputStream(source), source.length(), true);
        // Metadata is read back from the server after the upload, so name, size and modification
        // time are the server's values, not the local file's.
        FileItem metadata = cloudStorage.getFile(newPath);
        Intrinsics.checkExpressionValueIsNotNull(metadata, "metadata");
        String name = metadata.getName();
        Intrinsics.checkExpressionValueIsNotNull((Object) name, "metadata.name");
        String path = metadata.getPath();
        Intrinsics.checkExpressionValueIsNotNull((Object) path, "metadata.path");
        // parentPath and accountId are inherited from the parent entity, not taken from the server
        // response.
        String parentPath = parent.getPath();
        Long size = metadata.getSize();
        Intrinsics.checkExpressionValueIsNotNull(size, "metadata.size");
        long size2 = size;
        Boolean isFolder = metadata.isFolder();
        Intrinsics.checkExpressionValueIsNotNull(isFolder, "metadata.folder");
        boolean isFolder2 = isFolder;
        Long lastModified = metadata.getLastModified();
        Intrinsics.checkExpressionValueIsNotNull(lastModified, "metadata.modifiedAt");
        long modifiedAt = lastModified;
        long accountId = parent.getAccountId();
        // id, localPath and attrs start as null; the caller fills localPath once a cached copy
        // exists.
        return new CloudFileEntity(name, path, parentPath, null, size2, isFolder2, modifiedAt, accountId);
    }

    // Lets a checked exception pass on without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
        // so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
