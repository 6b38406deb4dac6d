package app.cloud.storage;

import androidx.annotation.NonNull;

import app.cymevio.api.PanApiException;

import java.io.InputStream;
import java.util.List;

/**
 * Common set of file operations on a cloud drive; paths are strings whose root form depends on the
 * implementation.
 */
public interface CloudStorage {

    /**
     * Removes the specified folder or file
     * @param path path to the file or folder that is being deleted
     */
    void delete(@NonNull final String path);

    /**
     * Uploads a file to cloud storage
     * @param path the path to upload the file to
     * @param inputStream the input stream of the file being uploaded
     * @param size the size of the file being uploaded
     * @param overwriteOnConflict if set to {@code true}, will overwrite the existing file, if one exists, otherwise the upload will be cancelled
     */
    void upload(@NonNull final String path, @NonNull final InputStream inputStream, final long size, final boolean overwriteOnConflict);

    /**
     * Move a file from one location to another
     * @param source the path to the file currently
     * @param destination the destination to move the file to
     */
    void move(@NonNull final String source, @NonNull final String destination);

    /**
     * @param path the path to the file being requested
     * @return the input stream of the file being downloaded
     */
    InputStream download(@NonNull final String path) throws PanApiException;

    /**
     * Creates a folder
     * @param path the path to the folder being created
     */
    void createFolder(@NonNull final String path);

    /**
     * @param path the path to the file being requested
     * @return metadata about the requested file
     */
    FileItem getFile(@NonNull final String path);

    /**
     * @param path the path to the file being requested
     * @return a list containing metadata about all children of the file being requested
     */
    List<FileItem> getChildren(@NonNull final String path);

    /**
     * @param path the path to the file being requested
     * @return the input stream of the thumbnail being downloaded
     */
    InputStream getThumbnails(@NonNull final String path) throws PanApiException;
}
