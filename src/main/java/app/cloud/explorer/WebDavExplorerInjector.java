/*
 * Static setters write each dependency straight into the fragment's public fields: storage, image
 * loader, logger, account and title. They must run before the fragment's getters or null checks
 * read those fields, which otherwise throw UninitializedPropertyAccessException.
 */
package app.cloud.explorer;

import app.account.CloudAccount;
import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.model.ContentViewLogger;
import h.b.d.c0.image.ImageAdapter;

public final class WebDavExplorerInjector {
   public static void setCloudStorage(WebDavExplorerFragment fragment, CloudStorage cloudStorage) {
      fragment.cloudStorage = cloudStorage;
   }

   public static void setImageLoader(WebDavExplorerFragment fragment, ImageAdapter<FileItem> imageLoader) {
      fragment.imageLoader = imageLoader;
   }

   public static void setAnswers(WebDavExplorerFragment fragment, ContentViewLogger answers) {
      fragment.answers = answers;
   }

   public static void setCloudAccount(WebDavExplorerFragment fragment, CloudAccount cloudAccount) {
      fragment.cloudAccount = cloudAccount;
   }

   public static void setTitle(WebDavExplorerFragment fragment, String title) {
      fragment.title = title;
   }
}
