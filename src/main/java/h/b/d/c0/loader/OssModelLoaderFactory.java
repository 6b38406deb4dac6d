/*
 * Glide calls this factory to get an OssModelLoader; each build call returns a new loader, and the
 * factory keeps no state.
 */
package h.b.d.c0.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

public final class OssModelLoaderFactory implements ModelLoaderFactory<String, InputStream> {
    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
        Intrinsics.checkParameterIsNotNull(multiFactory, "multiFactory");
        return new OssModelLoader();
    }

    /**
     * Nothing to release, since the factory holds no resources.
     */
    @Override
    public void teardown() {
    }
}
