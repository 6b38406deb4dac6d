/*
 * Wraps an ActivityEntityDao so callers can insert activity records, find or delete one by its
 * action and MIME type, or clear them all. Each method forwards straight to the DAO, with no
 * caching or checks. One shared repository is built lazily by the companion's obtain and kept in
 * the static instance field.
 */
package app.activity;

import app.account.ActivityEntity;

import app.activity.dao.ActivityEntityDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

public final class ActivityRepository {
   public static final ActivityRepository.Companion Companion = new ActivityRepository.Companion(null);
   /**
    * Volatile so that a repository published inside the lock in obtain is fully visible to threads
    * doing the unlocked first read.
    */
   public static volatile ActivityRepository instance;
   public final ActivityEntityDao dao;

   public ActivityRepository(ActivityEntityDao dao) {
      this.dao = dao;
   }

   // Constructor used by the companion, which passes a null marker.
   public ActivityRepository(ActivityEntityDao dao, DefaultConstructorMarker marker) {
      this(dao);
   }

   public static final void setInstance(ActivityRepository repository) {
      instance = repository;
   }

   public static final ActivityRepository getInstance() {
      return instance;
   }

   public final void clearAll() {
      this.dao.deleteAll();
   }

   public final void delete(String action, String mimeType) {
      this.dao.deleteByAction(action, mimeType);
   }

   public final ActivityEntity findActivity(String action, String mimeType) {
      return this.dao.findByAction(action, mimeType);
   }

   public final void insert(ActivityEntity activityEntity) {
      this.dao.insert(activityEntity);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Creates the shared instance once, with a double-checked lock.
      public final ActivityRepository obtain(ActivityEntityDao activityEntityDao) {
         ActivityRepository repository = ActivityRepository.getInstance();
         if (repository == null) {
            // The second read inside the lock stops two threads that both saw null from each
            // building a repository.
            synchronized (Reflection.getOrCreateKotlinClass(ActivityRepository.class)) {
               repository = ActivityRepository.getInstance();
               if (repository == null) {
                  // The DAO argument only matters on this first creation; later calls to obtain
                  // return the existing repository and ignore it.
                  repository = new ActivityRepository(activityEntityDao, null);
                  ActivityRepository.setInstance(repository);
               }
            }
         }

         return repository;
      }
   }
}
