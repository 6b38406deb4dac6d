/*
 * Declares the single entry point that fills an image viewer activity's injected fields.
 */
package app.imageviewer;

import io.zalmedor.pipphotos.ui.local.imageviewer.ImageViewerActivity;

public interface ImageViewerInjector {

  void inject(ImageViewerActivity imageViewerActivity);
}
