/*
 * Renders a freehand stroke that uncovers the view's mosaic bitmap along its path. Each draw
 * rebuilds the path and a bounding rectangle from the stored points, opens a layer limited to that
 * rectangle, draws the path, and then draws the bitmap with an SRC_IN paint so only pixels under
 * the path remain. drawCommitted uses the stored coordinates and places the bitmap at the origin;
 * draw maps points and bitmap through the current matrix and scales the stroke width by the view's
 * scale.
 */
package app.doodle.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import io.zalmedor.imageeditor.DoodleView;

public final class PathMosaicShape extends BaseShape {
  public final int bitmapIndex;
  public final Paint pathPaint;
  /**
   * Copy of pathPaint made at construction; draw updates only its width, so other later changes to
   * pathPaint do not reach it.
   */
  public final Paint strokePaint;
  public final Path path;
  public final RectF bounds;
  public final Paint maskPaint;

  public PathMosaicShape(
    DoodleView view,
    Matrix initialMatrix,
    Matrix currentMatrix,
    Paint initialPathPaint,
    int bitmapIndex
  ) {
    super(view, initialMatrix, currentMatrix);
    this.pathPaint = initialPathPaint;
    this.bitmapIndex = bitmapIndex;
    this.strokePaint = new Paint(pathPaint);
    this.path = new Path();
    this.bounds = new RectF();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setFilterBitmap(false);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    this.maskPaint = paint;
  }

  @Override
  public void drawCommitted(Canvas canvas) {
    if (getPoints().isEmpty()) return;

    float[] pointBuffer = getPointBuffer();
    float[] first = getPoints().get(0);
    pointBuffer[0] = first[0];
    pointBuffer[1] = first[1];

    path.reset();
    path.moveTo(pointBuffer[0], pointBuffer[1]);

    bounds.set(pointBuffer[0], pointBuffer[1], pointBuffer[0], pointBuffer[1]);
    for (float[] point : getPoints()) {
      pointBuffer[0] = point[0];
      pointBuffer[1] = point[1];
      path.lineTo(pointBuffer[0], pointBuffer[1]);

      if (pointBuffer[0] < bounds.left) {
        bounds.left = pointBuffer[0];
      }
      if (pointBuffer[1] < bounds.top) {
        bounds.top = pointBuffer[1];
      }
      if (pointBuffer[0] > bounds.right) {
        bounds.right = pointBuffer[0];
      }
      if (pointBuffer[1] > bounds.bottom) {
        bounds.bottom = pointBuffer[1];
      }
    }
    float stroke = pathPaint.getStrokeWidth() / 2;
    bounds.set(bounds.left - stroke, bounds.top - stroke, bounds.right + stroke, bounds.bottom + stroke);

    Bitmap bitmap = getView().getMosaicBitmap(bitmapIndex);
    if (bitmap == null) return;

    // The layer keeps the SRC_IN blend local: the bitmap is masked by the path alone, not by
    // whatever the canvas already holds, and restoreToCount composites the result back.
    int saveCount = canvas.saveLayer(bounds, null);
    canvas.drawPath(path, pathPaint);
    canvas.drawBitmap(bitmap, 0f, 0f, maskPaint);
    canvas.restoreToCount(saveCount);
  }

  @Override
  public boolean isComplete() {
    // Any stored point completes the stroke on touch up, including a single tap.
    return !getPoints().isEmpty();
  }

  @Override
  public void draw(Canvas canvas) {
    if (getPoints().isEmpty()) return;

    strokePaint.setStrokeWidth(pathPaint.getStrokeWidth() * getView().getScale());

    int state = getState();
    // 1: drawing, 2: completed
    if (state == 1 || state == 2) {
      float[] pointBuffer = getPointBuffer();
      Matrix currentMatrix = getCurrentMatrix();
      path.reset();
      currentMatrix.mapPoints(pointBuffer, getPoints().get(0));
      path.moveTo(pointBuffer[0], pointBuffer[1]);

      bounds.set(pointBuffer[0], pointBuffer[1], pointBuffer[0], pointBuffer[1]);
      for (float[] point : getPoints()) {
        // Two-array mapPoints writes the mapped point into pointBuffer and leaves the stored point
        // untouched.
        currentMatrix.mapPoints(pointBuffer, point);
        path.lineTo(pointBuffer[0], pointBuffer[1]);

        if (pointBuffer[0] < bounds.left) {
          bounds.left = pointBuffer[0];
        }
        if (pointBuffer[1] < bounds.top) {
          bounds.top = pointBuffer[1];
        }
        if (pointBuffer[0] > bounds.right) {
          bounds.right = pointBuffer[0];
        }
        if (pointBuffer[1] > bounds.bottom) {
          bounds.bottom = pointBuffer[1];
        }
      }
      // Half the scaled stroke width pads the mapped bounds. Example: mapped points spanning x 10
      // to 30 and y 5 to 20 with a scaled width of 6 give left 7, top 2, right 33, bottom 23.
      float stroke = strokePaint.getStrokeWidth() / 2;
      bounds.set(bounds.left - stroke, bounds.top - stroke, bounds.right + stroke, bounds.bottom + stroke);

      Bitmap bitmap = getView().getMosaicBitmap(bitmapIndex);
      if (bitmap == null) return;

      int saveCount = canvas.saveLayer(bounds, null);
      canvas.drawPath(path, strokePaint);
      canvas.drawBitmap(bitmap, currentMatrix, maskPaint);
      canvas.restoreToCount(saveCount);
    }
  }
}
