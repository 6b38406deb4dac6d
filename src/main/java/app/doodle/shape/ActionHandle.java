/*
 * Draws one circular action button of a selection frame and checks touches against it. The
 * constructor tints a drawable resource and turns it into a bitmap once. Callers must call
 * setCenter before draw and contains, because setCenter is the only place that moves bounds. Each
 * draw paints a white disc inset by iconPadding inside bounds and centres the icon on top of it.
 */
package app.doodle.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.DrawableKt;

import app.doodle.ImageProcessor;

import io.zalmedor.imageeditor.DoodleView;

public final class ActionHandle {

    public final RectF bounds;
    public final Bitmap icon;
    public final DoodleView view;
    public final float iconWidth;
    public final Paint iconPaint;
    public final float iconHeight;
    public final Paint fillPaint;
    public final float iconPadding;
    public final Paint strokePaint;

    public ActionHandle(final DoodleView view, @DrawableRes final int id, @ColorInt final int color) {
        this.view = view;
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), id);
        // If the resource gives no drawable, icon stays null. setCenter then leaves bounds empty,
        // so contains returns false and draw paints nothing.
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
            icon = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
        } else {
            icon = null;
        }
        bounds = new RectF();
        // This is the minimum hit size. A bitmap larger than this widens bounds in setCenter
        // instead.
        iconWidth = ImageProcessor.INSTANCE.toPixels(30);
        iconHeight = ImageProcessor.INSTANCE.toPixels(30);
        iconPadding = ImageProcessor.INSTANCE.toPixels(4);
        iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GREEN);
    }

    public final void setCenter(final float cx, final float cy) {
        if (icon != null) {
            // Bounds take the larger of the minimum size and the bitmap size on each axis.
            // Example: a 24-pixel bitmap with a 30-pixel minimum gives a 30 by 30 box centred on
            // (cx, cy).
            final float w = Math.max(iconWidth, icon.getWidth());
            final float h = Math.max(iconHeight, icon.getHeight());
            bounds.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
    }

    public final void draw(final Canvas canvas) {
        // A recycled bitmap can't be drawn, so the handle is skipped for this frame.
        if (icon == null || icon.isRecycled()) {
            return;
        }
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        if (view.getDebug()) {
            canvas.drawRect(bounds, strokePaint);
        }
        canvas.drawOval(bounds.left + iconPadding, bounds.top + iconPadding, bounds.right - iconPadding, bounds.bottom - iconPadding, fillPaint);
        canvas.drawBitmap(icon, cx - icon.getWidth() / 2, cy - icon.getHeight() / 2, iconPaint);
    }

    public final boolean contains(final PointF point) {
        return bounds.contains(point.x, point.y);
    }
}
