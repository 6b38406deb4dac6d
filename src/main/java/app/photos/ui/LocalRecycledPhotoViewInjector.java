/*
 * Contract for filling a LocalRecycledPhotoViewActivity's injected fields;
 * LocalRecycledPhotoViewComponentImpl implements it.
 */
package app.photos.ui;

import io.zalmedor.pipphotos.ui.localrecycledphotoview.LocalRecycledPhotoViewActivity;

public interface LocalRecycledPhotoViewInjector {
  void injectActivity(LocalRecycledPhotoViewActivity activity);
}
