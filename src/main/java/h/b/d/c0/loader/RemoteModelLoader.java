/*
 * A Glide model loader for CloudImageFetcher models: the model is its own cache key, and
 * RemoteStreamFetcher reads its bytes.
 */
package h.b.d.c0.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

public final class RemoteModelLoader implements ModelLoader<CloudImageFetcher, InputStream> {
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(CloudImageFetcher model, int width, int height, Options options) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(options, "options");
        return new ModelLoader.LoadData<>(model, new RemoteStreamFetcher(model));
    }

    @Override
    public boolean handles(CloudImageFetcher model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Accepts every CloudImageFetcher, so all such models are routed here.
        return true;
    }
}
