/*
 * Supplies the download service's NotificationHelper from a DownloadFilesModule and fails with a
 * NullPointerException if the module returns null.
 */
package app.download.di;

import app.notification.NotificationHelper;

import dagger.internal.Preconditions;

public final class NotificationHelperFactory {
    public static NotificationHelper provideNotificationHelper(DownloadFilesModule instance) {
        return Preconditions.checkNotNull(instance.createNotificationHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
