/*
 * Declares the one method that fills an ImageViewerFragment's injected fields.
 */
package app.imageviewer;

public interface PreviewInjector {

  void inject(ImageViewerFragment imageViewerFragment);
}
