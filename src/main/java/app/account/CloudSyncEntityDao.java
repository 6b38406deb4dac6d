/*
 * Declares lookups by folders, by account, by trash flag and by work name, plus insert and update,
 * for sync setting rows; CloudSyncEntityDaoImpl implements it.
 */
package app.account;

import java.util.List;

public interface CloudSyncEntityDao {

    CloudSyncEntity findByFolders(String unifiedAccountId,

                                  String localFolder,

                                  String cloudFolder,

                                  boolean isTrashed);

    List<CloudSyncEntity> findByAccount(String unifiedAccountId, boolean isTrashed);

    List<CloudSyncEntity> findByTrashed(boolean isTrashed);

    void update(CloudSyncEntity cloudSyncEntity);

    void insert(CloudSyncEntity cloudSyncEntity);

    CloudSyncEntity get(String uniqueWorkName);
}
