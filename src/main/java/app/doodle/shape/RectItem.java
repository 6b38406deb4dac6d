/*
 * Draws a rectangle item as a closed four-sided path through a bounds array built from the first
 * and last recorded points. drawCommitted strokes the model-space corners with the stroke paint.
 * drawContent strokes the view-space corners with a copy whose width is multiplied by the view
 * scale, and adds the model-space outline when debug is on. The accept callbacks set colour and
 * width on the stroke paint, and drawContent copies both into the scaled paint on each draw.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import io.zalmedor.imageeditor.DoodleView;

import app.doodle.ShapeType;
import app.callback.FloatCallback;
import app.callback.IntCallback;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class RectItem extends TransformShape implements IntCallback, FloatCallback {
    public final Paint strokePaint;
    public final Paint scaledPaint;

    public RectItem(@NotNull DoodleView view, @NotNull ShapeType shape, @NotNull Matrix initialMatrix, @NotNull Matrix currentMatrix, @NotNull Paint initialPaint) {
        super(view, shape, initialMatrix, currentMatrix);
        this.strokePaint = initialPaint;
        this.scaledPaint = new Paint(this.strokePaint);
    }

    @Override
    public void drawCommitted(@NotNull Canvas canvas) {
        if (this.getPoints().size() >= 2) {
            drawQuad(canvas, this.getBounds(), this.getShapePath(), this.strokePaint);
        }
    }

    /**
     * Joins the corners in array order 0-1, 2-3, 4-5, 6-7, so any rotation comes from the corner
     * values themselves. The path is reset first because it is a reused buffer.
     */
    public final void drawQuad(Canvas canvas, float[] corners, Path shape, Paint paint) {
        shape.reset();
        shape.moveTo(corners[0], corners[1]);
        shape.lineTo(corners[2], corners[3]);
        shape.lineTo(corners[4], corners[5]);
        shape.lineTo(corners[6], corners[7]);
        shape.close();
        canvas.drawPath(shape, paint);
    }

    @Override
    public void drawContent(@NotNull Canvas canvas) {
        if (this.getPoints().size() >= 2) {
            this.scaledPaint.setColor(this.strokePaint.getColor());
            this.scaledPaint.setStrokeWidth(this.strokePaint.getStrokeWidth() * this.getView().getScale());
            // The view outline is drawn first, so the debug model-space outline is painted on top
            // of it.
            drawQuad(canvas, this.getViewBounds(), this.getHandlePath(), this.scaledPaint);
            if (this.getView().getDebug()) {
                drawQuad(canvas, this.getBounds(), this.getShapePath(), this.strokePaint);
            }
        }

    }

    @Override
    public float getBoundsPadding() {
        // Half the scaled stroke lies outside the edges, so a width of 6 adds 3 to the parent's
        // padding.
        return super.getBoundsPadding() + this.scaledPaint.getStrokeWidth() / (float) 2;
    }

    @Override
    public boolean updateBounds() {
        if (this.getPoints().size() < 2) {
            return false;
        } else {
            float[] first = CollectionsKt.first(this.getPoints());
            float[] last = CollectionsKt.last(this.getPoints());
            // A first point of (1,2) and a last point of (5,7) give corners (1,2), (5,2), (5,7),
            // (1,7). Points between the first and last are ignored.
            this.getBounds()[0] = first[0];
            this.getBounds()[1] = first[1];
            this.getBounds()[2] = last[0];
            this.getBounds()[3] = first[1];
            this.getBounds()[4] = last[0];
            this.getBounds()[5] = last[1];
            this.getBounds()[6] = first[0];
            this.getBounds()[7] = last[1];
            return true;
        }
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
