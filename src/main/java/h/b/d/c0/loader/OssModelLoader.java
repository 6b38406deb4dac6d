/*
 * A Glide model loader that claims string models starting with "oss:" and pairs each one with a
 * GlideUrl cache key and an UnsupportedStringFetcher.
 */
package h.b.d.c0.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.InputStream;

public final class OssModelLoader implements ModelLoader<String, InputStream> {
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(options, "options");
        // The GlideUrl built from the model string only serves as the cache key; the data request
        // goes to the fetcher.
        return new ModelLoader.LoadData<>(new GlideUrl(model), new UnsupportedStringFetcher(model));
    }

    @Override
    public boolean handles(String model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // The prefix check is case-sensitive (ignoreCase is false): "oss:a" matches, "OSS:a" does
        // not.
        return StringsKt.startsWith(model, "oss:", false);
    }
}
