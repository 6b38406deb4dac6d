/*
 * Supplies a new ContentViewLogger tagged with the PARSER content type on every call.
 */
package app.gallery.parser;

import app.model.ContentType;
import app.model.ContentViewLogger;

public final class ParserModule {
   public final ContentViewLogger provideParser() {
      return new ContentViewLogger(ContentType.PARSER);
   }
}
