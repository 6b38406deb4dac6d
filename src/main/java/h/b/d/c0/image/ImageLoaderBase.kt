/*
 * Base for Glide loaders that fill an ImageView from a resource id, a Uri, a path string or a Uri
 * wrapped in UriKey. The constructor caps the target size at 1.5 times the screen. Each Uri, path
 * or UriKey load picks a request manager from the options and overrides the size through
 * resolveWidth and resolveHeight. It then passes through applyOptions for transition, defaults,
 * placeholder and signature before loading into the view.
 */
package h.b.d.c0.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import app.media.AppRequestBuilder
import app.media.GlideHelper
import app.theme.LogUtils
import h.b.d.c0.loader.UriKey
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

abstract class ImageLoaderBase<T>(
    context: Context
) : ImageAdapter<T> {

    private val tag = ImageLoaderBase::class.java.simpleName
    private val maxWidth: Int
    private val maxHeight: Int

    init {
        // The limits are 1.5 times the default display's pixels, so a 1080 x 2400 screen gives
        // 1620 x 3600.
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // 最大宽度
        maxWidth = (displayMetrics.widthPixels * 1.5).toInt()
        // 最大高度
        maxHeight = (displayMetrics.heightPixels * 1.5).toInt()
        LogUtils.logInfo(tag, "init: maxWidth $maxWidth maxHeight $maxHeight")
    }

    /**
     * Uses opt.errorResId when it is set (not Int.MIN_VALUE) and no larger than maxWidth,
     * otherwise maxWidth. With maxWidth 1620, 800 stays 800 and 2000 becomes 1620.
     */
    fun resolveWidth(opt: ImageOptions) = if (opt.errorResId != Int.MIN_VALUE && opt.errorResId <= maxWidth) {
        opt.errorResId
    } else {
        maxWidth
    }

    /**
     * Height follows the same rule, using opt.placeholderResId capped at maxHeight.
     */
    fun resolveHeight(opt: ImageOptions) = if (opt.placeholderResId != Int.MIN_VALUE && opt.placeholderResId <= maxHeight) {
        opt.placeholderResId
    } else {
        maxHeight
    }

    private fun createCrossFadeOptions(): DrawableTransitionOptions {
        return DrawableTransitionOptions.withCrossFade()
    }

    fun getCrossFadeTransition(): DrawableTransitionOptions = createCrossFadeOptions()

    fun getTransform(opt: ImageOptions): BitmapTransformation = if (opt.centerCrop) CenterCrop() else FitCenter()

    /**
     * A bare DrawableTransitionOptions sets no cross-fade, so the image simply appears.
     */
    fun getTransitionOptions(opt: ImageOptions): DrawableTransitionOptions =
        if (opt.animate) createCrossFadeOptions() else DrawableTransitionOptions()

    fun loadVideoFrame(path: String, view: ImageView, opt: ImageOptions, signature: Key?) {
        // Video frames take the same route as path loads, with the same size cap and options.
        loadPath(path, view, opt, signature)
    }

    open fun loadResource(@DrawableRes @RawRes resourceId: Int, view: ImageView, opt: ImageOptions) {
        // Resource loads skip the size override, placeholder and signature, and only crossFade is
        // honoured.
        var requestBuilder = if (opt.crossFade) {
            GlideHelper.with(view)
                .load(resourceId)
                .transition(createCrossFadeOptions())
        } else {
            GlideHelper.with(view)
                .load(resourceId)
        }
        requestBuilder.into(view)
    }

    fun loadUri(
        contentUri: Uri,
        view: ImageView,
        opt: ImageOptions,
        signature: Key? = null
    ) {
        // The activity wins over the fragment, and the view is the fallback. clear repeats this
        // order, so it goes through the same kind of request manager as the load.
        val requestManager = when {
            opt.activity != null -> GlideHelper.with(opt.activity!!)
            opt.fragment != null -> GlideHelper.with(opt.fragment!!)
            else -> GlideHelper.with(view)
        }
        val requestBuilder = requestManager.load(contentUri).override(
            resolveWidth(opt),
            resolveHeight(opt)
        )
        applyOptions(requestBuilder, opt, signature)
        requestBuilder.into(view)
    }

    override fun clear(view: ImageView, opt: ImageOptions){
        val requestManager = when {
            opt.activity != null -> GlideHelper.with(opt.activity!!)
            opt.fragment != null -> GlideHelper.with(opt.fragment!!)
            else -> GlideHelper.with(view)
        }
        requestManager.clear(view)
    }

    private fun applyOptions(requestBuilder: AppRequestBuilder<Drawable>, opt: ImageOptions, signature: Key?){
        // The crossFade transition is set first, and then animate chooses between the two default
        // setups on the same builder.
        if (opt.crossFade) {
            requestBuilder.transition(createCrossFadeOptions())
        }

        if (opt.animate) {
            requestBuilder.applyDefaultOptions()
        } else {
            requestBuilder.applyDefaultTransition()
        }

        // The placeholder is set on every call, even when opt.placeholder is null.
        requestBuilder.placeholder(opt.placeholder)

        // A signature, when given, is mixed into Glide's cache key, so changed content under the
        // same model is not served from the old cache entry.
        signature?.also { requestBuilder.signature(it) }
    }

    fun loadPath(path: String, view: ImageView, opt: ImageOptions, signature: Key?) {
        val requestManager = when {
            opt.activity != null -> GlideHelper.with(opt.activity!!)
            opt.fragment != null -> GlideHelper.with(opt.fragment!!)
            else -> GlideHelper.with(view)
        }
        val requestBuilder = requestManager.loadString(path).override(
            resolveWidth(opt),
            resolveHeight(opt)
        )
        applyOptions(requestBuilder, opt, signature)
        requestBuilder.into(view)
    }


    fun loadUriCached(contentUri: Uri, view: ImageView, opt: ImageOptions, signature: Key?) {
        val requestManager = when {
            opt.activity != null -> GlideHelper.with(opt.activity!!)
            opt.fragment != null -> GlideHelper.with(opt.fragment!!)
            else -> GlideHelper.with(view)
        }
        // Wrapping the Uri in UriKey makes the model a Key whose disk-cache digest is the Uri
        // string.
        val requestBuilder: AppRequestBuilder<Drawable> = requestManager.load(UriKey(contentUri)).override(
            resolveWidth(opt),
            resolveHeight(opt)
        )
        applyOptions(requestBuilder, opt, signature)
        requestBuilder.into(view)
    }
}
