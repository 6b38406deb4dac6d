/*
 * Round colour swatch that draws itself in onDraw from two paints; setBackgroundColor only changes
 * the fill paint and redraws.
 */
package io.zalmedor.pipphotos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round colour swatch: the colour given to setBackgroundColor fills a circle centred in the view,
 * ringed by a thin grey outline so light colours stay visible.
 */
public class CircleView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        // One density-independent pixel wide: 1 px on a density-1 screen, 3 px on a density-3 one.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The view's real background is left untouched; the colour is kept only in the fill paint,
        // which getColor reads back.
        fillPaint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return fillPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // Shrinking by the full stroke width keeps the ring inside the bounds: a 100×80 px view at
        // density 2 gives radius 40 − 2 = 38.
        float radius = Math.min(cx, cy) - strokePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
