/*
 * Covers a rectangle spanned by the first and last touch points with the view's mosaic bitmap.
 * While drawing it shows a translucent rectangle; once completed it masks the bitmap to the
 * rectangle through a layer, an opaque fill and an SRC_IN paint. drawCommitted does the same in
 * stored coordinates with the bitmap at the origin.
 */
package app.doodle.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import io.zalmedor.imageeditor.DoodleView;

import kotlin.collections.CollectionsKt;

public final class RectMosaicShape extends BaseShape {

  public final int bitmapIndex;
  /**
   * First point mapped by the current matrix in slots 0 and 1, last point in slots 2 and 3, used
   * as left, top, right, bottom.
   */
  public final float[] mappedBounds;
  public final Paint fillPaint;
  /**
   * The default Paint colour is opaque black, so this fill gives full coverage for the SRC_IN
   * mask.
   */
  public final Paint solidPaint;
  public final Paint maskPaint;

  public RectMosaicShape(
    DoodleView view,
    Matrix initialMatrix,
    Matrix currentMatrix,
    int bitmapIndex
  ) {
    super(view, initialMatrix, currentMatrix);
    this.bitmapIndex = bitmapIndex;
    this.mappedBounds = new float[4];
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.parseColor("#a0000000"));
    this.fillPaint = paint;
    Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint1.setStyle(Paint.Style.FILL);
    this.solidPaint = paint1;
    Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint2.setFilterBitmap(false);
    paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    this.maskPaint = paint2;
  }

  @Override
  public boolean isComplete() {
    if (getPoints().size() <= 1) return false;

    float[] p1 = CollectionsKt.first(getPoints());
    float[] p2 = CollectionsKt.last(getPoints());
    // Needs two points that differ in x or y. Example: down and up both at (5,5) fail here, so
    // BaseShape returns the state to 0 instead of 2.
    return p1[0] != p2[0] || p1[1] != p2[1];
  }

  @Override
  public void drawCommitted(Canvas canvas) {
    if (getPoints().size() <= 1) return;

    float[] p1 = CollectionsKt.first(getPoints());
    float[] p2 = CollectionsKt.last(getPoints());

    Bitmap bitmap = getView().getMosaicBitmap(bitmapIndex);
    if (bitmap == null) return;

    int saveCount = canvas.saveLayer(p1[0], p1[1], p2[0], p2[1], null);
    canvas.drawRect(p1[0], p1[1], p2[0], p2[1], solidPaint);
    canvas.drawBitmap(bitmap, 0f, 0f, maskPaint);
    canvas.restoreToCount(saveCount);
  }

  @Override
  public void draw(Canvas canvas) {
    if (getPoints().size() <= 1) return;

    // Maps one point each; the stored points stay in initial-matrix coordinates.
    getCurrentMatrix().mapPoints(mappedBounds, 0, CollectionsKt.first(getPoints()), 0, 1);
    getCurrentMatrix().mapPoints(mappedBounds, 2, CollectionsKt.last(getPoints()), 0, 1);

    switch (getState()) {
      case 1: {
        // Still drawing: translucent preview of the rectangle
        canvas.drawRect(mappedBounds[0], mappedBounds[1], mappedBounds[2], mappedBounds[3], fillPaint);
        break;
      }
      case 2: {
        Bitmap bitmap = getView().getMosaicBitmap(bitmapIndex);
        if (bitmap == null) return;

        int saveCount = canvas.saveLayer(mappedBounds[0], mappedBounds[1], mappedBounds[2], mappedBounds[3], null);
        canvas.drawRect(mappedBounds[0], mappedBounds[1], mappedBounds[2], mappedBounds[3], solidPaint);
        canvas.drawBitmap(bitmap, getCurrentMatrix(), maskPaint);
        canvas.restoreToCount(saveCount);

        if (getView().getDebug()) {
          // Debug mode also draws the whole mosaic bitmap unmapped at the origin.
          canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
        break;
      }
      default:
        break;
    }
  }
}
