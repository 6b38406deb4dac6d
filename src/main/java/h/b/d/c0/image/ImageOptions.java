/*
 * Holds the settings for one image request, built by chaining setters that each return this. The
 * fragment and activity are held through WeakReference, so the options never keep a screen alive,
 * and their getters return null once it is collected. Resource ids use -1 for unset, animate
 * defaults to true, and headers accumulate in insertion order.
 */
package h.b.d.c0.image;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageOptions {
    private static final Companion Companion = new Companion(null);
    /**
     * Null until activity() is called; getActivity then returns null as well.
     */
    public WeakReference<FragmentActivity> activityRef;
    /**
     * True by default, so adapters take the animated path unless animate(false) is called.
     */
    public boolean animate = true;
    public boolean centerCrop;
    public boolean crossFade;
    /**
     * -1 means no error drawable has been chosen; the same holds for placeholderResId.
     */
    public int errorResId = -1;

    /**
     * Final and insertion-ordered. headers() adds to this map rather than replacing it.
     */
    public final Map<String, String> headers = new LinkedHashMap();
    public WeakReference<Fragment> fragmentRef;
    public int placeholderResId = -1;
    public Drawable placeholder;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Returns null both when no fragment was set and when the fragment has already been garbage
     * collected.
     */
    public final Fragment getFragment() {
        WeakReference reference = this.fragmentRef;
        return reference != null ? (Fragment) reference.get() : null;
    }

    public final FragmentActivity getActivity() {
        WeakReference reference = this.activityRef;
        return reference != null ? (FragmentActivity) reference.get() : null;
    }


    public final int getPlaceholderResId() {
        return this.placeholderResId;
    }

    public final Drawable getPlaceholder() {
        return this.placeholder;
    }

    public final int getErrorResId() {
        return this.errorResId;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final boolean isAnimate() {
        return this.animate;
    }

    public final boolean isCenterCrop() {
        return this.centerCrop;
    }

    public final boolean isCrossFade() {
        return this.crossFade;
    }

    /**
     * The value is not checked; passing -1 returns the option to unset.
     */
    public final ImageOptions placeholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public final ImageOptions placeholder(Drawable placeholder) {
        Intrinsics.checkParameterIsNotNull(placeholder, "placeholder");
        this.placeholder = placeholder;
        return this;
    }

    public final ImageOptions errorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public final ImageOptions fragment(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragmentRef = new WeakReference(fragment);
        return this;
    }

    public final ImageOptions activity(FragmentActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activityRef = new WeakReference(activity);
        return this;
    }

    /**
     * Merges into the existing map: a repeated key takes the new value. For example, {A:1}
     * followed by {A:2,B:3} gives {A:2,B:3}.
     */
    public final ImageOptions headers(Map<String, String> headers) {
        Intrinsics.checkParameterIsNotNull(headers, "headers");
        this.headers.putAll(headers);
        return this;
    }

    public final ImageOptions animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public final ImageOptions centerCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public final ImageOptions crossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }
}
