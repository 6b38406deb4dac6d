/*
 * Static setters writing the image loader and the content-view logger into a
 * LocalPhotoViewActivity; the logger goes into the field named answers.
 */
package app.filepreview;

import app.account.FileEntity;
import app.model.ContentViewLogger;
import h.b.d.c0.image.ImageAdapter;
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity;

public final class LocalPhotoViewFieldInjector {
  public static void setImageLoader(LocalPhotoViewActivity instance,
      ImageAdapter<FileEntity> imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAnswers(LocalPhotoViewActivity instance, ContentViewLogger answers) {
    instance.answers = answers;
  }
}
