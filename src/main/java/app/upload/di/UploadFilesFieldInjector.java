/*
 * Static setters that each assign one public field of an UploadFilesService;
 * UploadFilesComponent.injectFields calls them in sequence. The field written is the one in each
 * body: setDatabase fills notifications, setSettings fills localDataSource, and setFileStore fills
 * accountsRepository.
 */
package app.upload.di;

import app.account.AccountRepository;
import app.account.FileEntityRepository;
import app.files.cache.CacheFileResolver;
import app.notification.NotificationHelper;
import app.scheduling.SchedulerProvider;

import io.zalmedor.pipphotos.service.uploadfiles2.UploadFilesService;

import q.a.a.c;

public final class UploadFilesFieldInjector {
    public static void setSchedulerProvider(UploadFilesService instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    /**
     * Receives the helper that UploadNotificationHelperFactory builds from the module.
     */
    public static void setDatabase(UploadFilesService instance, NotificationHelper notifications) {
        instance.notifications = notifications;
    }

    public static void setSettings(UploadFilesService instance, FileEntityRepository localDataSource) {
        instance.localDataSource = localDataSource;
    }

    public static void setFileStore(UploadFilesService instance, AccountRepository accountsRepository) {
        instance.accountsRepository = accountsRepository;
    }

    public static void setFileStoreStrategy(UploadFilesService instance,
                                            CacheFileResolver fileStoreStrategy) {
        // Stores whatever the component passes as the CacheFileResolver, which comes from the
        // AppComponent's getPreferences.
        instance.fileStoreStrategy = fileStoreStrategy;
    }

    public static void setEventBus(UploadFilesService instance, c eventBus) {
        instance.eventBus = eventBus;
    }
}
