/*
 * Declares the one method that fills a selected media files preview fragment's injected fields.
 */
package app.photos.mediapicker;

public interface SelectedPreviewInjector {

  void inject(
      io.zalmedor.pipphotos.ui.local.mediapicker.SelectedMediaFilesPreviewFragment
          selectedMediaFilesPreviewFragment);
}
