package app.image;

import android.content.Context;
import android.net.Uri;

import app.cache.key.TwoLongKey;

import f.d.a.u.j.i_2;

import java.io.File;

public class ImageFetcher extends f.g.b.a.d.b.a {

  public ImageFetcher(Context context) {
    super(context, null);
  }

  public static f.g.b.a.d.b.a create(Context context) {
    return new ImageFetcher(context);
  }

  /**
   * Local files get a signature built from modification time and size, so a changed file is
   * fetched again instead of being served from cache.
   */
  @Override
  public void a(final Uri uri,
                final i_2<File> target) {
    String scheme = uri.getScheme();
    String path = uri.getPath();

    // Any other scheme, or a file that does not exist, goes through the default loading path.
    if ("file".equals(scheme) && path != null) {
      File file = new File(path);
      if (file.exists()) {
        TwoLongKey signature = new TwoLongKey(file.lastModified(), file.length());

        a_4.f().a(uri)
            .a(signature).a(target);
        return;
      }
    }

    super.a(uri, target);
  }

}
