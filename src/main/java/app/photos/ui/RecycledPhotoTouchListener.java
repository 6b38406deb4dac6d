package app.photos.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch on the view to the gesture detector and returns its result.
 */
public final class RecycledPhotoTouchListener implements View.OnTouchListener {
    public final e.f.n.d_2 detector;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.detector.a(event);
    }

    public RecycledPhotoTouchListener(e.f.n.d_2 detector) {
        this.detector = detector;
    }
}
