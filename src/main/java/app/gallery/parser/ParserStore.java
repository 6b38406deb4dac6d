package app.gallery.parser;

public final class ParserStore {
   public static o.z cache;
   public static final ParserStore instance = new ParserStore();

   public final o.z getCache() {
      o.z current = cache;
      // Created lazily on first use and shared afterwards.
      if(current == null) {
         current = new o.z();
         cache = current;
         return current;
      } else {
         return current;
      }
   }
}
