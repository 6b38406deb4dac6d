/*
 * Shows a drawable through an image matrix that a two-finger pinch zooms and a two-finger drag
 * pans. onLayout fits the image into the view each time the drawable's intrinsic size changes,
 * which sets minScale, maxScale and viewRect. viewRect is the fitted image area that later
 * gestures must keep covered. onTouchEvent passes events to both detectors; each gesture handler
 * edits currentImageMatrix, applies the opposite change to initialImageMatrix, calls
 * clampTranslation, then hands the matrix to setImageMatrix. Turning debug on draws outlines of
 * the tracked rectangles over the image.
 */
package io.zalmedor.imageeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.doodle.ImageProcessor;

import androidx.core.graphics.drawable.DrawableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class GestureImageView extends AppCompatImageView {

    public static final class Companion {

        public Companion() {}

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    /**
     * Upper zoom bound, set in onLayout to four times minScale; onScale clamps each step so
     * getScale does not pass it.
     */
    public float maxScale;

    /**
     * Fit scale computed in onLayout; the lower zoom bound, at which the image exactly fills
     * viewRect.
     */
    public float minScale;

    public final Paint bluePaint;

    /**
     * Image-to-view transform given to setImageMatrix; it only ever receives translations and
     * uniform scales, so value 0 of the matrix is the zoom read by getScale.
     */
    public final Matrix currentImageMatrix;

    public boolean debug;

    public final GestureDetector gestureDetector;

    /**
     * Intrinsic height of the drawable, 0 when there is none; onLayout compares it with the
     * previous value to decide whether to refit.
     */
    public int imageHeight;

    /**
     * Drawable bounds in its own pixel coordinates, from (0,0) to its intrinsic size; the source
     * rect for every mapRect call.
     */
    public final RectF imageRect;

    public int imageWidth;

    /**
     * Kept equal to the inverse of currentImageMatrix: every post-operation there is paired with
     * the opposite pre-operation here, so this matrix maps view points back to image pixels.
     */
    public final Matrix initialImageMatrix;

    /**
     * Scratch buffer for Matrix.getValues in getScale, reused on every scale event.
     */
    public final float[] matrixValues;

    /**
     * Scratch result of mapping imageRect through currentImageMatrix; clampTranslation and onDraw
     * refill it before each use.
     */
    public final RectF mappedRect;

    public final Paint redPaint;

    public final ScaleGestureDetector scaleDetector;

    public final Paint greenPaint;

    /**
     * Image area in view coordinates at the fitted scale, set once per refit; clampTranslation
     * keeps the zoomed image covering this rect, which can be smaller than the view on one axis.
     */
    public final RectF viewRect;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialImageMatrix = new Matrix();
        currentImageMatrix = new Matrix();
        matrixValues = new float[9];
        imageRect = new RectF();
        viewRect = new RectF();
        mappedRect = new RectF();

        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.STROKE);
        // The green and blue paints copy this paint, so they share its antialiasing, stroke style
        // and stroke width.
        redPaint.setStrokeWidth(ImageProcessor.INSTANCE.toPixels(2f));

        greenPaint = new Paint(redPaint);
        greenPaint.setColor(Color.GREEN);

        bluePaint = new Paint(redPaint);
        bluePaint.setColor(Color.BLUE);

        // ImageView applies the image matrix only in MATRIX mode, and the setScaleType override
        // accepts no other mode.
        setScaleType(ScaleType.MATRIX);

        scaleDetector =
            new ScaleGestureDetector(
                context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // z is true when zooming in is still allowed: the scale is below maxScale
                        // and the span is growing.
                        boolean z = false;
                        float factor = detector.getScaleFactor();
                        float scale = GestureImageView.this.getScale();
                        if (scale < GestureImageView.this.maxScale && factor > 1.0f) {
                            z = true;
                        }
                        // Only scale further while still inside the allowed range
                        if (!z
                                && (scale <= GestureImageView.this.minScale || factor >= 1.0f)) {
                            // Ignored cases are zooming in at or above maxScale, a factor of
                            // exactly 1, and zooming out at or below minScale; returning true
                            // still makes the detector measure the next factor from the current
                            // span instead of accumulating the skipped change.
                            return true;
                        }
                        // Clamp the step so the result lands exactly on a bound; e.g. scale 1.9,
                        // maxScale 2 and factor 1.1 would give 2.09, so factor becomes 2 / 1.9 ≈
                        // 1.053.
                        if (scale * factor < GestureImageView.this.minScale) {
                            factor = GestureImageView.this.minScale / scale;
                        }
                        if (scale * factor > GestureImageView.this.maxScale) {
                            factor = GestureImageView.this.maxScale / scale;
                        }
                        Matrix currentImageMatrix = GestureImageView.this.getCurrentImageMatrix();
                        float f = factor;
                        float f2 = factor;
                        // Zooming about the fingers' focus point keeps the content under them in
                        // place.
                        currentImageMatrix.postScale(
                                f,
                                f2,
                                detector.getFocusX(),
                                detector.getFocusY());
                        Matrix initialImageMatrix = GestureImageView.this.getInitialImageMatrix();
                        float f3 = 1;
                        float inverseScale = f3 / factor;
                        // Pre-scaling by 1/factor about the same focus keeps initialImageMatrix
                        // the inverse of the updated currentImageMatrix.
                        initialImageMatrix.preScale(
                                inverseScale,
                                inverseScale,
                                detector.getFocusX(),
                                detector.getFocusY());
                        // Zooming out about an off-centre focus can pull an edge inside viewRect,
                        // so the clamp runs before the matrix is applied.
                        GestureImageView.this.clampTranslation();
                        Matrix currentImageMatrix2 = GestureImageView.this.getCurrentImageMatrix();
                        GestureImageView.this.setImageMatrix(currentImageMatrix2);
                        return true;
                    }
                });

        gestureDetector =
            new GestureDetector(
                context,
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        Log.d("GestureImageView", "onDown: ");
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        Log.d("GestureImageView", "onFling: ");
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        Log.d("GestureImageView", "onLongPress: ");
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        Log.d("GestureImageView", "onScroll: e1 " + e1.getPointerCount() + ", e2 " + e2.getPointerCount());
                        // Two-finger drag pans the image
                        if (e2.getPointerCount() == 2) {
                            // distanceX and distanceY are the previous position minus the current
                            // one, so negating them moves the image with the fingers; the
                            // un-negated values are prepended to initialImageMatrix to keep it the
                            // inverse.
                            GestureImageView.this.getCurrentImageMatrix().postTranslate(-distanceX, -distanceY);
                            GestureImageView.this.getInitialImageMatrix().preTranslate(distanceX, distanceY);
                            GestureImageView.this.clampTranslation();
                            GestureImageView.this.setImageMatrix(GestureImageView.this.getCurrentImageMatrix());
                        }
                        return true;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                        Log.d("GestureImageView", "onShowPress: ");
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        Log.d("GestureImageView", "onSingleTapUp: ");
                        return true;
                    }
                });
    }

    // Keeps the mapped image covering the initial view rect, shifting both matrices accordingly
    public final void clampTranslation() {
        // Each axis gets at most one correction, and the right or bottom check overrides left or
        // top when both apply. Example: a mapped left edge at 120 against viewRect.left 100 gives
        // dx = -20, which shifts the image left until the edges meet.
        float dx = 0;
        float dy = 0;

        currentImageMatrix.mapRect(mappedRect, imageRect);

        if (mappedRect.left > viewRect.left) {
            dx = viewRect.left - mappedRect.left;
        }
        if (mappedRect.top > viewRect.top) {
            dy = viewRect.top - mappedRect.top;
        }
        if (mappedRect.right < viewRect.right) {
            dx = viewRect.right - mappedRect.right;
        }
        if (mappedRect.bottom < viewRect.bottom) {
            dy = viewRect.bottom - mappedRect.bottom;
        }

        currentImageMatrix.postTranslate(dx, dy);
        // The opposite translation is prepended so initialImageMatrix stays the inverse of
        // currentImageMatrix.
        initialImageMatrix.preTranslate(-dx, -dy);
    }

    public final Matrix getCurrentImageMatrix() {
        return this.currentImageMatrix;
    }

    public final boolean getDebug() {
        return this.debug;
    }

    public final Matrix getInitialImageMatrix() {
        return this.initialImageMatrix;
    }

    /**
     * Value 0 of the matrix works as the overall zoom because the matrix only ever gets uniform
     * scales and translations.
     */
    public final float getScale() {
        this.currentImageMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    /**
     * With debug on and a drawable present, redraws the drawable unscaled into imageRect at the
     * view origin, then outlines imageRect in red, the current mapping in blue, and viewRect in
     * green, inset by one stroke width on each side.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        currentImageMatrix.mapRect(mappedRect, imageRect);
        if (debug) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
            } else {
                Bitmap bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                if (bitmap == null) {
                } else {
                    canvas.drawBitmap(bitmap, null, imageRect, null);
                    canvas.drawRect(imageRect, redPaint);
                    canvas.drawRect(mappedRect, bluePaint);
                    canvas.drawRect(
                            viewRect.left + greenPaint.getStrokeWidth(),
                            viewRect.top + greenPaint.getStrokeWidth(),
                            viewRect.right - greenPaint.getStrokeWidth(),
                            viewRect.bottom - greenPaint.getStrokeWidth(),
                            greenPaint);
                }
            }
        }
    }

    /**
     * Refits only when the intrinsic size differs from the last layout, so a same-sized new
     * drawable or a resized view keeps the current zoom and pan.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int oldImageWidth = imageWidth;
        int oldImageHeight = imageHeight;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            imageWidth = 0;
        } else {
            imageWidth = drawable.getIntrinsicWidth();
        }

        Drawable drawable2 = getDrawable();
        if (drawable2 == null) {
            imageHeight = 0;
        } else {
            imageHeight = drawable2.getIntrinsicHeight();
        }

        if (!(oldImageWidth == imageWidth && oldImageHeight == imageHeight)) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // Every branch yields min(viewWidth / imageWidth, viewHeight / imageHeight); e.g. a
            // 2000x1000 image in a 1000x1000 view gets 0.5 and shows at 1000x500, and a 2000x500
            // image takes the second branch, 1000 / 2000 = 0.5.
            if (imageWidth >= viewWidth && imageHeight >= viewHeight) {
                minScale =
                        Math.min(
                                (float) viewWidth / imageWidth,
                                (float)
                                        viewHeight
                                                / imageHeight);
            } else if (imageWidth > viewWidth && imageHeight < viewHeight) {
                minScale = (float) viewWidth / imageWidth;
            } else if (imageWidth < viewWidth && imageHeight > viewHeight) {
                minScale =
                        (float) viewHeight / imageHeight;
            } else {
                minScale =
                        Math.min(
                                (float) viewWidth / imageWidth,
                                (float)
                                        viewHeight
                                                / imageHeight);
            }

            maxScale = minScale * 4;

            // Offsets that centre the unscaled image; e.g. a 2000-wide image in a 1000-wide view
            // starts at x = -500.
            float imageStartX = (viewWidth - imageWidth) / 2.0f;
            float imageStartY = (viewHeight - imageHeight) / 2.0f;
            float pivotX = viewWidth / 2.0f;
            float pivotY = viewHeight / 2.0f;

            imageRect.set(0, 0, imageWidth, imageHeight);
            currentImageMatrix.reset();
            currentImageMatrix.postTranslate(imageStartX, imageStartY);
            // Scaling about the view centre after centring keeps the image centred: with minScale
            // 0.5 the example's left edge moves from 500 + 0.5 × (-500 - 500) to 0.
            currentImageMatrix.postScale(minScale, minScale, pivotX, pivotY);
            currentImageMatrix.mapRect(viewRect, imageRect);

            initialImageMatrix.reset();
            // Applying the inverse steps in reverse order as pre-operations makes this the exact
            // inverse of currentImageMatrix.
            initialImageMatrix.preTranslate(-imageStartX, -imageStartY);
            initialImageMatrix.preScale(1 / minScale, 1 / minScale, pivotX, pivotY);

            setImageMatrix(currentImageMatrix);
        }
    }

    /**
     * The scale detector only sees events while exactly two pointers are down, so a third finger
     * pauses the pinch; every event also reaches the gesture detector and is reported as handled.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Invalidates so the debug overlay appears or disappears on the next frame.
     */
    public final void setDebug(boolean value) {
        debug = value;
        invalidate();
    }

    /**
     * Any type other than MATRIX is logged and ignored, leaving the current scale type in place.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
            return;
        }
        Log.w("GestureImageView", "Invalid ScaleType. Only ScaleType.MATRIX can be used");
    }
}
