/*
 * Supplies the CloudAccount dependency: get delegates to a static provider that reads getAccount
 * from the shared CloudAccountLoader module.
 */
package app.cloud.explorer;

import app.account.CloudAccount;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudAccountFactory implements Factory<CloudAccount> {
   private final CloudAccountLoader module;

   public CloudAccountFactory(CloudAccountLoader module) {
      this.module = module;
   }

   @Override
   public CloudAccount get() {
      return provideCloudAccount(this.module);
   }

   /**
    * A null account from the module throws a NullPointerException here instead of reaching the
    * injected fragment.
    */
   public static CloudAccount provideCloudAccount(CloudAccountLoader module) {
      CloudAccount account = module.getAccount();
      Preconditions.checkNotNull(account, "Cannot return null from a non-@Nullable @Provides method");
      return (CloudAccount) account;
   }
}
