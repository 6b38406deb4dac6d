package app.theme;

/**
 * Splits '/'-separated paths, as MediaStore's _data column holds them.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The last segment of the path, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; a trailing '/' is
     * ignored, so "/sdcard/DCIM/" gives "DCIM".
     */
    public static String getName(String path) {
        int end = path.length();
        // At least one character is kept, so "/", "///" and "" all give an empty name. A path
        // without any '/' is returned whole.
        while (end > 1 && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(path.lastIndexOf('/', end - 1) + 1, end);
    }
}
