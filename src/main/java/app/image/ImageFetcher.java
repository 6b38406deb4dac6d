/*
 * Glide-backed big-image loader that, for existing local files, keys Glide's cache on the file's
 * modification time and size; every other URI goes through the parent's loading.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import app.cache.key.TwoLongKey;

import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import java.io.File;

public class ImageFetcher extends GlideImageLoader {

  public ImageFetcher(Context context) {
    super(context, null);
  }

  public static GlideImageLoader create(Context context) {
    return new ImageFetcher(context);
  }

  @Override
  public void downloadImageInto(final Uri uri,
                final Target<File> target) {
    String scheme = uri.getScheme();
    String path = uri.getPath();

    if ("file".equals(scheme) && path != null) {
      File file = new File(path);
      if (file.exists()) {
        // When the file is rewritten, its time or length changes, so the new signature forces a
        // fresh load instead of returning a stale cached copy.
        TwoLongKey signature = new TwoLongKey(file.lastModified(), file.length());

        mRequestManager.downloadOnly().load(uri)
            .signature(signature).into(target);
        return;
      }
    }

    super.downloadImageInto(uri, target);
  }

}
