/*
 * Keeps the sync settings table and WorkManager in step: each CloudSyncEntity row is paired with a
 * periodic CloudSyncWorker enqueued under the row's uniqueWorkName. addSync creates both.
 * stopSync, stopAccountSyncs and cancelAll cancel work without touching rows, while resumeSync and
 * rescheduleAll enqueue it again. trashSync cancels the work and flags the row trashed. listSyncs
 * joins rows with account details and their current WorkInfo, and one shared instance comes from
 * Companion.getOrCreate.
 */
package app.account;

import androidx.annotation.WorkerThread;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.theme.LogUtils;
import io.zalmedor.pipphotos.work.CloudSyncWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kezeli a CloudSync entitásokat és ütemezést.
 */
public final class CloudSyncRepository {
    /**
     * Written only inside the synchronized block in getOrCreate; volatile so that other threads
     * see the fully built instance.
     */
    public static volatile CloudSyncRepository instance;

    public static final Companion companion = new Companion();

    public final WorkManager workManager;

    public final CloudSyncEntityDao cloudSyncEntityDao;

    public final CloudAccountsRepository cloudAccountsRepository;

    public CloudSyncRepository(WorkManager workManager,

                               CloudSyncEntityDao cloudSyncEntityDao,

                               CloudAccountsRepository cloudAccountsRepository) {
        this.workManager = workManager;
        this.cloudSyncEntityDao = cloudSyncEntityDao;
        this.cloudAccountsRepository = cloudAccountsRepository;
    }

    @WorkerThread
    public final void cancelAll() {
        // Only untrashed rows are considered. The rows are left as they are, so rescheduleAll or
        // resumeSync can enqueue their work again.
        List<CloudSyncEntity> cloudSyncEntities = this.cloudSyncEntityDao.findByTrashed(false);

        for (CloudSyncEntity cloudSyncEntity : cloudSyncEntities) {
            this.workManager.cancelUniqueWork(cloudSyncEntity.getUniqueWorkName());
        }
    }

    public final void addSync(CloudAccount account,

                              String localFolder,

                              String cloudFolder) {

        Intrinsics.checkNotNullParameter(account, "account");

        Intrinsics.checkNotNullParameter(localFolder, "localFolder");

        Intrinsics.checkNotNullParameter(cloudFolder, "cloudFolder");

        // Only an untrashed duplicate blocks the call; a trashed sync with the same account and
        // folders does not.
        if (this.hasSync(account.getAccountKey(), localFolder, cloudFolder, false)) {

            String message = "Local folder " + localFolder + " has been associated with cloud folder " + cloudFolder + " in " + account;

            throw new IllegalStateException(message.toString());
        }

        // The new entity gets a random UUID name that serves as both its row key and its unique
        // work name.
        CloudSyncEntity cloudSyncEntity = new CloudSyncEntity(account.getAccountKey(), localFolder, cloudFolder);

        // The work is enqueued before the row is written, and both use the same name.
        this.scheduleSync(cloudSyncEntity);

        this.cloudSyncEntityDao.insert(cloudSyncEntity);
    }

    @WorkerThread
    public final void stopSync(CloudSyncEntity cloudSyncEntity) {
        Intrinsics.checkNotNullParameter(cloudSyncEntity, "cloudSyncEntity");

        // Only the row's existence is checked, not its trash flag, and the row is left unchanged
        // after the work is cancelled.
        CloudSyncEntity cloudSync = this.getSync(cloudSyncEntity.getUniqueWorkName());
        if (cloudSync == null) {
            String message = "Not found this cloud sync. " + cloudSyncEntity;
            throw new IllegalStateException(message.toString());
        }

        this.workManager.cancelUniqueWork(cloudSyncEntity.getUniqueWorkName());
    }

    @WorkerThread
    public final void stopAccountSyncs(String unifiedAccountId) {
        Intrinsics.checkNotNullParameter(unifiedAccountId, "unifiedAccountId");

        // Cancels the work of every untrashed sync for this account; the rows are kept.
        List<CloudSyncEntity> cloudSyncEntities = this.cloudSyncEntityDao.findByAccount(unifiedAccountId, false);
        for (CloudSyncEntity cloudSyncEntity : cloudSyncEntities) {
            this.workManager.cancelUniqueWork(cloudSyncEntity.getUniqueWorkName());
        }
    }

    public final boolean hasSync(String unifiedAccountId, String localFolder, String cloudFolder, boolean trashed) {

        Intrinsics.checkNotNullParameter(unifiedAccountId, "unifiedAccountId");

        Intrinsics.checkNotNullParameter(localFolder, "localFolder");

        Intrinsics.checkNotNullParameter(cloudFolder, "cloudFolder");

        // The result depends only on whether a row with exactly these values and this flag exists.
        return this.cloudSyncEntityDao.findByFolders(unifiedAccountId, localFolder, cloudFolder, trashed) != null;
    }

    public final CloudSyncEntity getSync(String uniqueWorkName) {
        Intrinsics.checkNotNullParameter(uniqueWorkName, "uniqueWorkName");

        return this.cloudSyncEntityDao.get(uniqueWorkName);
    }

    public final List<CloudSyncEntity> listSyncs() {
        try {
            List<CloudSyncEntity> cloudSyncEntities = this.cloudSyncEntityDao.findByTrashed(false);
            List<CloudSyncEntity> results = new ArrayList<CloudSyncEntity>();

            for (CloudSyncEntity cloudSyncEntity : cloudSyncEntities) {
                // Accounts are resolved one sync at a time; if the account is gone, the server
                // name and username stay null.
                CloudAccount account = this.cloudAccountsRepository.findAccount(cloudSyncEntity.getUnifiedAccountId());
                String serverName = account != null ? account.getTitle() : null;
                String username = account != null ? account.getUsername() : null;

                // get() blocks until WorkManager answers; its checked exceptions are caught below
                // and rethrown unchanged.
                List<WorkInfo> workInfos = this.workManager.getWorkInfosForUniqueWork(cloudSyncEntity.getUniqueWorkName()).get();

                WorkInfo workInfo = null;
                // Exactly one WorkInfo is expected for each unique name; zero or several leave
                // workInfo null and are logged.
                if (workInfos.size() == 1) {
                    workInfo = workInfos.get(0);
                } else {
                    LogUtils.INSTANCE.logDebug("CloudSyncEntitiesRepo", "listCloudSyncEntities: workInfos " + workInfos.size());
                }

                // isValid is true when any of the three values is missing. Such syncs are logged
                // and skipped, so the result holds only syncs with a known account and a single
                // WorkInfo.
                boolean isValid = !(serverName != null && username != null && workInfo != null);
                if (isValid) {
                    LogUtils.INSTANCE.logDebug("CloudSyncEntitiesRepo", "listCloudSyncEntities: serverName " + serverName + ", username " + username + ", workInfo " + workInfo);
                    continue;
                }

                cloudSyncEntity.setServerName(serverName);
                cloudSyncEntity.setUsername(username);
                cloudSyncEntity.setWorkInfo(workInfo);

                results.add(cloudSyncEntity);
            }

            return results;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void scheduleSync(CloudSyncEntity cloudSyncEntity) {
        // 15 minutes is WorkManager's shortest allowed repeat interval; the worker receives only
        // the work name as its input data.
        WorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(CloudSyncWorker.class, 15, TimeUnit.MINUTES)
                .setInputData(CloudSyncWorker.Companion.createInputData(cloudSyncEntity.getUniqueWorkName()))
                .build();
        Intrinsics.checkNotNullExpressionValue(periodicWorkRequest, "PeriodicWorkRequestBuild\u2026\n                .build()");
        PeriodicWorkRequest periodicWorkRequest2 = (PeriodicWorkRequest) periodicWorkRequest;

        // KEEP leaves existing unfinished work with the same name untouched, so calling this again
        // does not restart a live schedule. Once the work is cancelled the name is free, and a new
        // request gets enqueued.
        this.workManager.enqueueUniquePeriodicWork(cloudSyncEntity.getUniqueWorkName(),

                ExistingPeriodicWorkPolicy.KEEP,

                periodicWorkRequest2);
    }

    @WorkerThread
    public final void rescheduleAll() {
        // Only untrashed rows are scheduled, and because of KEEP, syncs whose work is still
        // enqueued are not affected.
        List<CloudSyncEntity> cloudSyncEntities = this.cloudSyncEntityDao.findByTrashed(false);

        for (CloudSyncEntity cloudSyncEntity : cloudSyncEntities) {
            this.scheduleSync(cloudSyncEntity);
        }
    }

    @WorkerThread
    public final void resumeSync(CloudSyncEntity cloudSyncEntity) {
        Intrinsics.checkNotNullParameter(cloudSyncEntity, "cloudSyncEntity");

        CloudSyncEntity cloudSync = this.getSync(cloudSyncEntity.getUniqueWorkName());
        if (cloudSync == null) {
            String message = "Not found this cloud sync. " + cloudSyncEntity;
            throw new IllegalStateException(message.toString());
        }
        this.scheduleSync(cloudSyncEntity);
    }

    @WorkerThread
    public final void trashSync(CloudSyncEntity cloudSyncEntity) {
        Intrinsics.checkNotNullParameter(cloudSyncEntity, "cloudSyncEntity");

        CloudSyncEntity cloudSync = this.getSync(cloudSyncEntity.getUniqueWorkName());
        if (cloudSync == null) {
            String message = "Not found this cloud sync. " + cloudSyncEntity;
            throw new IllegalStateException(message.toString());
        }

        // Throws if the passed entity is already marked trashed.
        if (!(!cloudSyncEntity.isTrashed())) {
            String message = "This cloud sync task has been trashed. " + cloudSyncEntity;
            throw new IllegalStateException(message.toString());
        }

        // The work is cancelled before the flag is stored. Mask 15 in the copy keeps the name,
        // account and folders, so the update's WHERE finds the same row.
        this.workManager.cancelUniqueWork(cloudSyncEntity.getUniqueWorkName());

        CloudSyncEntity updatedCloudSyncEntity = CloudSyncEntity.copy(cloudSyncEntity, null, null, null, null, true, 15, null);
        this.cloudSyncEntityDao.update(updatedCloudSyncEntity);
    }

    // Rethrows any throwable (including checked ones from Future.get()) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), though this
        // method always throws itself.
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Double-checked locking: the first call builds the instance from its arguments, and later
         * calls return that instance and ignore their own arguments, even if they differ.
         */
        public final CloudSyncRepository getOrCreate(WorkManager workManager, CloudSyncEntityDao cloudSyncEntityDao, CloudAccountsRepository cloudAccountsRepo) {
            Intrinsics.checkNotNullParameter(workManager, "workManager");
            Intrinsics.checkNotNullParameter(cloudSyncEntityDao, "cloudSyncEntityDao");
            Intrinsics.checkNotNullParameter(cloudAccountsRepo, "cloudAccountsRepository");
            CloudSyncRepository instance2 = CloudSyncRepository.instance;
            if (instance2 == null) {
                synchronized (CloudSyncRepository.class) {
                    instance2 = CloudSyncRepository.instance;
                    if (instance2 == null) {
                        instance2 = new CloudSyncRepository(workManager, cloudSyncEntityDao, cloudAccountsRepo);
                        CloudSyncRepository.instance = instance2;
                    }
                }
            }
            return instance2;
        }
    }

}
