/*
 * Loads a URL string straight through Glide, attaching the extra HTTP headers from ImageOptions to
 * the request. Clearing a view goes through Glide as well.
 */
package h.b.d.c0.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class GlideImageAdapter implements ImageAdapter<String> {
    /**
     * Copies each header into LazyHeaders in the map's insertion order; an empty map gives a
     * request with no extra headers.
     */
    public final Headers buildHeaders(ImageOptions opt) {
        Map<String, String> headers = opt.getHeaders();
        LazyHeaders.Builder lazyHeaders = new LazyHeaders.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            lazyHeaders.addHeader(entry.getKey(), entry.getValue());
        }
        LazyHeaders built = lazyHeaders.build();
        Intrinsics.checkExpressionValueIsNotNull(built, "lazyHeaders.build()");
        return built;
    }

    @Override
    public void load(String t, ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        if (opt.isCrossFade()) {
            // Wrapping the string in GlideUrl lets the headers travel with the request and become
            // part of its cache identity.
            Glide.with(view).load(new GlideUrl(t, buildHeaders(opt))).into(view);
        } else {
            Glide.with(view).load(new GlideUrl(t, buildHeaders(opt))).into(view);
        }
    }

    @Override
    public void clear(ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        // Cancels any pending Glide load for the view and frees the resources tied to it.
        Glide.with(view).clear(view);
    }
}
