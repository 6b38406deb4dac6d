/*
 * Dagger factory that obtains the ContentViewLogger from ParserModule on each get call and rejects
 * a null result.
 */
package app.gallery.parser;

import app.model.ContentViewLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParserProvideFactory implements Factory<ContentViewLogger> {
   public final ParserModule module;

   public ParserProvideFactory(ParserModule module) {
      this.module = module;
   }

   @Override
   public ContentViewLogger get() {
      return provideParserChecked(module);
   }

   /**
    * Static so the check works without a factory instance; a null from provideParser throws with
    * the given message instead of being returned.
    */
   public static ContentViewLogger provideParserChecked(ParserModule receiver) {
      ContentViewLogger logger = receiver.provideParser();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable @Provides method");
      return logger;
   }
}
