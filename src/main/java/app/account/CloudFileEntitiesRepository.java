/*
 * Moves single files between remote storage and the local cache and records each outcome in the
 * local file-entity store. downloadToLocal asks the CacheFileResolver where the file belongs,
 * streams the remote content there, and then stores the entity with that local path. uploadFile
 * works the other way round: it uploads first, then copies the source into the cache location
 * derived from the returned metadata. It records the entity with a local path when the copy
 * succeeds and without one when it fails.
 */
package app.account;

import androidx.annotation.NonNull;

import app.files.cache.CacheFileResolver;
import app.file.sort.NaturalOrderComparator;
import app.theme.LogUtils;
import app.scheduling.SchedulerProvider;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

public final class CloudFileEntitiesRepository {

    /**
     * Log tag for the upload messages below.
     */
    public final String tag = CloudFileEntitiesRepository.class.getSimpleName();

    public final RemoteFileDataSource remoteDataSource;

    public final FileEntityRepository localDataSource;

    /**
     * Maps an account and an entity to the File that holds the cached copy; both methods derive
     * their target from it, so callers never choose the path.
     */
    public final CacheFileResolver fileStoreStrategy;

    public CloudFileEntitiesRepository(@NonNull final RemoteFileDataSource remoteDataSource,
                                       @NonNull final FileEntityRepository localDataSource,
                                       @NonNull final SchedulerProvider schedulerProvider,
                                       @NonNull final CacheFileResolver fileStoreStrategy) {
        Intrinsics.checkParameterIsNotNull(remoteDataSource, "remoteDataSource");
        Intrinsics.checkParameterIsNotNull(localDataSource, "localDataSource");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
        Intrinsics.checkParameterIsNotNull(fileStoreStrategy, "fileStoreStrategy");
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
        this.fileStoreStrategy = fileStoreStrategy;
        new NaturalOrderComparator();
    }

    @NonNull
    public final File downloadToLocal(@NonNull final WebDavAccount account,
                                      @NonNull final CloudFileEntity fileEntity) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(fileEntity, "fileEntity");
        final File fileEntityFile = fileStoreStrategy.getFileEntityFile(account, fileEntity);
        // The download runs before the insert, so a failed transfer throws out of this method and
        // no row is written.
        remoteDataSource.downloadFile(fileEntity, fileEntityFile);
        // Flag 1007 is 1023 minus 16: every field keeps the value of fileEntity except localPath
        // (bit 16), which becomes the absolute path of the downloaded file.
        localDataSource.insertFiles(CloudFileEntity.copy(fileEntity, null, null, null, null,
                fileEntityFile.getAbsolutePath(), 0, false, 0, 0, null, 1007, null));
        return fileEntityFile;
    }

    public final void uploadFile(@NonNull final WebDavAccount account,
                                 @NonNull final CloudFileEntity parent,
                                 @NonNull final File source) throws IOException {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(source, "source");
        // Upload comes first; if it throws, nothing is copied or inserted locally.
        final CloudFileEntity metadata = remoteDataSource.uploadFile(parent, source);
        final File dest = fileStoreStrategy.getFileEntityFile(account, metadata);
        try {
            // Overwrite is true, so an older cached file at dest is replaced; copies with an 8 KiB
            // buffer.
            kotlin.io.FilesKt.copyTo(source, dest, true, 8 * 1024);
            // Same mask as in downloadToLocal: only localPath is replaced, here by the cache
            // copy's path.
            localDataSource.insertFiles(CloudFileEntity.copy(metadata, null, null,
                    null, null, dest.getAbsolutePath(), 0, false, 0, 0, null, 1007, null));
            LogUtils.INSTANCE.logInfo(tag, "upload: copy success source " + source + " dest " + dest);
        } catch (Exception error) {
            // Flag 1023 keeps every field of metadata, including its own localPath, so the remote
            // file is still recorded even though the local copy failed.
            localDataSource.insertFiles(CloudFileEntity.copy(metadata, null, null, null,
                    null, null, 0, false, 0, 0, null, 1023, null));
            LogUtils.INSTANCE.logError(tag, "upload: copy filed source " + source + " dest " + dest, error);
            // Any exception from the copy, the insert or the log call ends here and is rethrown
            // wrapped as IOException.
            throw new IOException(error);
        }
    }
}
