/*
 * Supplies the CloudStorage dependency by reading getProvider from the CloudAccountLoader module;
 * get and the static provider return the same value.
 */
package app.cloud.explorer;

import app.cloud.storage.CloudStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudStorageFactory implements Factory<CloudStorage> {
   private final CloudAccountLoader module;

   public CloudStorageFactory(CloudAccountLoader module) {
      this.module = module;
   }

   @Override
   public CloudStorage get() {
      return provideCloudStorage(this.module);
   }

   /**
    * Rejects a null storage with a NullPointerException, so fields filled through this provider
    * never hold null.
    */
   public static CloudStorage provideCloudStorage(CloudAccountLoader module) {
      CloudStorage storage = module.getProvider();
      Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
      return (CloudStorage) storage;
   }
}
