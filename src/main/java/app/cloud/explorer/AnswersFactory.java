/*
 * Supplies the ContentViewLogger dependency by asking the CloudAccountLoader module for it through
 * getPhotoStore; get and the static provider return the same value.
 */
package app.cloud.explorer;

import app.model.ContentViewLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnswersFactory implements Factory<ContentViewLogger> {
   private final CloudAccountLoader module;

   public AnswersFactory(CloudAccountLoader module) {
      this.module = module;
   }

   @Override
   public ContentViewLogger get() {
      return provideAnswers(this.module);
   }

   /**
    * A null result from the module throws a NullPointerException with the message below, so
    * callers never receive null.
    */
   public static ContentViewLogger provideAnswers(CloudAccountLoader module) {
      ContentViewLogger answers = module.getPhotoStore();
      Preconditions.checkNotNull(answers, "Cannot return null from a non-@Nullable @Provides method");
      return (ContentViewLogger) answers;
   }
}
