package app.gallery.parser;

import app.model.ContentViewLogger;

public final class ParserProvideFactory implements g.a.b<ContentViewLogger> {
   public static ContentViewLogger provideParserChecked(ParserModule receiver) {
      ContentViewLogger logger = receiver.provideParser();
      g.a.c.a(logger, "Cannot return null from a non-@Nullable @Provides method");
      return logger;
   }
}
