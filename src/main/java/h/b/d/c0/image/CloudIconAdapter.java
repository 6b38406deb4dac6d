/*
 * Loads media files into views by content URI through one shared adapter, created lazily by
 * Companion.getOrCreate under double-checked locking.
 */
package h.b.d.c0.image;

import android.content.Context;
import android.widget.ImageView;

import app.account.MediaFile;
import app.cache.key.TwoLongKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CloudIconAdapter extends ImageLoaderBase<MediaFile> {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile, so the unlocked read in getOrCreate never sees a half-built adapter.
     */
    public static volatile CloudIconAdapter instance;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * The second read inside the lock stops two racing threads from both constructing an
         * adapter. Contexts passed after the first call are ignored.
         */
        public final CloudIconAdapter getOrCreate(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            CloudIconAdapter existing = CloudIconAdapter.instance;
            if (existing != null) {
                return existing;
            }
            Class cls = CloudIconAdapter.class;
            CloudIconAdapter created;
            synchronized (cls) {
                created = CloudIconAdapter.instance;
                if (created == null) {
                    created = new CloudIconAdapter(context);
                    CloudIconAdapter.instance = created;
                }
            }
            return created;
        }
    }

    public CloudIconAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void load(MediaFile t, ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        // Date modified and size form the cache signature, so an edited file is fetched again
        // instead of being served stale.
        loadUri(t.getContentUri(), view, opt, new TwoLongKey(t.getDateModified(), t.getSize()));
    }
}
