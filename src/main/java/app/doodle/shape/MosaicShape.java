/*
 * Marks a rectangle between the first and last points and fills it with a pixelated copy of the
 * image, which the view supplies for mosaicLevel. While editing, draw maps the two corners through
 * the current matrix. Depending on state it then shows either a dim overlay or the clipped mosaic.
 * drawCommitted paints the same effect from the raw point coordinates, with the bitmap at the
 * origin. Clipping works by drawing a rectangle into an offscreen layer and compositing the bitmap
 * onto it with SRC_IN.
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

public final class MosaicShape extends BaseShape {

    public final Paint dimPaint;
    public final Paint fillPaint;
    public final Paint bitmapPaint;
    /**
     * Holds the two mapped corners: the first point in 0-1 and the last point in 2-3.
     */
    public final float[] mappedBounds;
    public final int mosaicLevel;

    public MosaicShape(final DoodleView view,
                       final Matrix initialMatrix,
                       final Matrix currentMatrix,
                       final int mosaicLevel) {
        super(view, initialMatrix, currentMatrix);
        this.mosaicLevel = mosaicLevel;
        this.mappedBounds = new float[4];
        this.dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dimPaint.setStyle(Paint.Style.FILL);
        this.dimPaint.setColor(Color.parseColor("#a0000000"));
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filtering is off so the enlarged mosaic blocks keep hard edges.
        this.bitmapPaint.setFilterBitmap(false);
        // SRC_IN keeps bitmap pixels only where the layer already has coverage, which is the
        // rectangle just drawn. The color of fillPaint never reaches the result.
        this.bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void drawCommitted(final Canvas canvas) {
        if (getPoints().size() <= 1) {
            return;
        }
        float[] start = CollectionsKt.first(getPoints());
        float[] end = CollectionsKt.last(getPoints());
        Bitmap blurBitmap = getView().getBlurBitmap(mosaicLevel);
        if (blurBitmap != null) {
            // The layer limits compositing to the selected rectangle. Without it, SRC_IN would
            // work against everything already on the canvas.
            final int saveCount = canvas.saveLayer(start[0], start[1], end[0], end[1], null);
            canvas.drawRect(start[0], start[1], end[0], end[1], fillPaint);
            canvas.drawBitmap(blurBitmap, 0, 0, bitmapPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean isComplete() {
        if (getPoints().size() <= 1) {
            return false;
        }
        float[] start = CollectionsKt.first(getPoints());
        float[] end = CollectionsKt.last(getPoints());
        // A drag that ends where it started marks no area, so it doesn't count as complete.
        return start[0] != end[0] || start[1] != end[1];
    }

    @Override
    public void draw(final Canvas canvas) {
        if (getPoints().size() <= 1) {
            return;
        }
        getCurrentMatrix().mapPoints(mappedBounds, 0, CollectionsKt.first(getPoints()), 0, 1);
        getCurrentMatrix().mapPoints(mappedBounds, 2, CollectionsKt.last(getPoints()), 0, 1);
        // States other than 1 and 2 draw nothing.
        switch (getState()) {
            case 1: // dimmed preview of the selected area
                canvas.drawRect(mappedBounds[0], mappedBounds[1], mappedBounds[2], mappedBounds[3], dimPaint);
                break;
            case 2: // mosaic bitmap clipped to the selected area
                Bitmap blurBitmap = getView().getBlurBitmap(mosaicLevel);
                if (blurBitmap != null) {
                    final int saveCount = canvas.saveLayer(mappedBounds[0], mappedBounds[1], mappedBounds[2], mappedBounds[3], null);
                    canvas.drawRect(mappedBounds[0], mappedBounds[1], mappedBounds[2], mappedBounds[3], fillPaint);
                    // The mosaic is drawn through the current matrix so it lines up with the image
                    // under the same transform as the mapped rectangle.
                    canvas.drawBitmap(blurBitmap, getCurrentMatrix(), bitmapPaint);
                    canvas.restoreToCount(saveCount);
                    if (getView().getDebug()) {
                        canvas.drawBitmap(blurBitmap, 0, 0, null);
                    }
                }
                break;
        }
    }
}
