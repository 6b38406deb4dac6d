/*
 * Gives every ImageLoader.Callback method an empty body, so a subclass overrides only the download
 * events it cares about; the class is abstract and holds no state.
 */
package app.activity2;

import java.io.File;

import com.github.piasy.biv.loader.ImageLoader;

public abstract class DownloadListenerAdapter implements ImageLoader.Callback {

    @Override
    public void onProgress(int progress) {}

    @Override
    public void onCacheMiss(int type, File file) {}

    @Override
    public void onStart() {}

    @Override
    public void onFinish() {}

    @Override
    public void onCacheHit(int type, File file) {}

    @Override
    public void onSuccess(File file) {}

    @Override
    public void onFail(Exception e) {}
}
