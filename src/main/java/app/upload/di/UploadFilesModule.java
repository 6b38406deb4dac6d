/*
 * Holds the UploadFilesService and builds a NotificationHelper using that service as its Context;
 * the constructor first passes the service and its parameter name to k_2.d.
 */
package app.upload.di;

import app.notification.NotificationHelper;

import io.zalmedor.pipphotos.service.uploadfiles2.UploadFilesService;

import j.u.d.k_2;

public final class UploadFilesModule {
    public final UploadFilesService service;

    public UploadFilesModule(UploadFilesService service) {
        k_2.d(service, "service");
        this.service = service;
    }

    /**
     * Returns a new helper on every call rather than caching one.
     */
    public final NotificationHelper createNotificationHelper() {
        return new NotificationHelper(service);
    }
}
