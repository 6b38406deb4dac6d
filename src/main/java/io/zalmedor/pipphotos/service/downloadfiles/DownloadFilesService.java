/*
 * Downloads one cloud file per intent into local storage while running as a foreground service
 * with a progress notification. onCreate injects the shared repositories, notification helper and
 * schedulers from the app component. onHandleIntent maps each of three actions to an event id and
 * calls handleActionDownloadFile. That method builds a remote data source for the file's account
 * and downloads through a per-call repository. It reports progress by updating one notification
 * and by posting DownloadFileEvents with status 0 at start, 1 on success and 2 on failure. As an
 * IntentService, it handles intents one at a time off the main thread.
 */
package io.zalmedor.pipphotos.service.downloadfiles;

import android.app.IntentService;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.account.AccountRepository;
import app.account.CloudFileEntitiesRepository;
import app.account.CloudFileEntity;
import app.account.FileEntityRepository;
import app.account.RemoteFileDataSource;
import app.account.WebDavAccount;
import app.common.DownloadFileEvent;
import app.notification.NotificationHelper;
import app.download.di.DownloadFilesComponent;
import app.download.di.DownloadFilesModule;
import app.files.cache.CacheFileResolver;
import app.theme.LogUtils;
import h.b.d.c0.auth.ApiModule;
import app.scheduling.SchedulerProvider;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Download a cloud file into local storage.
 */
public final class DownloadFilesService extends IntentService {
    public final String TAG = "DownloadFilesService";

    /**
     * These fields are null until onCreate's inject fills them, and the handling methods rely on
     * them being set.
     */
    public NotificationHelper noti;
    public EventBus eventBus;
    public AccountRepository accountsRepository;
    public FileEntityRepository localDataSource;
    public SchedulerProvider schedulerProvider;
    public CacheFileResolver fileStoreStrategy;

    public DownloadFilesService() {
        super("DownloadFilesService");
    }

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to finish here, before any intent is handled, because the handlers read
        // the injected fields directly.
        DownloadFilesComponent.Builder builder =
                DownloadFilesComponent.builder();
        builder.setAppComponent(PhotosApp.Companion.getInstance().getAppComponent());
        builder.setFilesModule(new DownloadFilesModule(this));
        builder.build().inject(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent or null action throws, so the service fails loudly instead of ignoring the
        // request.
        if (intent == null) {
            throw new IllegalArgumentException("Invalid intent " + intent);
        }
        String action = intent.getAction();
        if (action == null) {
            throw new IllegalArgumentException("Invalid action " + intent.getAction());
        }
        // All three cases read the same extra and look up the same account; they differ only in
        // the event id passed on: 1001 for download, 1000 for share, 1002 for wallpaper.
        switch (action) {
            case "action.DOWNLOAD_FILE": {
                CloudFileEntity file = intent.getParcelableExtra("extra.FILE");
                // A missing file extra throws a NullPointerException before any notification is
                // shown.
                if (file == null) throw new NullPointerException();
                WebDavAccount account = accountsRepository.getWebDavAccount(file.getAccountId());
                // An unknown account is only logged. No notification is shown and no event is
                // posted, so subscribers waiting on this file receive nothing.
                if (account == null) {
                    LogUtils.INSTANCE.logDebug(TAG, "onHandleIntent: account does not exist " +
                            "accountId " + file.getAccountId());
                    return;
                }
                handleActionDownloadFile(1001, account, file);
                break;
            }
            case "action.SHARE_FILE": {
                CloudFileEntity file = intent.getParcelableExtra("extra.FILE");
                if (file == null) throw new NullPointerException();
                WebDavAccount account = accountsRepository.getWebDavAccount(file.getAccountId());
                if (account == null) {
                    LogUtils.INSTANCE.logDebug(TAG, "onHandleIntent: account does not exist " +
                            "accountId " + file.getAccountId());
                    return;
                }
                handleActionDownloadFile(1000, account, file);
                break;
            }
            case "action.SET_WALLPAPER": {
                CloudFileEntity file = intent.getParcelableExtra("extra.FILE");
                if (file == null) throw new NullPointerException();
                WebDavAccount account = accountsRepository.getWebDavAccount(file.getAccountId());
                if (account == null) {
                    LogUtils.INSTANCE.logDebug(TAG, "onHandleIntent: account does not exist " +
                            "accountId " + file.getAccountId());
                    return;
                }
                handleActionDownloadFile(1002, account, file);
                break;
            }
            default:
                // Any other action string throws, as with a null action.
                throw new IllegalArgumentException("Invalid action " + intent.getAction());
        }
    }

    public void handleActionDownloadFile(int eventId,
                                         WebDavAccount account,
                                         CloudFileEntity file) {
        LogUtils.INSTANCE.logInfo(TAG, "handleActionDownloadFile: " + file);

        // Each update rewrites the content text and reposts under id 1200, the same id passed to
        // startForeground, so it replaces the foreground notification instead of adding a new one.
        Function2<NotificationCompat.Builder, String, Unit> updateNoti =
                (nb, contentText) -> {
                    nb.setContentText(contentText);
                    noti.showNotification(1200, nb);
                    return Unit.INSTANCE;
                };
        // The title carries the file name, and the first status is pending.
        NotificationCompat.Builder nb = noti.createNotificationBuilder(
                getString(R.string.pp_download_file_title, file.getName()),
                getString(R.string.pp_download_file_status_pending));
        // The service goes to the foreground before any network setup or transfer begins.
        startForeground(1200, nb.build());

        // Initialize the dependencies
        RemoteFileDataSource remoteDataSource =
                new RemoteFileDataSource(ApiModule.INSTANCE.createServerClient(
                        account.getTitle(),
                        account.getPort(),
                        account.getRootPath(),
                        account.getUsername(),
                        account.getPassword()
                ));
        // A new repository is built for each call. It pairs this account's remote source with the
        // injected local source, schedulers and cache resolver.
        CloudFileEntitiesRepository repository = new CloudFileEntitiesRepository(
                remoteDataSource,
                localDataSource,
                schedulerProvider,
                fileStoreStrategy
        );

        // Only the status updates, the events and the download run inside this try; building the
        // server client and repository happens before it, so their exceptions are not caught here.
        try {
            updateNoti.invoke(nb, getString(R.string.pp_download_file_status_running));
            // Status 0 tells subscribers the download for this event id has started.
            eventBus.post(new DownloadFileEvent(eventId, 0, file));
            // The local File is returned directly, so the rest of the block runs only after the
            // download ends.
            File localFile = repository.downloadToLocal(account, file);
            // Copy with defaults for every field except the local path
            CloudFileEntity localEntity = CloudFileEntity.copy(file, null, null, null, null,
                    localFile.getAbsolutePath(),
                    0L, false, 0L, 0L, null, 1007, null);
            // The success event carries the copy holding the local absolute path, while a failure
            // event carries the original entity unchanged.
            eventBus.post(new DownloadFileEvent(eventId, 1, localEntity));
            LogUtils.INSTANCE.logInfo(TAG, "handleActionDownloadFile: completed " + localFile);
        } catch (Exception e) {
            // Every exception shows the same unknown-reason failure text; the cause goes only to
            // the log below.
            updateNoti.invoke(nb, getString(R.string.pp_download_file_status_failed_reason_unknown));
            eventBus.post(new DownloadFileEvent(eventId, 2, file));
            LogUtils.INSTANCE.logError(TAG, "handleActionDownloadFile: failed", e);
        }
    }

    /**
     * The returned helper is null if this is called before onCreate has injected it.
     */
    public NotificationHelper getNotificationHelper() {
        return noti;
    }
}
