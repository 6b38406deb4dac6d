/*
 * Draws a straight arrow from the first recorded point to the last, and gets moving, scaling and
 * rotating from TransformShape. Both the live preview and the committed drawing pack the two
 * endpoints into an eight-float rectangle and pass it to drawArrow. drawArrow builds the head and
 * shaft along the x axis, then places them with a single translate and rotate. The preview maps
 * the rectangle through the current matrix and scales stroke width and head size by the view
 * scale. The committed version uses the raw points and the unscaled paint. Color and width arrive
 * through the two accept callbacks.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import app.doodle.ShapeType;
import app.callback.FloatCallback;
import app.callback.IntCallback;

import io.zalmedor.imageeditor.DoodleView;

import kotlin.collections.CollectionsKt;

public final class ArrowShape extends TransformShape implements IntCallback, FloatCallback {

    public final float arrowSize;
    public final Paint strokePaint;
    /**
     * Copy of strokePaint used for the on-screen preview. Its color and width are refreshed from
     * strokePaint on every drawContent, so a change made through accept shows on the next frame.
     */
    public final Paint scaledPaint;

    public ArrowShape(final DoodleView view,
                      final ShapeType shape,
                      final Matrix initialMatrix,
                      final Matrix currentMatrix,
                      final Paint initialPaint,
                      final float arrowSize) {
        super(view, shape, initialMatrix, currentMatrix);
        this.strokePaint = initialPaint;
        this.arrowSize = arrowSize;
        this.scaledPaint = new Paint(strokePaint);
    }

    @Override
    public void drawContent(final Canvas canvas) {
        if (getPoints().size() < 2) {
            return;
        }
        scaledPaint.setColor(strokePaint.getColor());
        scaledPaint.setStrokeWidth(strokePaint.getStrokeWidth() * getView().getScale());
        float[] start = CollectionsKt.first(getPoints());
        float[] end = CollectionsKt.last(getPoints());
        // Corners go in the order start, (end.x, start.y), end, (start.x, end.y). drawArrow reads
        // only indices 0-1 and 4-5, which are the two endpoints.
        float[] shape = new float[8];
        shape[0] = start[0];
        shape[1] = start[1];
        shape[2] = end[0];
        shape[3] = start[1];
        shape[4] = end[0];
        shape[5] = end[1];
        shape[6] = start[0];
        shape[7] = end[1];
        if (getView().getDebug()) {
            drawArrow(canvas, shape, getShapePath(), strokePaint, arrowSize);
        }
        // Mapping happens after the debug draw, so the debug arrow shows unmapped coordinates.
        // handlePath can be reused here because TransformShape.draw resets it only after
        // drawContent returns.
        getCurrentMatrix().mapPoints(shape);
        drawArrow(canvas, shape, getHandlePath(), scaledPaint, arrowSize * getView().getScale());
    }

    @Override
    public void drawCommitted(final Canvas canvas) {
        if (getPoints().size() >= 2) {
            float[] start = CollectionsKt.first(getPoints());
            float[] end = CollectionsKt.last(getPoints());
            float[] shape = new float[8];
            shape[0] = start[0];
            shape[1] = start[1];
            shape[2] = end[0];
            shape[3] = start[1];
            shape[4] = end[0];
            shape[5] = end[1];
            shape[6] = start[0];
            shape[7] = end[1];
            drawArrow(canvas, shape, getShapePath(), strokePaint, arrowSize);
        }
    }

    public final void drawArrow(final Canvas canvas,
                                final float[] shape,
                                final Path path,
                                final Paint paint,
                                final float size) {
        // The arrow is built in a local frame where start is the origin and end lies on the
        // positive x axis, so only the length is needed here.
        final float length = (float) Math.sqrt((float) Math.pow(shape[4] - shape[0], 2) + (float) Math.pow(shape[5] - shape[1], 2));
        final float degree = (float) Math.toRadians(30.0);
        final float[] arrowPoints = new float[10];
        arrowPoints[0] = length;
        arrowPoints[1] = 0;
        // The two head corners sit 30 degrees either side of the shaft. Example: length 100 and
        // size 20 put them at about (82.68, -10) and (82.68, 10).
        arrowPoints[2] = length - size * (float) Math.cos(degree);
        arrowPoints[3] = -size * (float) Math.sin(degree);
        arrowPoints[4] = length - size * (float) Math.cos(degree);
        arrowPoints[5] = size * (float) Math.sin(degree);
        arrowPoints[6] = 0;
        arrowPoints[7] = 0;
        // The shaft stops half a stroke width short of the head base, so its end stays under the
        // head. With length 100, size 20 and width 4 it ends at about x 80.68.
        arrowPoints[8] = length - size * (float) Math.cos(degree) - paint.getStrokeWidth() / 2;
        arrowPoints[9] = 0;
        // The matrix moves the origin to start, then rotates about start by the angle of the
        // start-to-end vector, so (length, 0) lands on end.
        final float rotation = (float) Math.toDegrees((float) Math.atan2(shape[5] - shape[1], shape[4] - shape[0]));
        final Matrix matrix = new Matrix();
        matrix.postTranslate(shape[0], shape[1]);
        matrix.postRotate(rotation, shape[0], shape[1]);
        matrix.mapPoints(arrowPoints);
        path.reset();
        path.moveTo(arrowPoints[0], arrowPoints[1]);
        path.lineTo(arrowPoints[2], arrowPoints[3]);
        path.lineTo(arrowPoints[4], arrowPoints[5]);
        path.close();
        // The head is a closed triangle. Whether it is filled or only outlined depends on the
        // style of the paint passed in.
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(arrowPoints[6], arrowPoints[7]);
        path.lineTo(arrowPoints[8], arrowPoints[9]);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void accept(final int t) {
        strokePaint.setColor(t);
    }

    @Override
    public void accept(final float value) {
        strokePaint.setStrokeWidth(value);
    }

    @Override
    public boolean updateBounds() {
        if (getPoints().size() < 2) {
            return false;
        }
        float[] start = CollectionsKt.first(getPoints());
        float[] end = CollectionsKt.last(getPoints());
        float length = (float) Math.sqrt((float) Math.pow(end[0] - start[0], 2) + (float) Math.pow(end[1] - start[1], 2));
        // The arrow is accepted only if it is longer than the head plus half a stroke, so the
        // shaft has positive length. Example: width 10 and size 20 need a length greater than 5 +
        // 17.32 = 22.32.
        float minLength = strokePaint.getStrokeWidth() / 2 + (arrowSize * (float) Math.cos((float) Math.toRadians(30.0)));
        if (length <= minLength) {
            return false;
        }
        // Bounds are written straight into the shared array as the endpoint rectangle, not as a
        // min/max box. Corner 0 is therefore the start point even when end lies above or to the
        // left of it.
        getBounds()[0] = start[0];
        getBounds()[1] = start[1];
        getBounds()[2] = end[0];
        getBounds()[3] = start[1];
        getBounds()[4] = end[0];
        getBounds()[5] = end[1];
        getBounds()[6] = start[0];
        getBounds()[7] = end[1];
        return true;
    }

    @Override
    public float getBoundsPadding() {
        // Widens the selection frame by half the on-screen stroke so the frame clears thick
        // arrows.
        return super.getBoundsPadding() + scaledPaint.getStrokeWidth() / 2;
    }
}
