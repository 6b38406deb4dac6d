/*
 * Sets the fragment's image loader field directly; FolderComponent calls this during injection.
 */
package app.folder.select;

import app.account.FileEntity;
import h.b.d.c0.image.ImageAdapter;

public final class FolderFragmentInjector {
  public static void setImageLoader(FolderFragment instance, ImageAdapter<FileEntity> imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
