/*
 * Storage operations for activity records: insert one, find or delete one by action and MIME type,
 * or delete them all.
 */
package app.activity.dao;

import app.account.ActivityEntity;

public interface ActivityEntityDao {
   void deleteAll();

   void deleteByAction(String action, String mimeType);

   ActivityEntity findByAction(String action, String mimeType);

   void insert(ActivityEntity activityEntity);
}
