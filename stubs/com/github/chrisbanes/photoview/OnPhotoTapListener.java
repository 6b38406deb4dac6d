// Stand-in for com.github.chrisbanes:PhotoView (not served by the registry): OnPhotoTapListener.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on the shown image, with the tap position as fractions (0..1) of the image.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
