package app.media;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import e.l.d.FragmentActivity;
import f.d.a.Glide;

import java.io.File;

/**
 * Static entry points that cast the library's request managers to AppRequestManager.
 */
public final class GlideHelper {

    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.a(context);
    }

    /**
     * The cast throws ClassCastException unless the library is set to create AppRequestManager
     * instances.
     */
    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.a(view);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.a(fragment);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.a(activity);
    }

    /**
     * May return null, so callers must check before using the directory.
     */
    @Nullable
    public static File getCacheDir(@NonNull Context context) {
        return Glide.c(context);
    }
}
