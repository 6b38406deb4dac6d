/*
 * Static entry points into Glide. The View, Fragment and FragmentActivity overloads return the
 * request manager for that owner cast to AppRequestManager, which throws ClassCastException unless
 * Glide is set up to create that class. The Context overload instead returns the Glide singleton
 * itself, and getCacheDir may return null.
 */
package app.media;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;

import java.io.File;

public final class GlideHelper {

    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
