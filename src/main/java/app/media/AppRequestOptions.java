package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.d.a.Priority;
import f.d.a.q.Key;
import f.d.a.q.Option;
import f.d.a.q.Transformation;
import f.d.a.q.o.DiskCacheStrategy;
import f.d.a.q.q.d.DownsampleStrategy;
import f.d.a.u.BaseRequestOptions;
import f.d.a.u.RequestOptions;

/**
 * The default extended {@link RequestOptions}.
 */
public final class AppRequestOptions extends RequestOptions
        implements Cloneable {

    /**
     * G changes this object in place and returns it, unlike the other overrides, which return the
     * result of the super call.
     */
    @NonNull
    @Override
    public AppRequestOptions G() {
        super.G();
        return this;
    }

    /**
     * Each override only narrows the return type so chained calls keep AppRequestOptions; the cast
     * holds only while the superclass returns this same runtime type.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions H() {
        return (AppRequestOptions) super.H();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions I() {
        return (AppRequestOptions) super.I();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions J() {
        return (AppRequestOptions) super.J();
    }

    /**
     * sizeMultiplier must lie between 0.0 and 1.0, as the annotation states.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.a(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Key key) {
        return (AppRequestOptions) super.a(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions a(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * Merges another options object into this one; AppRequestManager relies on it to turn plain
     * RequestOptions into AppRequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(boolean isLocked) {
        return (AppRequestOptions) super.a(isLocked);
    }

    @Override
    @NonNull
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b(boolean retainImmutable) {
        return (AppRequestOptions) super.b(retainImmutable);
    }

    /**
     * The cast works because Object.clone keeps the runtime class.
     */
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }
}
