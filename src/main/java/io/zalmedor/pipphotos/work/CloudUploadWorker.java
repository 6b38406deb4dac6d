/*
 * Uploads a list of file, document or media-store URIs to a folder on a cloud account as a
 * WorkManager job, reporting progress through one notification id. doWork reads the account id,
 * folder path and URI strings that createInputData stores, and stops early when uploads are
 * limited to Wi-Fi and Wi-Fi is off. It then gets a CloudStorage client from getCloudStorage,
 * turns each URI into a name, size and stream, and uploads it under the folder path. While
 * progress is shown, showNotification makes the worker a foreground job, and every result carries
 * the folder path back as output.
 */
package io.zalmedor.pipphotos.work;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.media.AppContainer;
import app.account.CloudAccount;
import app.activity2.CursorUtilsKt;
import h.b.d.exception.DataException;
import app.notification.NotificationHelper;
import app.theme.LogUtils;
import app.theme.NetworkState;
import app.theme.FileSizeCalculator;
import app.cloud.storage.CloudStorage;

import io.zalmedor.pipphotos.R;

import okhttp3.internal.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Objects;

public final class CloudUploadWorker extends Worker {

  private static final String TAG = "CloudUploadWorker";

  /**
   * Used alike for the progress, result and error notifications.
   */
  private static final int CLOUD_UPLOAD_NOTIFICATION_ID = 1400;

  public final NotificationHelper notifier;

  public CloudUploadWorker(Context appContext,
                           WorkerParameters workerParams) {
    super(appContext, workerParams);

    notifier = new NotificationHelper(appContext);
  }

  /**
   * Looks up the account by id and builds its API client; a missing account and an account that
   * yields no client both end in a DataException carrying the localized account-not-exists text,
   * which doWork shows as the notification message.
   */
  public final CloudStorage getCloudStorage(String unifiedAccountId) {
    CloudAccount account = AppContainer.INSTANCE.getCloudAccountsRepository(
            getApplicationContext()).findAccount(unifiedAccountId);
    if (account != null) {
      CloudStorage apiClient = account.createApiClient();
      if (apiClient != null) {
        return apiClient;
      }
    }
    throw new DataException(getApplicationContext().getString(
            R.string.pp_cloud_sync_noti_error_account_not_exists));
  }

  /**
   * With no max or progress the notification is only posted; with both, it gets a determinate
   * progress bar and the worker is promoted to a foreground job through setForegroundAsync.
   */
  public final void showNotification(String title,
                                     String content,
                                     @Nullable Integer max,
                                     @Nullable Integer progress) {
    LogUtils.INSTANCE.logInfo(TAG, "notify: " + content + ", " + progress);
    NotificationCompat.Builder builder = notifier.createNotificationBuilder(title,
            content);
    if (max == null || progress == null) {
      notifier.showNotification(CLOUD_UPLOAD_NOTIFICATION_ID, builder);
    } else {
      builder.setProgress(max, progress, false);
      // The cancel action asks WorkManager to cancel this worker by its id and is offered only
      // while work remains: for 3 URIs it appears at 0/3, 1/3 and 2/3 but not at 3/3.
      if (progress < max) {
        String cancel = getApplicationContext().getString(
                R.string.pp_common_action_cancel);
        PendingIntent intent = WorkManager.getInstance(getApplicationContext()).createCancelPendingIntent(getId());
        builder.addAction(R.drawable.ic_close_black_24dp, cancel, intent);
      }
      setForegroundAsync(new ForegroundInfo(CLOUD_UPLOAD_NOTIFICATION_ID,
              builder.build()));
    }
  }

  public final void showUploadNotification(String content) {
    String title = getApplicationContext().getString(R.string.pp_cloud_upload_title);
    showNotification(title, content, null, null);
  }

  @NonNull
  @Override
  public Result doWork() {
    // A missing account id or folder path throws outside any try block, so the run fails without a
    // notification.
    String unifiedAccountId = getInputData().getString("unified_account_id");
    Objects.requireNonNull(unifiedAccountId);
    String parentPath = getInputData().getString("parent_path");
    Objects.requireNonNull(parentPath);

    // The Wi-Fi check comes before the client is built, so a refused run never looks up the
    // account.
    boolean onlyWifi = AppContainer.INSTANCE.getPropertiesRepository(getApplicationContext()).isCloudUploadOnlyWifi();
    if (onlyWifi && !NetworkState.INSTANCE.isWifiConnected()) {
      String onlyWifiContent = getApplicationContext().getString(
              R.string.pp_cloud_upload_noti_content_only_wifi);
      showUploadNotification(onlyWifiContent);
      return Result.failure(new Data.Builder()
              .putString("parent_path", parentPath)
              .build());
    }

    String[] uris = getInputData().getStringArray("uris");
    Objects.requireNonNull(uris);
    // Used only as the folder label in the running title.
    String parentName = FileSizeCalculator.INSTANCE.getLastSegment(parentPath);

    CloudStorage storage;
    try {
      storage = getCloudStorage(unifiedAccountId);
    } catch (Exception e) {
      LogUtils.INSTANCE.logError(TAG, "doWork: getCloudStorage", e);
      String message = e.getMessage();
      if (message == null) {
        message = getApplicationContext().getString(R.string.pp_cloud_upload_noti_content_failed);
      }
      showUploadNotification(message);
      return Result.failure(new Data.Builder()
              .putString("parent_path", parentPath)
              .build());
    }

    // Any exception from opening a stream or uploading stops the remaining URIs and reports the
    // whole batch as failed, even when earlier files were already sent.
    try {
      int arrayOfSize = uris.length;
      String notificationTitleRunning = getApplicationContext().getString(
              R.string.pp_cloud_upload_noti_title_running,
              parentName);
      String contentRunning = getApplicationContext().getString(
              R.string.pp_cloud_upload_noti_content_running,
              0,
              arrayOfSize);
      showNotification(notificationTitleRunning,
              contentRunning,
              arrayOfSize,
              0);

      for (int i = 0; i < uris.length; i++) {
        // Breaking out of this labelled block skips the current URI without a progress update and
        // moves on to the next one.
        live:
        {
          Uri uri;
          String name = null;
          Long size = null;
          InputStream input = null;

          uri = Uri.parse(uris[i]);
          // Plain file URIs are read straight from disk, taking name and length from the File.
          if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            name = file.getName();
            size = file.length();
            input = new FileInputStream(file);
          } else if (DocumentFile.isDocumentUri(getApplicationContext(), uri)) {
            DocumentFile file = DocumentFile.fromSingleUri(getApplicationContext(), uri);
            Objects.requireNonNull(file);
            if (!file.canRead()) {
              LogUtils.INSTANCE.logDebug(TAG, "doWork: " + uri + " can't read");
              break live;
            }
            name = file.getName();
            size = file.length();
            ContentResolver resolver = getApplicationContext().getContentResolver();
            // With no resolver the stream stays null; a null stream or a missing display name
            // makes the check below skip this URI.
            input = resolver != null ? resolver.openInputStream(uri) : null;
          } else if ("content".equals(uri.getScheme())) {
            // find path, name and size
            String[] projection = {MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.SIZE};
            // The id parsed from the URI's last path segment selects the row, and the text after
            // the last '/' of the DATA path becomes the name, so a row with path
            // /storage/DCIM/a.jpg uploads as a.jpg.
            String selection = BaseColumns._ID + "=?";
            String[] selectionArgs = new String[1];
            try {
              selectionArgs[0] = String.valueOf(ContentUris.parseId(uri));
            } catch (Exception e) {
              LogUtils.INSTANCE.logError(TAG,
                      "doWork: can't parse id from " + uris[i],
                      e);
              break live;
            }
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            if (contentResolver != null) {
              try (Cursor cursor = contentResolver.query(uri,
                      projection,
                      selection,
                      selectionArgs,
                      null)) {
                if (cursor != null && cursor.moveToFirst()) {
                  try {
                    String data = CursorUtilsKt.getStringValue(cursor, MediaStore.MediaColumns.DATA);
                    name = data.substring(data.lastIndexOf('/') + 1);
                  } catch (Exception e) {
                    LogUtils.INSTANCE.logError(TAG, "doWork: failed to parse name", e);
                  }
                  size = CursorUtilsKt.getLongValue(cursor, MediaStore.MediaColumns.SIZE);
                }
              }
            }
            if (name != null && size != null) {
              input = contentResolver.openInputStream(uri);
            } else {
              LogUtils.INSTANCE.logDebug(TAG, "doWork: name " + name + ", size " + size);
              break live;
            }
          } else {
            break live;
          }

          if (name != null && size != null && input != null) {
            Objects.requireNonNull(name);
            LogUtils.INSTANCE.logInfo(TAG,
                    "doWork: upload to " + FileSizeCalculator.INSTANCE.joinPath(parentPath,
                            name));
            storage.upload(Objects.requireNonNull(name != null ? FileSizeCalculator.INSTANCE.joinPath(parentPath, name)  : null),
                    input,
                    Objects.requireNonNull(size),
                    false);
            // The stream is closed once upload returns. isStopped is checked only between files,
            // so a stop during an upload takes effect after that file, and the run still ends as
            // success with the cancelled message.
            Util.closeQuietly(input);
            LogUtils.INSTANCE.logInfo(TAG, "doWork: isStopped " + isStopped());
            if (isStopped()) {
              String content = getApplicationContext().getString(
                      R.string.pp_cloud_upload_noti_content_cancelled);
              showUploadNotification(content);
              return Result.success(new Data.Builder()
                      .putString("parent_path", parentPath)
                      .build());
            }

            notificationTitleRunning = getApplicationContext().getString(
                    R.string.pp_cloud_upload_noti_title_running,
                    parentName);
            // Progress follows the loop index, not the number of files sent: with 5 URIs and the
            // second one skipped, finishing the third still shows 3 of 5.
            contentRunning = getApplicationContext().getString(
                    R.string.pp_cloud_upload_noti_content_running,
                    i + 1,
                    arrayOfSize);
            showNotification(notificationTitleRunning,
                    contentRunning,
                    arrayOfSize,
                    i + 1);
          }
        }
      }

      // Reached even when every URI was skipped, so the success message does not prove that any
      // file was sent.
      String content = getApplicationContext().getString(
              R.string.pp_cloud_upload_noti_content_successful);
      showUploadNotification(content);
      return Result.success(new Data.Builder()
              .putString("parent_path", parentPath)
              .build());
    } catch (Exception e) {
      LogUtils.INSTANCE.logError(TAG, "doWork: upload failed", e);
      String content = getApplicationContext().getString(R.string.pp_cloud_upload_noti_content_failed);
      showUploadNotification(content);
      return Result.failure(new Data.Builder()
              .putString("parent_path", parentPath)
              .build());
    }
  }

  /**
   * Builds the input Data under the same keys that doWork reads; a missing key makes doWork throw
   * on its null checks.
   */
  public static final class Companion {

    public Companion() {
    }

    public final Data createInputData(@NonNull String unifiedAccountId,
                                      @NonNull String parentPath,
                                      @NonNull String[] uris) {
      return new Data.Builder()
              .putString("unified_account_id", unifiedAccountId)
              .putString("parent_path", parentPath)
              .putStringArray("uris", uris)
              .build();
    }
  }

  public static final CloudUploadWorker.Companion Companion = new CloudUploadWorker.Companion();

  // For Kotlin callers, which can't reach the Companion field's instance method.
  public static Data createInputData(@NonNull String unifiedAccountId, @NonNull String parentPath, @NonNull String[] uris) {
    return Companion.createInputData(unifiedAccountId, parentPath, uris);
  }
}
