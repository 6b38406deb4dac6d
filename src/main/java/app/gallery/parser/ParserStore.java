/*
 * Keeps one OkHttpClient in a static field, built on the first getCache call and returned on later
 * calls; instance is the shared entry point.
 */
package app.gallery.parser;

public final class ParserStore {
   public static okhttp3.OkHttpClient cache;
   public static final ParserStore instance = new ParserStore();

   public final okhttp3.OkHttpClient getCache() {
      okhttp3.OkHttpClient current = cache;
      // Created lazily on first use and shared afterwards.
      if(current == null) {
         current = new okhttp3.OkHttpClient();
         cache = current;
         return current;
      } else {
         return current;
      }
   }
}
