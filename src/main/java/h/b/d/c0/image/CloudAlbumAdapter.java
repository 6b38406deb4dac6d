/*
 * Loads recycled file entities into views through one shared, lazily created adapter reached with
 * Companion.getOrCreate. Each load reads the entity's target path and keys the cache by modified
 * date and size.
 */
package h.b.d.c0.image;

import android.content.Context;
import android.widget.ImageView;

import app.account.RecycledFileEntity;
import app.cache.key.TwoLongKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CloudAlbumAdapter extends ImageLoaderBase<RecycledFileEntity> {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile, so a thread that reads it outside the lock sees a fully built adapter.
     */
    public static volatile CloudAlbumAdapter instance;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second read
         * inside the lock stops two threads from both creating one. Only the context from the
         * first successful call is kept.
         */
        public final CloudAlbumAdapter getOrCreate(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            CloudAlbumAdapter existing = CloudAlbumAdapter.instance;
            if (existing != null) {
                return existing;
            }
            Class cls = CloudAlbumAdapter.class;
            CloudAlbumAdapter created;
            synchronized (cls) {
                created = CloudAlbumAdapter.instance;
                if (created == null) {
                    created = new CloudAlbumAdapter(context);
                    CloudAlbumAdapter.instance = created;
                }
            }
            return created;
        }
    }

    public CloudAlbumAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void load(RecycledFileEntity t, ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        // A change in either modified date or size gives a new TwoLongKey signature, so the image
        // is loaded again.
        loadPath(t.getTargetPath(), view, opt, new TwoLongKey(t.getModifiedDate(), t.getSize()));
    }
}
