package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import f.d.a.Priority;
import f.d.a.RequestManager;
import f.d.a.TransitionOptions;
import f.d.a.q.Key;
import f.d.a.q.Option;
import f.d.a.q.Transformation;
import f.d.a.q.o.DiskCacheStrategy;
import f.d.a.q.q.d.DownsampleStrategy;
import f.d.a.u.BaseRequestOptions;
import f.d.a.u.RequestListener;

import java.io.File;

/**
 * Narrows every builder method's return type so chains stay typed as AppRequestBuilder; nothing
 * here changes what the super calls do.
 */
public class AppRequestBuilder<TranscodeType>
        extends f.d.a.RequestBuilder<TranscodeType> implements Cloneable {
    public AppRequestBuilder(
            @NonNull f.d.a.Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Every cast below assumes the superclass returns this builder or a clone of it; a builder of
     * another class would throw ClassCastException.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> H() {
        return (AppRequestBuilder<TranscodeType>) super.H();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> I() {
        return (AppRequestBuilder<TranscodeType>) super.I();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> J() {
        return (AppRequestBuilder<TranscodeType>) super.J();
    }

    /**
     * sizeMultiplier must lie between 0.0 and 1.0.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.a(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull Key key) {
        return (AppRequestBuilder<TranscodeType>) super.a(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    /**
     * Passing null is allowed, as the annotation states.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable File model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    /**
     * The Integer model is annotated as a drawable or raw resource id.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@DrawableRes @Nullable @RawRes Integer model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * Generic model overload; the typed overloads above take precedence for Uri, File, Integer and
     * String arguments at compile time.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> a(@Nullable String model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> a(boolean isLocked) {
        return (AppRequestBuilder<TranscodeType>) super.a(isLocked);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> b(boolean retainImmutable) {
        return (AppRequestBuilder<TranscodeType>) super.b(retainImmutable);
    }

    /**
     * The cast works because Object.clone keeps the runtime class.
     */
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Named wrapper around super.d(), for callers that use the named form.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyDefaultOptions() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * Named wrapper around super.e().
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyDefaultTransition() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }
}
