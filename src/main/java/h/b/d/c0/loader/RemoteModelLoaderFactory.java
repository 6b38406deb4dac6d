/*
 * Gives Glide a new RemoteModelLoader on each build call; because the factory keeps no state,
 * teardown has nothing to release.
 */
package h.b.d.c0.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

public final class RemoteModelLoaderFactory implements ModelLoaderFactory<CloudImageFetcher, InputStream> {
    @Override
    public ModelLoader<CloudImageFetcher, InputStream> build(MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkParameterIsNotNull(multiFactory, "multiFactory");
        return new RemoteModelLoader();
    }

    @Override
    public void teardown() {
    }
}
