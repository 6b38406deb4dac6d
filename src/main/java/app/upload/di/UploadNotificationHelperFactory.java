/*
 * Supplies the upload service's NotificationHelper by asking the module for a new one and
 * returning it through c.a with a message.
 */
package app.upload.di;

import app.notification.NotificationHelper;

import g.a.b;
import g.a.c;

public final class UploadNotificationHelperFactory implements b<NotificationHelper> {
    public static NotificationHelper provideNotificationHelper(UploadFilesModule instance) {
        return c.a(instance.createNotificationHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
