/*
 * Draws a freehand stroke as a polyline through every recorded point. drawCommitted builds the
 * path directly from the model-space points and strokes it with the stroke paint. In a single
 * pass, drawContent builds that same path and a second one from each point mapped through the
 * current matrix. It strokes the mapped path with a copy of the paint scaled by the view scale,
 * and strokes the model-space path only when debug is on. The accept callbacks change the stroke
 * paint that both passes read.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import io.zalmedor.imageeditor.DoodleView;

import app.doodle.ShapeType;
import app.callback.FloatCallback;
import app.callback.IntCallback;

import org.jetbrains.annotations.NotNull;

public final class ScribbleItem extends TransformShape implements IntCallback, FloatCallback {
    public final Paint strokePaint;
    public final Paint scaledPaint;

    public ScribbleItem(@NotNull DoodleView view, @NotNull ShapeType shape, @NotNull Matrix initialMatrix, @NotNull Matrix currentMatrix, @NotNull Paint initialPaint) {
        super(view, shape, initialMatrix, currentMatrix);
        this.strokePaint = initialPaint;
        this.scaledPaint = new Paint(this.strokePaint);
    }

    @Override
    public void drawCommitted(@NotNull Canvas canvas) {
        // Unlike the two-point shapes, one point is enough here, because the path starts at the
        // first point and extends through the rest.
        if (!this.getPoints().isEmpty()) {
            this.getShapePath().reset();
            float[] firstPoint = this.getPoints().get(0);
            this.getShapePath().moveTo(firstPoint[0], firstPoint[1]);
            int i = 0;

            // The list size is read once, before the loop starts.
            for (int size = this.getPoints().size(); i < size; ++i) {
                float[] point = this.getPoints().get(i);
                this.getShapePath().lineTo(point[0], point[1]);
            }

            canvas.drawPath(this.getShapePath(), this.strokePaint);
        }

    }

    @Override
    public void drawContent(@NotNull Canvas canvas) {
        if (!this.getPoints().isEmpty()) {
            this.scaledPaint.setColor(this.strokePaint.getColor());
            // Scaling the width by the view scale keeps the on-screen line in proportion to the
            // zoomed content; width 4 at scale 2 draws at 8.
            this.scaledPaint.setStrokeWidth(this.strokePaint.getStrokeWidth() * this.getView().getScale());
            this.getShapePath().reset();
            this.getHandlePath().reset();
            float[] firstPoint = this.getPoints().get(0);
            this.getShapePath().moveTo(firstPoint[0], firstPoint[1]);
            // pendingPoint is a single reused two-float buffer, and moveTo or lineTo reads it
            // before the next mapPoints overwrites it.
            this.getCurrentMatrix().mapPoints(this.getPendingPoint(), firstPoint);
            this.getHandlePath().moveTo(this.getPendingPoint()[0], this.getPendingPoint()[1]);
            int i = 0;

            for (int size = this.getPoints().size(); i < size; ++i) {
                float[] point = this.getPoints().get(i);
                this.getShapePath().lineTo(point[0], point[1]);
                this.getCurrentMatrix().mapPoints(this.getPendingPoint(), point);
                this.getHandlePath().lineTo(this.getPendingPoint()[0], this.getPendingPoint()[1]);
            }

            // Only the mapped path is shown outside debug mode. The model-space path is still
            // rebuilt above because drawCommitted and the debug branch both read the shape path.
            canvas.drawPath(this.getHandlePath(), this.scaledPaint);
            if (this.getView().getDebug()) {
                canvas.drawPath(this.getShapePath(), this.strokePaint);
            }
        }

    }

    @Override
    public float getBoundsPadding() {
        // Adds half the scaled stroke width, the part of the line that extends past the points;
        // width 10 adds 5.
        return super.getBoundsPadding() + this.scaledPaint.getStrokeWidth() / (float) 2;
    }

    @Override
    public void accept(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void accept(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
    }
}
