/*
 * Draws a straight segment from the first to the last touch point, ignoring the points between.
 * updateBounds stores an eight-float box around the two ends for the transform base class,
 * drawCommitted draws the stored coordinates with the base paint, and drawContent maps them
 * through the current matrix and draws them with a copy whose stroke follows the view's scale.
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

public final class LineShape extends TransformShape implements IntCallback, FloatCallback {

  private static final int MIN_SIZE = 2;

  public final Paint basePaint;

  public final Paint drawPaint;

  public LineShape(
    DoodleView view,
    ShapeType shape,
    Matrix initialMatrix,
    Matrix currentMatrix,
    Paint initialPaint
  ) {
    super(view, shape, initialMatrix, currentMatrix);
    this.basePaint = initialPaint;
    this.drawPaint = new Paint(basePaint);
  }

  @Override
  public void drawCommitted(Canvas canvas) {
    if (getPoints().size() < MIN_SIZE) return;

    float[] first = CollectionsKt.first(getPoints());
    float[] startPoint = new float[]{first[0], first[1]};
    float[] last = CollectionsKt.last(getPoints());
    float[] endPoint = new float[]{last[0], last[1]};

    drawLine(canvas, startPoint, endPoint, getShapePath(), basePaint);
  }

  public final void drawLine(Canvas canvas, float[] start, float[] end, Path path, Paint paint) {
    path.reset();
    path.moveTo(start[0], start[1]);
    path.lineTo(end[0], end[1]);
    canvas.drawPath(path, paint);
  }

  @Override
  public void drawContent(Canvas canvas) {
    if (getPoints().size() < MIN_SIZE) return;

    drawPaint.setColor(basePaint.getColor());
    drawPaint.setStrokeWidth(basePaint.getStrokeWidth() * getView().getScale());

    // Copies are required because mapPoints below rewrites its array in place; mapping the stored
    // arrays directly would move the shape itself on every frame.
    float[] first = CollectionsKt.first(getPoints());
    float[] startPoint = new float[]{first[0], first[1]};
    float[] last = CollectionsKt.last(getPoints());
    float[] endPoint = new float[]{last[0], last[1]};

    if (getView().getDebug()) {
      drawLine(canvas, startPoint, endPoint, getShapePath(), basePaint);
    }

    Matrix matrix = getCurrentMatrix();
    matrix.mapPoints(startPoint);
    matrix.mapPoints(endPoint);
    drawLine(canvas, startPoint, endPoint, getHandlePath(), drawPaint);
  }

  @Override
  public boolean updateBounds() {
    if (getPoints().size() < MIN_SIZE) return false;

    float[] startPoint = CollectionsKt.first(getPoints());
    float[] endPoint = CollectionsKt.last(getPoints());

    float[] bounds = getBounds();
    // Corners go start, (end x, start y), end, (start x, end y) without sorting. Example: start
    // (0,0), end (4,3) gives (0,0), (4,0), (4,3), (0,3); an end left of the start yields the same
    // rectangle with its corners in mirrored order.
    bounds[0] = startPoint[0];
    bounds[1] = startPoint[1];
    bounds[2] = endPoint[0];
    bounds[3] = startPoint[1];
    bounds[4] = endPoint[0];
    bounds[5] = endPoint[1];
    bounds[6] = startPoint[0];
    bounds[7] = endPoint[1];
    return true;
  }

  @Override
  public float getBoundsPadding() {
    // Add half the stroke width of the line
    return super.getBoundsPadding() + drawPaint.getStrokeWidth() / 2;
  }

  /**
   * Changes land on basePaint, which drawContent copies into drawPaint on the next frame.
   */
  @Override
  public void accept(int colorEvent) {
    basePaint.setColor(colorEvent);
  }

  @Override
  public void accept(float strokeEvent) {
    basePaint.setStrokeWidth(strokeEvent);
  }
}
