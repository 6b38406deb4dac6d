/*
 * Produces a still frame from a video for Glide. loadData opens the source path with
 * MediaMetadataRetriever using the application instance, takes one frame and hands the Bitmap to
 * the callback.
 */
package h.b.d.c0.loader;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import io.zalmedor.pipphotos.PhotosApp;

import kotlin.jvm.internal.Intrinsics;

public final class VideoFrameFetcher implements DataFetcher<Bitmap> {
    public final VideoSource source;

    public VideoFrameFetcher(VideoSource model) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.source = model;
    }

    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Bitmap> callback) {
        Intrinsics.checkParameterIsNotNull(priority, "priority");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The retriever is released once the load has succeeded or failed.
            retriever.setDataSource(PhotosApp.Companion.getInstance(), this.source.getPath());
            // With no time argument, the platform chooses the frame. The result goes to
            // onDataReady as is, even if it is null.
            Bitmap bitmap = retriever.getFrameAtTime();
            callback.onDataReady(bitmap);
        } catch (Exception e) {
            // Failures while opening or decoding go to onLoadFailed and are never thrown.
            callback.onLoadFailed(e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        // Glide is told that the frame is local data.
        return DataSource.LOCAL;
    }
}
