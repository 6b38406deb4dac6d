/*
 * Streams a cloud file for Glide. loadData opens either a thumbnail stream or a full download for
 * the model's file path on the model's storage and hands it to the callback. cleanup later closes
 * that stream. The stream field carries it between those two calls.
 */
package h.b.d.c0.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

public final class RemoteStreamFetcher implements DataFetcher<InputStream> {
    public final CloudImageFetcher model;
    /**
     * Null until loadData has opened a stream; cleanup closes it only when it is set.
     */
    public InputStream stream;

    public RemoteStreamFetcher(CloudImageFetcher model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.model = model;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        Intrinsics.checkParameterIsNotNull(priority, "priority");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        try {
            // The model's thumbnail flag chooses between getThumbnails and a full download of the
            // same path.
            if (this.model.isThumbnail()) {
                this.stream = this.model.getStorage().getThumbnails(this.model.getFileItem().getPath());
            } else {
                this.stream = this.model.getStorage().download(this.model.getFileItem().getPath());
            }
            callback.onDataReady(this.stream);
        } catch (Exception e) {
            // Any failure from storage, checked or not, goes to Glide through onLoadFailed instead
            // of being thrown.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        try {
            if (this.stream != null) {
                InputStream inputStream = this.stream;
                if (inputStream == null) {
                    Intrinsics.throwNpe();
                }
                inputStream.close();
            }
        } catch (IOException e) {
            // An IOException from close leaves cleanup undeclared, through rethrow.
            throw rethrow(e);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came over the network, which Glide uses when deciding what
        // to cache on disk.
        return DataSource.REMOTE;
    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
