/*
 * Draws a circle whose diameter runs from the first to the last touch point, keeping its bounding
 * square as eight floats for the transform base class. updateBounds fills that square,
 * drawCommitted draws it with the base paint, and drawContent draws the view-side version with a
 * copy whose stroke is scaled by the view's scale. Colour and width arrive through the two accept
 * callbacks.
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

public final class CircleShape extends TransformShape implements IntCallback, FloatCallback {

  private static final int MIN_SIZE = 2;

  public final Paint basePaint;

  public final Paint drawPaint;

  public CircleShape(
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

    drawCircle(canvas, getBounds(), getShapePath(), basePaint);
  }

  // bounds holds the four corners of the circle's bounding square
  public final void drawCircle(Canvas canvas, float[] bounds, Path path, Paint paint) {
    // Center is the midpoint of corners 0 and 2; the radius is the center-to-corner distance
    // divided by the square root of two, which holds however the square is rotated. Example:
    // corners (40,40) and (60,60) give center (50,50) and radius sqrt((100+100)/2) = 10.
    float y = (bounds[1] + bounds[5]) / 2f;
    float x = (bounds[0] + bounds[4]) / 2f;
    float radius = (float) Math.sqrt(((float) Math.pow(x - bounds[0], 2.0) + (float) Math.pow(y - bounds[1], 2.0)) / 2f);

    path.reset();
    path.addCircle(x, y, radius, Path.Direction.CW);
    path.close();

    canvas.drawPath(path, paint);
  }

  @Override
  public void drawContent(Canvas canvas) {
    if (getPoints().size() < MIN_SIZE) return;

    drawPaint.setColor(basePaint.getColor());
    drawPaint.setStrokeWidth(basePaint.getStrokeWidth() * getView().getScale());

    if (getView().getDebug()) {
      drawCircle(canvas, getBounds(), getShapePath(), basePaint);
    }

    drawCircle(canvas, getViewBounds(), getHandlePath(), drawPaint);
  }

  @Override
  public boolean updateBounds() {
    if (getPoints().size() < MIN_SIZE) return false;

    float[] startPoint = CollectionsKt.first(getPoints());
    float[] endPoint = CollectionsKt.last(getPoints());

    float centerX = (startPoint[0] + endPoint[0]) / 2f;
    float centerY = (startPoint[1] + endPoint[1]) / 2f;
    // Half the first-to-last distance. Example: (0,0) to (6,8) gives center (3,4) and radius 5, so
    // the corners written below are (-2,-1), (8,-1), (8,9), (-2,9), clockwise from top-left.
    float radius = (float) Math.sqrt((float) Math.pow(endPoint[0] - startPoint[0], 2.0) + (float) Math.pow(endPoint[1] - startPoint[1], 2.0)) / 2f;

    float[] bounds = getBounds();
    bounds[0] = centerX - radius;
    bounds[1] = centerY - radius;
    bounds[2] = centerX + radius;
    bounds[3] = centerY - radius;
    bounds[4] = centerX + radius;
    bounds[5] = centerY + radius;
    bounds[6] = centerX - radius;
    bounds[7] = centerY + radius;
    return true;
  }

  @Override
  public float getBoundsPadding() {
    // Add more for circle line
    return super.getBoundsPadding() + drawPaint.getStrokeWidth() / 2;
  }

  @Override
  public void accept(int colorEvent) {
    basePaint.setColor(colorEvent);
  }

  @Override
  public void accept(float strokeEvent) {
    basePaint.setStrokeWidth(strokeEvent);
  }
}
