/*
 * Shows the entries of a cloud storage listing. Folders and files whose names are not images get a
 * bundled icon. Image files are fetched through Glide with a CloudImageFetcher model built from
 * the storage, the username, the item and the centerCrop option, a model that RemoteModelLoader
 * turns into a stream. Every request gets a TwoLongKey signature, transforms and transitions
 * derived from ImageOptions.
 */
package h.b.d.c0.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.cloud.storage.CloudStorage;
import app.cloud.storage.FileItem;
import app.media.AppRequestBuilder;
import app.media.GlideHelper;
import app.cache.key.TwoLongKey;
import app.activity2.FileNamesKt;
import h.b.d.c0.loader.CloudImageFetcher;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

public final class CloudImageAdapter extends ImageLoaderBase<FileItem> {
    public final CloudStorage storage;
    public final String username;

    public CloudImageAdapter(Context context, CloudStorage cloudStorage, String username) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(cloudStorage, "cloudStorage");
        Intrinsics.checkParameterIsNotNull(username, "username");
        this.storage = cloudStorage;
        this.username = username;
    }

    @Override
    public void load(FileItem t, ImageView view, ImageOptions opt) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(opt, "opt");
        int resId;
        // The folder flag is a boxed Boolean, so it is null-checked before unboxing. Folders get
        // the folder icon with no network request.
        Boolean isFolder = t.isFolder();
        Intrinsics.checkExpressionValueIsNotNull(isFolder, "t.folder");
        if (isFolder.booleanValue()) {
            resId = R.drawable.ic_folder_black_24dp;
        } else {
            String name = t.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "t.name");
            // Only names that isImageFast accepts are fetched remotely; everything else falls
            // through to the generic file icon.
            if (FileNamesKt.isImageFast(name)) {
                loadCloudImage(t, view, opt);
                return;
            }
            resId = R.drawable.ic_insert_drive_file_black_24dp;
        }
        loadResource(resId, view, opt);
    }

    public final void loadCloudImage(FileItem fileItem, ImageView imageView, ImageOptions opt) {
        // The centerCrop option travels inside the fetcher model. The signature pairs
        // last-modified time with size, so a changed remote file misses the cache.
        AppRequestBuilder<Drawable> request = GlideHelper.with(imageView).load(new CloudImageFetcher(this.storage, this.username, fileItem, opt.isCenterCrop())).signature(new TwoLongKey(fileItem.getLastModified(), fileItem.getSize())).transform(getTransform(opt)).transition(getTransitionOptions(opt));
        // When cross-fade is set, it replaces the transition applied just above.
        if (opt.isCrossFade()) {
            request.transition(getCrossFadeTransition());
        }
        // animate picks applyDefaultOptions; otherwise the request gets applyDefaultTransition.
        if (opt.isAnimate()) {
            request.applyDefaultOptions();
        } else {
            request.applyDefaultTransition();
        }
        request.into(imageView);
    }
}
