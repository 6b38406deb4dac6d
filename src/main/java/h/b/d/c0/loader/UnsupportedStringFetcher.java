/*
 * A DataFetcher paired with "oss:" string models. It only null-checks its model and does not keep
 * it. Every method throws UnsupportedOperationException, so any load that reaches it ends in that
 * exception.
 */
package h.b.d.c0.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

public final class UnsupportedStringFetcher implements DataFetcher<InputStream> {
    public UnsupportedStringFetcher(String model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
    }

    @Override
    public Class<InputStream> getDataClass() {
        throw new UnsupportedOperationException("Not implemented: getDataClass");
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Intrinsics.checkParameterIsNotNull(priority, "priority");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // This throws rather than calling callback.onLoadFailed, so the error leaves loadData as
        // an exception.
        throw new UnsupportedOperationException("Not implemented: loadData");
    }

    @Override
    public void cleanup() {
        throw new UnsupportedOperationException("Not implemented: cleanup");
    }

    @Override
    public void cancel() {
        throw new UnsupportedOperationException("Not implemented: cancel");
    }

    @Override
    public DataSource getDataSource() {
        throw new UnsupportedOperationException("Not implemented: getDataSource");
    }
}
