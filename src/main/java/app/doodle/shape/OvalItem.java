/*
 * Draws an oval item from the first and last recorded points, which updateBounds turns into a
 * four-corner bounds array. drawCommitted paints those model-space corners with the stroke paint.
 * drawContent paints the view-space corners with a copy of that paint whose width is multiplied by
 * the view scale, and also paints the model-space outline when debug is on. Both paths go through
 * drawRotatedOval, which keeps the oval aligned with the item's own rotated frame. The accept
 * callbacks edit the stroke paint, and drawContent copies its colour and width into the scaled
 * copy on every draw.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import io.zalmedor.imageeditor.DoodleView;

import app.doodle.ShapeType;
import app.callback.FloatCallback;
import app.callback.IntCallback;

import org.jetbrains.annotations.NotNull;

public final class OvalItem extends TransformShape implements IntCallback, FloatCallback {
    /**
     * Same object as the constructor's paint argument, so accept changes reach any other holder of
     * that paint.
     */
    public final Paint strokePaint;
    /**
     * drawContent resets this paint's colour and width from strokePaint on every call, so values
     * set here elsewhere do not last past the next draw.
     */
    public final Paint scaledPaint;

    public OvalItem(@NotNull DoodleView view, @NotNull ShapeType shape, @NotNull Matrix initialMatrix, @NotNull Matrix currentMatrix, @NotNull Paint initialPaint) {
        super(view, shape, initialMatrix, currentMatrix);
        this.strokePaint = initialPaint;
        this.scaledPaint = new Paint(this.strokePaint);
    }

    @Override
    public void drawCommitted(@NotNull Canvas canvas) {
        // The oval needs two points because updateBounds fills the corners only once there are at
        // least two.
        if (this.getPoints().size() >= 2) {
            drawRotatedOval(canvas, this.getBounds(), this.getShapePath(), this.getTransformMatrix(), this.getRotation(), this.strokePaint);
        }

    }

    // Undoes the rotation on two opposite corners, builds the oval from them, then rotates the path back.
    public final void drawRotatedOval(Canvas canvas, float[] corners, Path shape, Matrix matrix, float rotation, Paint paint) {
        // Indices 0-1 and 4-5 are opposite corners, so their midpoint is the pivot; corners (0,0)
        // and (10,20) give a centre of (5,10).
        float centerX = (corners[0] + corners[4]) / (float) 2;
        float centerY = (corners[1] + corners[5]) / (float) 2;
        float[] realPoints = new float[]{corners[0], corners[1]};
        float[] dst1 = new float[]{corners[4], corners[5]};
        // The matrix and path are reused buffers, so each is reset before use instead of stacking
        // earlier transforms.
        matrix.reset();
        // Rotating the two corners by minus the item's rotation returns them to its unrotated
        // frame, where addOval can treat them as an axis-aligned rectangle.
        matrix.setRotate(-rotation, centerX, centerY);
        matrix.mapPoints(realPoints);
        matrix.mapPoints(dst1);
        shape.reset();
        shape.addOval(new RectF(realPoints[0], realPoints[1], dst1[0], dst1[1]), Path.Direction.CW);
        matrix.reset();
        // After the reset, postRotate holds only the forward rotation about the same pivot, which
        // turns the oval back to match the item.
        matrix.postRotate(rotation, centerX, centerY);
        shape.transform(matrix);
        shape.close();
        canvas.drawPath(shape, paint);
    }

    @Override
    public void drawContent(@NotNull Canvas canvas) {
        if (this.getPoints().size() >= 2) {
            this.scaledPaint.setColor(this.strokePaint.getColor());
            this.scaledPaint.setStrokeWidth(this.strokePaint.getStrokeWidth() * this.getView().getScale());
            if (this.getView().getDebug()) {
                this.drawRotatedOval(canvas, this.getBounds(), this.getShapePath(), this.getTransformMatrix(), this.getRotation(), this.strokePaint);
            }

            this.drawRotatedOval(canvas, this.getViewBounds(), this.getHandlePath(), this.getHandleMatrix(), this.getRotation(), this.scaledPaint);
        }

    }

    @Override
    public float getBoundsPadding() {
        // The stroke straddles the outline, so half its scaled width falls outside; a scaled width
        // of 8 adds 4. The width comes from the most recent drawContent call.
        return super.getBoundsPadding() + this.scaledPaint.getStrokeWidth() / (float) 2;
    }

    @Override
    public boolean updateBounds() {
        if (this.getPoints().size() < 2) {
            return false;
        } else {
            float[] from = this.getPoints().get(0);
            float[] to = this.getPoints().get(this.getPoints().size() - 1);
            RectF rect = new RectF(from[0], from[1], to[0], to[1]);
            // Corners are stored in order (x0,y0), (x1,y0), (x1,y1), (x0,y1), taken from the first
            // and last points; points (2,3) and (8,9) give 2,3,8,3,8,9,2,9.
            this.getBounds()[0] = rect.left;
            this.getBounds()[1] = rect.top;
            this.getBounds()[2] = rect.right;
            this.getBounds()[3] = rect.top;
            this.getBounds()[4] = rect.right;
            this.getBounds()[5] = rect.bottom;
            this.getBounds()[6] = rect.left;
            this.getBounds()[7] = rect.bottom;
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
