package app.wallpaper;

import android.os.Build;

/**
 * Tells OnePlus devices apart, whose gallery has its own set-wallpaper screen.
 */
public final class OnePlusUtils {

  private OnePlusUtils() {
  }

  public static boolean isOnePlus() {
    // Either field may carry the name, and the match ignores case.
    return "OnePlus".equalsIgnoreCase(Build.MANUFACTURER) || "OnePlus".equalsIgnoreCase(Build.BRAND);
  }
}
