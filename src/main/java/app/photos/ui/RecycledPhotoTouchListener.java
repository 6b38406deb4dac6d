/*
 * Forwards every touch event to a gesture detector and returns the detector's result, so the view
 * consumes an event only when the detector handled it.
 */
package app.photos.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public final class RecycledPhotoTouchListener implements View.OnTouchListener {
    public final GestureDetectorCompat detector;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    public RecycledPhotoTouchListener(GestureDetectorCompat detector) {
        this.detector = detector;
    }
}
