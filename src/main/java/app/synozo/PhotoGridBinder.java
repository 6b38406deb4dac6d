/*
 * Writes the image loader and content-view logger straight into the fragment's fields;
 * DaggerGridComponent calls both during injection, and neither checks for null.
 */
package app.synozo;

import app.account.FileEntity;
import app.model.ContentViewLogger;
import h.b.d.c0.image.ImageAdapter;

/**
 * Sets the injected fields of {@link SynoZoFragment}.
 */
public final class PhotoGridBinder {

  public static final void bindPhotoSource(SynoZoFragment fragment, ImageAdapter<FileEntity> imageLoader) {
    fragment.imageLoader = imageLoader;
  }

  public static final void bindContentViewLogger(SynoZoFragment fragment, ContentViewLogger answers) {
    fragment.answers = answers;
  }
}
