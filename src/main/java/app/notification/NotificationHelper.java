/*
 * Wraps a Context to create notification channels and to post or cancel notifications through the
 * system NotificationManager. On Android O and later, the constructor registers two channels.
 * createNotificationBuilder targets the "default" channel, so on those versions it relies on that
 * registration having run. getNotificationManager fetches the manager on first use and caches it
 * in the field for later calls.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import io.zalmedor.pipphotos.R;

/**
 *  Notifications generator/helper.
 *
 */
public class NotificationHelper extends ContextWrapper {

    public NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26 (O); on older versions no channel is created, and the
        // channel id given to NotificationCompat builders has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "default" is low importance and private on the lock screen; "second" below is high
            // importance and fully visible on the lock screen.
            NotificationChannel channel1 = new NotificationChannel("default",
                    getString(R.string.pp_noti_channel_default), NotificationManager.IMPORTANCE_LOW);
            channel1.setLightColor(Color.GREEN);
            channel1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(channel1);

            NotificationChannel channel2 = new NotificationChannel("second",
                    getString(R.string.pp_noti_channel_second), NotificationManager.IMPORTANCE_HIGH);
            channel2.setLightColor(Color.BLUE);
            channel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(channel2);
        }
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public NotificationCompat.Builder createNotificationBuilder(String title, String body) {
        // Uses the application context rather than this wrapper and always targets the "default"
        // channel; posting to "second" means setting the channel id on the returned builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default");
        builder.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getSmallIconResId())
                .setAutoCancel(true);
        return builder;
    }

    public void cancelNotification(int id) {
        getNotificationManager().cancel(id);
    }

    public void showNotification(int id, NotificationCompat.Builder builder) {
        // Posting again with the same id replaces the earlier notification; cancelNotification
        // with that id removes it. Auto-cancel from the builder also removes it when it is tapped.
        getNotificationManager().notify(id, builder.build());
    }

    public final int getSmallIconResId() {
        return R.drawable.ic_notif_black_24dp;
    }
}
