/*
 * Loads an arbitrary Uri into an ImageView through one shared adapter, created lazily by
 * Companion.getOrCreate.
 */
package h.b.d.c0.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UriImageAdapter extends ImageLoaderBase<Uri> {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile, so the unlocked fast path in getOrCreate sees a fully constructed adapter.
     */
    public static volatile UriImageAdapter instance;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The read is repeated inside the class lock so that only one adapter is ever stored. The
         * first caller's context is the one kept.
         */
        public final UriImageAdapter getOrCreate(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            UriImageAdapter existing = UriImageAdapter.instance;
            if (existing != null) {
                return existing;
            }
            Class cls = UriImageAdapter.class;
            UriImageAdapter created;
            synchronized (cls) {
                created = UriImageAdapter.instance;
                if (created == null) {
                    created = new UriImageAdapter(context);
                    UriImageAdapter.instance = created;
                }
            }
            return created;
        }
    }

    public UriImageAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public void load(Uri t, ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        // The cache key is null because a bare Uri carries no date or size to build a TwoLongKey
        // from.
        loadUri(t, view, opt, null);
    }
}
