/*
 * Static setters that each assign one public field of a DownloadFilesService;
 * DownloadFilesComponent.injectFields calls them in turn. Each setter writes the field in its
 * body, which can differ from its name: setDatabase fills noti, setSettings fills localDataSource,
 * and setFileStore fills accountsRepository.
 */
package app.download.di;

import app.account.AccountRepository;
import app.account.FileEntityRepository;
import app.files.cache.CacheFileResolver;
import app.notification.NotificationHelper;
import app.scheduling.SchedulerProvider;

import io.zalmedor.pipphotos.service.downloadfiles.DownloadFilesService;

import org.greenrobot.eventbus.EventBus;

public final class DownloadFilesFieldInjector {
    public static void setSchedulerProvider(DownloadFilesService instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    public static void setEventBus(DownloadFilesService instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    /**
     * The value stored here is the NotificationHelper built from DownloadFilesModule, not a
     * database.
     */
    public static void setDatabase(DownloadFilesService instance, NotificationHelper database) {
        instance.noti = database;
    }

    public static void setSettings(DownloadFilesService instance, FileEntityRepository localDataSource) {
        instance.localDataSource = localDataSource;
    }

    public static void setFileStore(DownloadFilesService instance, AccountRepository accountsRepository) {
        instance.accountsRepository = accountsRepository;
    }

    public static void setFileStoreStrategy(DownloadFilesService instance,
                                            CacheFileResolver fileStoreStrategy) {
        instance.fileStoreStrategy = fileStoreStrategy;
    }
}
