/*
 * Draws a filled dot inside a ring, both centred in the view, with colours, radii and ring width
 * read from CircleView XML attributes. Fill colour and fill radius can change at runtime and
 * trigger a redraw; the ring's settings are fixed after construction. Without an exact size from
 * its parent, the view measures itself to the diameter of the larger circle.
 */
package io.zalmedor.imageeditor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.doodle.ImageProcessor;
import app.doodle.common.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CircleView extends View {

    public float fillRadius;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint fillPaint = new Paint(1);

    public final Paint strokePaint = new Paint(1);

    /**
     * Replaced in the constructor by the attribute value, or by Color.RED when the attribute is
     * absent.
     */
    public int fillColor = -65536;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The TypedArray must be recycled once all values have been read, as done below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        fillColor = a.getColor(R.styleable.CircleView_fillColor, Color.RED);
        // fillRadius and drawnFillRadius start equal and setFillRadius keeps them equal; only
        // drawnFillRadius is used for drawing and measuring.
        this.fillRadius = this.drawnFillRadius =
                a.getDimension(
                        R.styleable.CircleView_fillRadius,
                        ImageProcessor.INSTANCE.toPixels(5f));

        int strokeColor = a.getColor(R.styleable.CircleView_strokeColor, Color.DKGRAY);
        strokeRadius =
                a.getDimension(
                        R.styleable.CircleView_strokeRadius,
                        ImageProcessor.INSTANCE.toPixels(15f));

        strokeWidth =
                a.getDimension(
                        R.styleable.CircleView_strokeWidth,
                        ImageProcessor.INSTANCE.toPixels(1f));
        a.recycle();

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * When bit 2 of flag is set, attrs is replaced by null, so every attribute takes its default.
     */
    public CircleView(Context context, AttributeSet attrs, int flag, DefaultConstructorMarker marker) {
        this(context, (flag & 2) != 0 ? null : attrs);
    }

    public float drawnFillRadius;
    public float strokeRadius;
    public float strokeWidth;

    public final int getFillColor() {
        return this.fillColor;
    }

    public final float getFillRadius() {
        return this.fillRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(
                getMeasuredWidth() / 2.0f,
                getMeasuredHeight() / 2.0f,
                drawnFillRadius,
                fillPaint);
        // The ring's path radius is reduced by a full stroke width; a stroke straddles its path,
        // so strokeRadius 15 with width 1 paints from 13.5 to 14.5 and stays inside strokeRadius.
        canvas.drawCircle(
                getMeasuredWidth() / 2.0f,
                getMeasuredHeight() / 2.0f,
                strokeRadius - strokeWidth,
                strokePaint);
    }

    /**
     * AT_MOST and UNSPECIFIED both use the larger circle's diameter, ignoring an AT_MOST limit;
     * intValue truncates, so a 15.6 radius measures 31 pixels.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Exact specs are honoured; otherwise size to fit the larger circle
        Number number =
                widthMode == MeasureSpec.EXACTLY
                ? (Number) Integer.valueOf(widthSize)
                : Float.valueOf(Math.max(drawnFillRadius, strokeRadius) * 2f);
        Number f =
                heightMode == MeasureSpec.EXACTLY
                ? (Number) Integer.valueOf(heightSize)
                : Float.valueOf(Math.max(drawnFillRadius, strokeRadius) * 2f);
        setMeasuredDimension(number.intValue(), f.intValue());
    }

    /**
     * The paint is updated too, since onDraw takes the colour from fillPaint rather than from this
     * field.
     */
    public final void setFillColor(int value) {
        fillColor = value;
        fillPaint.setColor(value);
        invalidate();
    }

    /**
     * Only invalidates; the measured size follows the new radius on the next measure pass.
     */
    public final void setFillRadius(float value) {
        fillRadius = value;
        drawnFillRadius = value;
        invalidate();
    }
}
