/*
 * Declares the one method that fills a media files fragment's injected fields.
 */
package app.photos.mediapicker;

public interface MediaFilesInjector {

  void inject(
      io.zalmedor.pipphotos.ui.local.mediapicker.MediaFilesFragment mediaFilesFragment);
}
