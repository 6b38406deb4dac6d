/*
 * Holds an in-memory copy of the media folders returned by another MediasDataSource and serves it
 * through the same interface, so it can stand in for that source. getMedias reloads from the
 * wrapped source when the map is empty or after markDirty has been called, and otherwise answers
 * from the map. The companion's obtain builds one shared instance lazily.
 */
package app.activity;

import app.account.MediaFolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class MediasCache implements MediasDataSource {
   public static final MediasCache.Companion Companion = new MediasCache.Companion(null);
   public static volatile MediasCache instance;
   /**
    * Keyed by bucket id, in the order folders were first put; if the source returns two folders
    * with one bucket id, the later folder is kept at the earlier one's position.
    */
   public LinkedHashMap<String, MediaFolder> cache;
   /**
    * Set by markDirty and cleared after each reload.
    */
   public boolean dirty;
   public final MediasDataSource source;

   public MediasCache(MediasDataSource source) {
      this.source = source;
      this.cache = new LinkedHashMap<>();
   }

   // Constructor used by the companion, which passes a null marker.
   public MediasCache(MediasDataSource source, DefaultConstructorMarker marker) {
      this(source);
   }

   public static final void setInstance(MediasCache cache) {
      instance = cache;
   }

   public static final MediasCache getInstance() {
      return instance;
   }

   // Reloads from the source when the cache is empty or marked dirty.
   @Override
   public List<MediaFolder> getMedias() {
      List<MediaFolder> result;
      // A source that returns no folders leaves the map empty, so each following call queries the
      // source again.
      if (this.cache.isEmpty() || this.dirty) {
         // Cleared first so folders the source no longer returns drop out.
         this.cache.clear();
         Iterator<MediaFolder> iterator = this.source.getMedias().iterator();

         while(iterator.hasNext()) {
            MediaFolder folder = iterator.next();
            this.cache.put(folder.getBucketId(), folder);
         }

         this.dirty = false;
         // A new list on each call, so callers changing it do not alter the map.
         result = new ArrayList<>(this.cache.values());
      } else {
         result = new ArrayList<>(this.cache.values());
      }

      return result;
   }

   public void markDirty() {
      this.dirty = true;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Creates the shared instance once, with a double-checked lock.
      public final MediasCache obtain(MediasDataSource mediasDataSource) {
         MediasCache cache = MediasCache.getInstance();
         if (cache == null) {
            synchronized (MediasCache.class) {
               cache = MediasCache.getInstance();
               if (cache == null) {
                  cache = new MediasCache(mediasDataSource, null);
                  MediasCache.setInstance(cache);
               }
            }
         }

         return cache;
      }
   }
}
