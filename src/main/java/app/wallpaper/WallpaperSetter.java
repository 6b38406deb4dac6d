/*
 * Opens a chooser for setting an image as the wallpaper. setWallpaper builds an intent for the
 * given URI and hands it to a background thread. That thread checks that some activity can handle
 * the intent and starts the chooser, or shows a toast when none can or starting fails.
 */
package app.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import app.activity2.ActivityExtensionsKt;
import app.activity2.FileUtilsKt;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperSetter {

  public static final WallpaperSetter INSTANCE = new WallpaperSetter();

  public final void setWallpaper(Activity activity, Uri uri) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(uri, "uri");
    Intent intent;

    // On OnePlus devices the intent names the OnePlus gallery's wallpaper activity explicitly,
    // with a generic image type; elsewhere it uses the crop-and-set action with the URI's own MIME
    // type.
    if (OnePlusUtils.isOnePlus()) {
      intent = new Intent();
      intent.setAction(Intent.ACTION_ATTACH_DATA);
      intent.setDataAndType(uri, "image/*");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      // Read permission on the URI is granted to whichever app receives the intent.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setComponent(
          new ComponentName("com.oneplus.gallery",
              "com.oneplus.gallery2.SetWallpaperActivity"));
    } else {
      intent = new Intent();
      intent.setAction("android.service.wallpaper.CROP_AND_SET_WALLPAPER");
      intent.setDataAndType(uri, FileUtilsKt.getMimeTypeFromUri(activity, uri));
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    Thread thread = new Thread(new ChooserRunnable(activity, intent));
    thread.start();
  }

  private static final class ChooserRunnable implements Runnable {

    private final Activity activity;

    private final Intent intent;

    public ChooserRunnable(Activity activity, Intent intent) {
      this.activity = activity;
      this.intent = intent;
    }

    @Override
    public final void run() {
      Activity activity = this.activity;

      try {
        // resolveActivity returns null when no installed activity matches, which selects the toast
        // branch.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
          activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.pp_common_action_set_wallpaper)));
        } else {
          ActivityExtensionsKt.showToast(activity, R.string.pp_error_no_apps);
        }
      } catch (RuntimeException e2) {
        ActivityExtensionsKt.showErrorToast(activity, e2);
      }
    }
  }


}
