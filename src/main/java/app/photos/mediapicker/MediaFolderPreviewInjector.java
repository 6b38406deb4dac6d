/*
 * Declares the one method that fills a MediaFolderPreviewFragment's injected fields.
 */
package app.photos.mediapicker;

import io.zalmedor.pipphotos.ui.local.mediapicker.MediaFolderPreviewFragment;

public interface MediaFolderPreviewInjector {

  void inject(MediaFolderPreviewFragment mediaFolderPreviewFragment);
}
