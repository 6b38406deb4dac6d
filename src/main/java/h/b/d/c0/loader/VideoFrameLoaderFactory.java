/*
 * Gives Glide a new, stateless VideoFrameLoader on each build call, so teardown has nothing to
 * release.
 */
package h.b.d.c0.loader;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import kotlin.jvm.internal.Intrinsics;

public final class VideoFrameLoaderFactory implements ModelLoaderFactory<VideoSource, Bitmap> {
    @Override
    public ModelLoader<VideoSource, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkParameterIsNotNull(multiFactory, "multiFactory");
        return new VideoFrameLoader();
    }

    @Override
    public void teardown() {
    }
}
