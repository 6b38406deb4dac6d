/*
 * Holds the DownloadFilesService and builds a NotificationHelper that uses that service as its
 * Context. The constructor rejects a null service through the Kotlin runtime parameter check.
 */
package app.download.di;

import app.notification.NotificationHelper;

import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFilesModule {
    public final DownloadFilesService service;

    public DownloadFilesModule(DownloadFilesService service) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        this.service = service;
    }

    /**
     * Returns a new helper on every call rather than caching one.
     */
    public final NotificationHelper createNotificationHelper() {
        return new NotificationHelper(service);
    }
}
