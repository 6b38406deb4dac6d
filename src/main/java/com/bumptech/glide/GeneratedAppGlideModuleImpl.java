// Written in place of the class Glide's annotation processor generates for the app: AppRequestManager as request manager, the app's model loaders registered.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.media.AppRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import h.b.d.c0.loader.CloudImageFetcher;
import h.b.d.c0.loader.OssModelLoaderFactory;
import h.b.d.c0.loader.RemoteModelLoaderFactory;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * Glide loads this class by name through reflection, so no code refers to it directly.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Glide passes a context here; nothing in this module needs it.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend puts these factories ahead of Glide's built-in loaders for the same model and
        // data classes, so every String model is offered to OssModelLoaderFactory before the
        // default String loaders.
        registry.prepend(CloudImageFetcher.class, InputStream.class, new RemoteModelLoaderFactory());
        registry.prepend(String.class, InputStream.class, new OssModelLoaderFactory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false stops Glide from scanning the manifest for GlideModule entries.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every RequestManager Glide creates, e.g. through Glide.with(activity), is built here, so
        // its result can be cast to AppRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
