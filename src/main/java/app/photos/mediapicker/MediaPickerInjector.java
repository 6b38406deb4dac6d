/*
 * Declares the one method that fills a media picker activity's injected fields.
 */
package app.photos.mediapicker;

public interface MediaPickerInjector {

  void inject(
      io.zalmedor.pipphotos.ui.local.mediapicker.MediaPickerActivity mediaPickerActivity);
}
