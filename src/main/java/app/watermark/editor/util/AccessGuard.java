package app.watermark.editor.util;

import android.app.Activity;

import app.activity2.ActivityExtensionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs an export action only while the app holds the storage permissions; otherwise asks for them.
 */
public final class AccessGuard {
    /** Request code that ActivityExtensionsKt.requestStoragePermissions uses. */
    public static final int REQUEST_STORAGE = 7533;

    /**
     * Only one action waits at a time; a new request while one is pending replaces it. Being
     * static, it outlives the activity that set it until clear or a result.
     */
    public static Function0<Unit> pending;

    public static void runIfAllowed(Activity activity, Function0<Unit> block) {
        if (ActivityExtensionsKt.hasStoragePermissions(activity)) {
            // Cleared so an older waiting action cannot run on a later permission result.
            pending = null;
            block.invoke();
        } else {
            // Kept until the permission result arrives; it runs only if the check passes then.
            pending = block;
            ActivityExtensionsKt.requestStoragePermissions(activity);
        }
    }

    /**
     * Called by the host activity from onRequestPermissionsResult. The pending action runs only
     * when the permissions are now held; a refusal drops it.
     */
    public static void onPermissionsResult(Activity activity, int requestCode) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        Function0<Unit> block = pending;
        // Cleared before running, so the action runs at most once even if it starts another
        // request.
        pending = null;
        if (block != null && ActivityExtensionsKt.hasStoragePermissions(activity)) {
            block.invoke();
        }
    }

    public static void clear() {
        pending = null;
    }
}
