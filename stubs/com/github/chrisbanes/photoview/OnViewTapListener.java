// Stand-in for com.github.chrisbanes:PhotoView (not served by the registry): OnViewTapListener.
package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Told of a single tap anywhere on the view, with the tap position in view coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
