/*
 * Holds one folder-to-folder sync setting. The five constructor fields are what
 * CloudSyncEntityDaoImpl stores and reads back, and they are the only fields that equals, hashCode
 * and toString use. serverName, username and workInfo are filled in later by
 * CloudSyncRepository.listSyncs through the setters and are never persisted. The three-argument
 * constructor gives a new setting a random UUID as its work name, and CloudSyncRepository also
 * uses that name as the WorkManager unique work name. Changing any of the five final fields means
 * building a new instance through copy.
 */
package app.account;

import androidx.work.WorkInfo;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Core POJO of storing sync settings
 */
public final class CloudSyncEntity {
    /**
     * Display value taken from the account; it stays null until setServerName is called.
     */
    public String serverName;

    public String username;

    /**
     * Latest WorkManager status for this sync's unique work. It is read only through getWorkInfo,
     * which throws while it is null.
     */
    public WorkInfo workInfo;

    /**
     * Key for both the database row, since get and update match on it, and the WorkManager unique
     * work, so it has to stay the same for the whole life of the sync.
     */
    public final String uniqueWorkName;

    public final String unifiedAccountId;

    public final String localFolder;

    public final String cloudFolder;

    /**
     * Public and writable, but there is no setter; CloudSyncRepository.trashSync marks a sync
     * trashed by copying it with true instead.
     */
    public boolean isTrashed;


    /**
     * @param uniqueWorkName Token referencing this work
     * @param unifiedAccountId The account id is associated with the sync task
     * @param localFolder Local folder path
     * @param cloudFolder Cloud folder path
     * @param isTrashed Whether this sync task is trashed
     */
    public CloudSyncEntity(String uniqueWorkName,
                           String unifiedAccountId,
                           String localFolder,
                           String cloudFolder,
                           boolean isTrashed) {

        // Nulls are rejected at construction, so a DAO read that meets a NULL string column fails
        // here.
        Intrinsics.checkNotNullParameter(uniqueWorkName, "uniqueWorkName");

        Intrinsics.checkNotNullParameter(unifiedAccountId, "unifiedAccountId");

        Intrinsics.checkNotNullParameter(localFolder, "localFolder");

        Intrinsics.checkNotNullParameter(cloudFolder, "cloudFolder");

        this.uniqueWorkName = uniqueWorkName;
        this.unifiedAccountId = unifiedAccountId;
        this.localFolder = localFolder;
        this.cloudFolder = cloudFolder;
        this.isTrashed = isTrashed;
    }

    public CloudSyncEntity(String accountId,

                           String localFolder,

                           String cloudFolder) {
        // A new sync starts untrashed, with a fresh random 36-character UUID string as its name.
        this(UUID.randomUUID().toString(),

                accountId,

                localFolder,

                cloudFolder,

                false);

    }

    // Each set bit of mask keeps the source's value for that field instead of the given one.
    public static CloudSyncEntity copy(CloudSyncEntity source, String uniqueWorkName, String unifiedAccountId, String localFolder, String cloudFolder, boolean isTrashed, int mask, Object marker) {
        // Example: trashSync passes mask 15 (binary 01111). Bits 1, 2, 4 and 8 keep the source's
        // name, account and both folders, while bit 0x10 is clear, so the passed true becomes
        // isTrashed. A null argument whose bit is clear is rejected by the instance copy.
        return source.copy((mask & 1) != 0 ? source.uniqueWorkName : uniqueWorkName,
                (mask & 2) != 0 ? source.unifiedAccountId : unifiedAccountId,
                (mask & 4) != 0 ? source.localFolder : localFolder,
                (mask & 8) != 0 ? source.cloudFolder : cloudFolder,
                (mask & 0x10) != 0 ? source.isTrashed : isTrashed);
    }

    public final CloudSyncEntity copy(String uniqueWorkName, String unifiedAccountId, String localFolder, String cloudFolder, boolean isTrashed) {
        Intrinsics.checkNotNullParameter(uniqueWorkName, "uniqueWorkName");
        Intrinsics.checkNotNullParameter(unifiedAccountId, "unifiedAccountId");
        Intrinsics.checkNotNullParameter(localFolder, "localFolder");
        Intrinsics.checkNotNullParameter(cloudFolder, "cloudFolder");
        return new CloudSyncEntity(uniqueWorkName, unifiedAccountId, localFolder, cloudFolder, isTrashed);
    }

    public final String getCloudFolder() {
        return this.cloudFolder;
    }

    public final void setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public final String getLocalFolder() {
        return this.localFolder;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getServerName() {
        return this.serverName;
    }

    public final String getUnifiedAccountId() {
        return this.unifiedAccountId;
    }

    public final String getUniqueWorkName() {
        return this.uniqueWorkName;
    }


    @Override
    public String toString() {
        return "CloudSyncEntity(uniqueWorkName=" + this.uniqueWorkName + ", unifiedAccountId=" + this.unifiedAccountId + ", localFolder=" + this.localFolder + ", cloudFolder=" + this.cloudFolder + ", isTrashed=" + this.isTrashed + ")";
    }


    @Override
    public int hashCode() {
        // Combines the same five fields as equals with multiplier 31: ((((h(name)*31 +
        // h(account))*31 + h(local))*31 + h(cloud))*31 + (trashed ? 1 : 0).
        String str = this.uniqueWorkName;
        int m = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.unifiedAccountId;
        int m2 = (m + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.localFolder;
        int m3 = (m2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.cloudFolder;
        int m4 = (m3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        boolean z = this.isTrashed;
        if (z) {
            z = true;
        }
        return m4 + (z ? 1 : 0);
    }


    @Override
    public boolean equals(Object obj) {
        // The same instance is equal at once. Otherwise the other object must be a CloudSyncEntity
        // that matches all four strings and the trash flag; serverName, username and workInfo are
        // ignored.
        if (this != obj) {
            if (obj instanceof CloudSyncEntity) {
                CloudSyncEntity cloudSyncEntity = (CloudSyncEntity) obj;
                if (!Intrinsics.areEqual((Object) this.uniqueWorkName, (Object) cloudSyncEntity.uniqueWorkName) || !Intrinsics.areEqual((Object) this.unifiedAccountId, (Object) cloudSyncEntity.unifiedAccountId) || !Intrinsics.areEqual((Object) this.localFolder, (Object) cloudSyncEntity.localFolder) || !Intrinsics.areEqual((Object) this.cloudFolder, (Object) cloudSyncEntity.cloudFolder)) {
                    return false;
                }
                if (this.isTrashed == cloudSyncEntity.isTrashed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getUsername() {
        return this.username;
    }

    public final boolean isTrashed() {
        return this.isTrashed;
    }

    public final WorkInfo getWorkInfo() {
        WorkInfo workInfo2 = this.workInfo;
        if (workInfo2 != null) {
            return workInfo2;
        }
        throw new IllegalStateException("WorkInfo is null".toString());
    }
}
