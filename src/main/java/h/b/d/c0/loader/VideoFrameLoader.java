/*
 * A Glide model loader that accepts every VideoSource, uses the source itself as the cache key and
 * decodes a frame through VideoFrameFetcher.
 */
package h.b.d.c0.loader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import kotlin.jvm.internal.Intrinsics;

public final class VideoFrameLoader implements ModelLoader<VideoSource, Bitmap> {
    @Override
    public ModelLoader.LoadData<Bitmap> buildLoadData(VideoSource model, int width, int height, Options options) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(options, "options");
        // Because the model is the key, its equals and hashCode decide cache hits.
        return new ModelLoader.LoadData<>(model, new VideoFrameFetcher(model));
    }

    @Override
    public boolean handles(VideoSource model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        return true;
    }
}
