/*
 * Entry point through which a LocalPhotoViewActivity receives its dependencies.
 */
package app.filepreview;

import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity;

public interface LocalPhotoViewInjector {
  void inject(LocalPhotoViewActivity activity);
}
