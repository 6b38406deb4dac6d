/*
 * Classifies storage paths. It recognizes removable-volume roots of the form /storage/XXXX-XXXX
 * and reduces any path to the volume root it lives under.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class StoragePathUtils {
    public static final StoragePathUtils INSTANCE = new StoragePathUtils();
    /**
     * Matches the whole string only: "/storage/1A2B-3C4D" matches, but the same root with a
     * trailing slash or a subfolder does not.
     */
    public static final Pattern sdOtgPattern = Pattern.compile("^/storage/[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$");

    /**
     * Returns the first matching entry in array order, or null when none matches or the array is
     * empty.
     */
    public static final String findSdOtgPath(String[] paths) {
        Intrinsics.checkParameterIsNotNull(paths, "paths");
        for (String str : paths) {
            if (sdOtgPattern.matcher(str).matches()) {
                return str;
            }
        }
        return null;
    }

    /**
     * The storage root holding a path, e.g. "/storage/1A2B-3C4D" for "/storage/1A2B-3C4D/DCIM/a.jpg"
     * and "/storage/emulated/0" for internal storage; "/" for any other path.
     */
    public static final String getStorageId(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        // A leading slash makes segments[0] empty. "/storage/emulated" yields only three segments,
        // so it falls to the second branch and returns itself.
        String[] segments = path.split("/");
        if (segments.length > 3 && "storage".equals(segments[1]) && "emulated".equals(segments[2])) {
            return "/storage/emulated/" + segments[3];
        }
        if (segments.length > 2 && "storage".equals(segments[1])) {
            return "/storage/" + segments[2];
        }
        return "/";
    }

    public static final boolean isSdOtgPath(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        return sdOtgPattern.matcher(path).matches();
    }
}
