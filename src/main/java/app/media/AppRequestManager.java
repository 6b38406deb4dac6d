package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import f.d.a.RequestManager;
import f.d.a.r.Lifecycle;
import f.d.a.r.RequestManagerTreeNode;
import f.d.a.u.RequestOptions;

import java.io.File;

/**
 * The default extended {@link RequestManager}.
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            @NonNull f.d.a.Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each override casts what the superclass returns; this works only because the class-based
     * factory below always creates AppRequestBuilder.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> a() {
        return (AppRequestBuilder<Bitmap>) super.a();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> b() {
        return (AppRequestBuilder<Drawable>) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.a(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> f() {
        return (AppRequestBuilder<File>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.a(file);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.a(model);
    }

    /**
     * Has its own name rather than an overload of a, so it isn't confused with a(Object) for
     * String models.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Every typed builder comes from here, and the casts above depend on that; d and e are
     * inherited fields passed straight to the constructor.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(d, this, resourceClass, e);
    }

    /**
     * Wraps plain RequestOptions in AppRequestOptions before storing them, so options read back
     * from the superclass have the subclass type.
     */
    @Override
    public void a(@NonNull RequestOptions options) {
        options = options instanceof AppRequestOptions
                ? options : new AppRequestOptions().a(options);
        super.a(options);
    }
}
