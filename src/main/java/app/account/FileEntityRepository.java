/*
 * Thin wrapper that forwards batches of cloud file entities to the DAO in a single insertAll call.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class FileEntityRepository {

    public final CloudFileDao fileEntityDao;

    public FileEntityRepository(CloudFileDao fileEntityDao) {
        Intrinsics.checkParameterIsNotNull(fileEntityDao, "fileEntityDao");
        this.fileEntityDao = fileEntityDao;
    }

    public final void insertFiles(CloudFileEntity... fileEntities) {
        Intrinsics.checkParameterIsNotNull(fileEntities, "fileEntities");
        // Passes a copy of the varargs array, so the DAO never holds the caller's own array.
        this.fileEntityDao.insertAll(Arrays.copyOf(fileEntities, fileEntities.length));
    }
}
