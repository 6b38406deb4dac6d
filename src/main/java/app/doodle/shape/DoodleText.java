/*
 * Lays out, draws and lets the user place, move, scale, rotate, retype and delete a block of
 * multi-line text, driven by an integer state kept through ShapeHandler's getState and setState.
 * The text is split on newlines, and each line is measured with drawPaint and stacked into corner
 * quads held in boundsPoints and lineBounds, in the space initialMatrix maps into. Gestures
 * transform those quads in place. draw maps them through currentMatrix, writes each line along its
 * quad and frames the box with delete, scale and rotate handles. drawCommitted draws the stored
 * quads with textPaint and no further mapping. The first tap places the text; later, onTouchDown
 * picks a gesture from what was touched, onTouchMove applies it and onTouchUp ends it, so the
 * three must arrive in that order.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import app.doodle.DensityUtil;
import app.doodle.DimenIds;
import app.doodle.Handle;
import app.doodle.ShapeType;
import app.callback.IntCallback;

import io.zalmedor.imageeditor.DoodleView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Doodle for text.
 */
public final class DoodleText extends ShapeHandler implements IntCallback {

    /**
     * Accumulated rotation in degrees, summed over every rotate drag; the handle frame, the hit
     * test and the layout rebuilt by setText all use it.
     */
    public float rotation;
    /**
     * Set by setText; after that, a tap on the body hands the current text to textListener instead
     * of null.
     */
    public boolean edited;
    public String text;
    /**
     * The text split on newlines; the line at index i is drawn on the quad at index i of
     * lineBounds.
     */
    public List<String> lines;
    public final Function1<String, Unit> textListener;
    public final Paint textPaint;
    /**
     * Copy of textPaint with its size multiplied by the view scale; lines are measured with it and
     * drawn with it on screen, and draw refreshes it from textPaint on every frame.
     */
    public final Paint drawPaint;
    public final Paint borderPaint;
    public final Paint debugPaint;
    public final float lineSpacing;
    public final float handlePadding;
    /**
     * Corners of the whole text box as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, in the space initialMatrix maps into; every gesture rewrites these in place.
     */
    public final float[] boundsPoints = new float[8];
    /**
     * Corners of the padded selection frame in drawing coordinates; draw rebuilds them and
     * isInside reads them, so hit tests use the frame from the last draw.
     */
    public final float[] handlePoints = new float[8];
    /**
     * Holds the box in drawing coordinates after draw maps boundsPoints through currentMatrix, and
     * is reused as scratch for the unmapped box during layout.
     */
    public final float[] boxPoints = new float[8];
    public final Matrix initialMatrix;
    public final Matrix currentMatrix;
    public final Matrix transform = new Matrix();
    /**
     * Each single-touch array keeps the previous touch in slots 0 and 1 and the current one in
     * slots 2 and 3; the matching plural array receives both after mapping through initialMatrix.
     */
    public final float[] movePoint = new float[4];
    public final float[] scalePoint = new float[4];
    public final float[] rotatePoint = new float[4];
    public final float[] dragPoints = new float[4];
    public final float[] scalePoints = new float[4];
    public final float[] rotatePoints = new float[4];
    public final Matrix handleMatrix = new Matrix();
    public final Path path;
    /**
     * Where the last touch went down; on release it is compared with the touch slop to tell a tap
     * from a drag.
     */
    public final float[] downPoint = new float[2];
    /**
     * One eight-float quad per line, in the same corner order as boundsPoints and transformed
     * together with it, so the lines stay aligned with the box.
     */
    public final List<float[]> lineBounds = new ArrayList<>();
    public final ActionHandle deleteHandle;
    public final ActionHandle scaleHandle;
    public final ActionHandle rotateHandle;

    @SuppressWarnings("unchecked")
    public DoodleText(
            final @NotNull DoodleView view,
            final @NotNull ShapeType shape,
            final @NotNull Matrix initialMatrix,
            final @NotNull Matrix currentMatrix,
            final @NotNull Paint textPaint,
            final @NotNull String text,
            final @Nullable Function1<? super String, Unit> textListener
    ) {
        super(view, shape);
        this.initialMatrix = initialMatrix;
        this.currentMatrix = currentMatrix;
        this.textPaint = textPaint;
        this.text = text;
        // Unchecked cast that narrows the listener's parameter type; it is only ever invoked with
        // a String or null.
        this.textListener = (Function1<String, Unit>) textListener;
        Pattern regex = LineBreakPatterns.getLineBreak();
        this.lines = StringsKt.split(text, regex, 0);

        // drawPaint starts as a copy so the view scale can be applied without changing the size
        // kept in textPaint.
        Paint paint = new Paint(textPaint);
        paint.setTextSize(paint.getTextSize() * view.getScale());
        this.drawPaint = paint;

        this.path = new Path();

        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtil.INSTANCE.toPixels(1.0f));

        this.debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setColor(Color.RED);

        // 10 dp of vertical gap between consecutive lines, counted once per gap and not after the
        // last line.
        this.lineSpacing = DensityUtil.INSTANCE.toPixels(10.0f);
        this.handlePadding = view.getResources().getDimension(DimenIds.drawer_bounds_padding);
        this.deleteHandle = new ActionHandle(view, Handle.ic_drawer_delete, Color.GRAY);
        this.scaleHandle = new ActionHandle(view, Handle.ic_drawer_scale, Color.GRAY);
        this.rotateHandle = new ActionHandle(view, Handle.ic_drawer_rotate, Color.GRAY);
    }

    @Override
    public void accept(int color) {
        // Only textPaint changes here; draw copies its color into drawPaint on the next frame.
        this.textPaint.setColor(color);
    }

    public boolean isEdited() {
        return edited;
    }

    /**
     * Lays out the new text around the center of the box as last drawn, keeps the current
     * rotation, and replaces boundsPoints and lineBounds.
     */
    public void setText(@NotNull String text) {
        edited = true;
        this.text = text;
        Pattern regex = LineBreakPatterns.getLineBreak();
        this.lines = StringsKt.split(text, regex, 0);

        // The center comes from the top-left and bottom-right corners of boxPoints, which draw
        // last set in drawing coordinates.
        float centerX = (boxPoints[0] + boxPoints[4]) / 2;
        float centerY = (boxPoints[1] + boxPoints[5]) / 2;
        Matrix rotate = new Matrix();
        rotate.postRotate(rotation, centerX, centerY);

        List<RectF> rectFList = new ArrayList<>();
        float textWrap = 0;
        float textHeight = 0;
        for (String line : lines) {
            Rect rect = new Rect();
            this.drawPaint.getTextBounds(line, 0, line.length(), rect);
            textWrap = Math.max(textWrap, rect.width());
            textHeight += rect.height();
            rectFList.add(new RectF(rect));
        }
        // The guard keeps (size - 1) from going negative when there are no lines.
        if (!lines.isEmpty()) {
            textHeight = textHeight + (lines.size() - 1) * lineSpacing;
        }
        float boxLeft = centerX - textWrap / 2;
        float boxTop = centerY - textHeight / 2;
        float boxRight = boxLeft + textWrap;
        float boxBottom = boxTop + textHeight;
        boxPoints[0] = boxLeft;
        boxPoints[1] = boxTop;
        boxPoints[2] = boxRight;
        boxPoints[3] = boxTop;
        boxPoints[4] = boxRight;
        boxPoints[5] = boxBottom;
        boxPoints[6] = boxLeft;
        boxPoints[7] = boxBottom;
        // The box is built axis-aligned, so it is rotated about the center by the current rotation
        // before initialMatrix maps it into boundsPoints.
        rotate.mapPoints(boxPoints);
        initialMatrix.mapPoints(boundsPoints, boxPoints);

        RectF prevRect = null;
        // Stacks the measured rects: every line starts at boxLeft, and each line after the first
        // begins lineSpacing below the bottom of the one before.
        for (RectF rect : rectFList) {
            final float left = boxLeft;
            final float top;
            if (prevRect == null) {
                top = boxTop;
            } else {
                top = prevRect.top + prevRect.height() + lineSpacing;
            }
            rect.offsetTo(left, top);
            prevRect = rect;
        }

        lineBounds.clear();
        for (RectF rect : rectFList) {
            float[] linePoints = new float[8];
            linePoints[0] = rect.left;
            linePoints[1] = rect.top;
            linePoints[2] = rect.right;
            linePoints[3] = rect.top;
            linePoints[4] = rect.right;
            linePoints[5] = rect.bottom;
            linePoints[6] = rect.left;
            linePoints[7] = rect.bottom;
            // Each line quad gets the same rotation and initialMatrix mapping as the box, so both
            // stay in one space.
            rotate.mapPoints(linePoints);
            initialMatrix.mapPoints(linePoints);
            lineBounds.add(linePoints);
        }
    }

    /**
     * Scales the box and every line quad about the box center by the new size over the current
     * one, so 20 to 30 gives 1.5; textPaint is updated last because the ratio reads its old size.
     */
    public void setTextSize(float textSize) {
        float scale = textSize / this.textPaint.getTextSize();

        float pivotX = (boundsPoints[0] + boundsPoints[4]) / 2;
        float pivotY = (boundsPoints[1] + boundsPoints[5]) / 2;
        transform.reset();
        transform.postScale(scale, scale, pivotX, pivotY);
        transform.mapPoints(boundsPoints);
        for (float[] linePoints : lineBounds) {
            transform.mapPoints(linePoints);
        }

        textPaint.setTextSize(textSize);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // Recomputed on every frame; the handles, the center and the hit tests all derive from
        // this mapping.
        currentMatrix.mapPoints(boxPoints, boundsPoints);

        drawPaint.setColor(textPaint.getColor());
        // Reapplied each frame so that changes to textPaint's color or size, and changes to the
        // view scale, reach the on-screen text.
        drawPaint.setTextSize(textPaint.getTextSize() * getView().getScale());

        // state 0: not placed yet
        if (getState() != 0) {
            int count = lineBounds.size();
            for (int i = 0; i < count; i++) {
                float[] linePoints = lineBounds.get(i);

                // A fresh array for each line, so currentMatrix maps into it without changing the
                // stored quad.
                float[] currentPoints = new float[8];
                currentMatrix.mapPoints(currentPoints, linePoints);

                // In debug mode each line quad is outlined in red, and the line is also drawn with
                // textPaint at its unmapped quad.
                if (getView().getDebug()) {
                    path.reset();
                    path.moveTo(currentPoints[0], currentPoints[1]);
                    path.lineTo(currentPoints[2], currentPoints[3]);
                    path.lineTo(currentPoints[4], currentPoints[5]);
                    path.lineTo(currentPoints[6], currentPoints[7]);
                    path.close();
                    canvas.drawPath(path, debugPaint);

                    path.reset();
                    path.moveTo(linePoints[6], linePoints[7]);
                    path.lineTo(linePoints[4], linePoints[5]);
                    canvas.drawTextOnPath(lines.get(i), path, 0, 0, textPaint);
                }

                // The text runs along the quad's bottom edge from bottom-left to bottom-right with
                // zero offsets, so its baseline sits on that edge and follows its rotation.
                path.reset();
                path.moveTo(currentPoints[6], currentPoints[7]);
                path.lineTo(currentPoints[4], currentPoints[5]);
                canvas.drawTextOnPath(lines.get(i), path, 0, 0, drawPaint);
            }

            if (getView().getDebug()) {
                path.reset();
                path.moveTo(boxPoints[0], boxPoints[1]);
                path.lineTo(boxPoints[2], boxPoints[3]);
                path.lineTo(boxPoints[4], boxPoints[5]);
                path.lineTo(boxPoints[6], boxPoints[7]);
                path.close();
                canvas.drawPath(path, getPaint());
            }

            float centerX = (boxPoints[0] + boxPoints[4]) / 2;
            float centerY = (boxPoints[1] + boxPoints[5]) / 2;

            if (getView().getDebug()) {
                canvas.drawCircle(centerX, centerY, DensityUtil.INSTANCE.toPixels(10.0f), getPaint());
            }

            // Width and height are the lengths of the top and right edges, so rotation does not
            // change them; an edge with dx 3 and dy 4 has length 5.
            float boxWidth = (float) Math.sqrt((float) Math.pow(boxPoints[2] - boxPoints[0], 2) + (float) Math.pow(boxPoints[3] - boxPoints[1], 2));
            float boxHeight = (float) Math.sqrt((float) Math.pow(boxPoints[4] - boxPoints[2], 2) + (float) Math.pow(boxPoints[5] - boxPoints[3], 2));
            float borderWidth = drawPaint.getStrokeWidth();

            // Builds the frame centered on the origin and grows each side by handlePadding plus
            // half the stroke width, then moves it to the box center and rotates it there; a box
            // 100 wide with padding 8 and stroke 2 spans x from -59 to 59 before the move.
            handlePoints[0] = -boxWidth / 2 - handlePadding - borderWidth / 2;
            handlePoints[1] = -boxHeight / 2 - handlePadding - borderWidth / 2;
            handlePoints[2] = boxWidth / 2 + handlePadding + borderWidth / 2;
            handlePoints[3] = -boxHeight / 2 - handlePadding - borderWidth / 2;
            handlePoints[4] = boxWidth / 2 + handlePadding + borderWidth / 2;
            handlePoints[5] = boxHeight / 2 + handlePadding + borderWidth / 2;
            handlePoints[6] = -boxWidth / 2 - handlePadding - borderWidth / 2;
            handlePoints[7] = boxHeight / 2 + handlePadding + borderWidth / 2;

            handleMatrix.reset();
            handleMatrix.postTranslate(centerX, centerY);
            handleMatrix.postRotate(rotation, centerX, centerY);
            handleMatrix.mapPoints(handlePoints);
        }

        // selected, moving, scaling or rotating: draw the frame and its handles
        if (getState() == 2 || getState() == 4 || getState() == 3 || getState() == 7) {
            path.reset();
            path.moveTo(handlePoints[0], handlePoints[1]);
            path.lineTo(handlePoints[2], handlePoints[3]);
            path.lineTo(handlePoints[4], handlePoints[5]);
            path.lineTo(handlePoints[6], handlePoints[7]);
            path.close();
            canvas.drawPath(path, borderPaint);

            // Each handle sits on a frame corner, following the corner order of handlePoints:
            // delete at top-left, scale at top-right, rotate at bottom-right.
            deleteHandle.setCenter(handlePoints[0], handlePoints[1]);
            deleteHandle.draw(canvas);
            scaleHandle.setCenter(handlePoints[2], handlePoints[3]);
            scaleHandle.draw(canvas);
            rotateHandle.setCenter(handlePoints[4], handlePoints[5]);
            rotateHandle.draw(canvas);
        }
    }

    /**
     * Draws each line on its stored quad with textPaint alone, with no currentMatrix, no view
     * scale, no handles and no debug output.
     */
    @Override
    public void drawCommitted(@NotNull Canvas canvas) {
        int count = lineBounds.size();
        for (int i = 0; i < count; i++) {
            float[] linePoints = lineBounds.get(i);
            path.reset();
            path.moveTo(linePoints[6], linePoints[7]);
            path.lineTo(linePoints[4], linePoints[5]);
            canvas.drawTextOnPath(lines.get(i), path, 0, 0, textPaint);
        }
    }

    @Override
    public void onTouchMove(@NotNull PointF point) {
        // Each case maps the previous and current touch through initialMatrix, applies only the
        // change since the last event, then makes the current touch the previous one, so the small
        // changes add up over the drag.
        switch (getState()) {
            case 4: { // moving
                movePoint[2] = point.x;
                movePoint[3] = point.y;
                initialMatrix.mapPoints(dragPoints, movePoint);
                // The offset is the difference of the two mapped touches; previous (10, 10) and
                // current (14, 7) move everything by (4, -3).
                float offsetX = dragPoints[2] - dragPoints[0];
                float offsetY = dragPoints[3] - dragPoints[1];

                transform.reset();
                transform.postTranslate(offsetX, offsetY);
                transform.mapPoints(boundsPoints);
                for (float[] linePoints : lineBounds) {
                    transform.mapPoints(linePoints);
                }

                movePoint[0] = point.x;
                movePoint[1] = point.y;
                break;
            }
            case 3: { // scaling
                scalePoint[2] = point.x;
                scalePoint[3] = point.y;
                initialMatrix.mapPoints(scalePoints, scalePoint);
                float centerX = (boundsPoints[0] + boundsPoints[4]) / 2;
                float centerY = (boundsPoints[1] + boundsPoints[5]) / 2;
                float currentDistance = (float) Math.sqrt((float) Math.pow(scalePoints[2] - centerX, 2) + (float) Math.pow(scalePoints[3] - centerY, 2));
                float pressedDistance = (float) Math.sqrt((float) Math.pow(scalePoints[0] - centerX, 2) + (float) Math.pow(scalePoints[1] - centerY, 2));
                // Ratio of the touch's distance from the box center now to its distance at the
                // previous event; 100 then 110 gives 1.1, and the text size is multiplied by the
                // same factor.
                float scale = currentDistance / pressedDistance;

                transform.reset();
                transform.postScale(scale, scale, centerX, centerY);
                transform.mapPoints(boundsPoints);
                textPaint.setTextSize(textPaint.getTextSize() * scale);
                for (float[] linePoints : lineBounds) {
                    transform.mapPoints(linePoints);
                }

                scalePoint[0] = point.x;
                scalePoint[1] = point.y;
                break;
            }
            case 7: { // rotating
                rotatePoint[2] = point.x;
                rotatePoint[3] = point.y;
                initialMatrix.mapPoints(rotatePoints, rotatePoint);
                float centerX = (boundsPoints[0] + boundsPoints[4]) / 2;
                float centerY = (boundsPoints[1] + boundsPoints[5]) / 2;
                // Angle between the previous and current touch about the box center, in degrees;
                // previous at angle 0 and current at π/2 give 90. The local value shadows the
                // field, which adds it to the running total.
                float theta1 = (float) Math.atan2(rotatePoints[3] - centerY, rotatePoints[2] - centerX);
                float theta2 = (float) Math.atan2(rotatePoints[1] - centerY, rotatePoints[0] - centerX);
                float rotation = (float) Math.toDegrees((double) theta1 - theta2);

                this.rotation += rotation;
                transform.reset();
                transform.postRotate(rotation, centerX, centerY);
                transform.mapPoints(boundsPoints);
                for (float[] linePoints : lineBounds) {
                    transform.mapPoints(linePoints);
                }

                rotatePoint[0] = point.x;
                rotatePoint[1] = point.y;
                break;
            }
        }
    }

    @Override
    public void onTouchUp(@NotNull PointF point) {
        // Releasing a scale or rotate drag returns to selected (2); state 0 places the text, state
        // 4 may ask for new text, and state 5 removes the shape.
        switch (getState()) {
            case 0: { // not placed yet: a tap places the text around the touch point
                ViewConfiguration configuration = ViewConfiguration.get(getView().getContext());
                float touchSlop = configuration.getScaledTouchSlop();
                // A release counts as a tap only if it stays within the system touch slop on both
                // axes; after a drag while unplaced, the state stays 0.
                if (Math.abs(downPoint[0] - point.x) < touchSlop && Math.abs(downPoint[1] - point.y) < touchSlop) {
                    List<RectF> rectFList = new ArrayList<>();
                    float textWrap = 0;
                    float textHeight = 0;
                    for (String line : lines) {
                        Rect rect = new Rect();
                        this.drawPaint.getTextBounds(line, 0, line.length(), rect);
                        textWrap = Math.max(textWrap, rect.width());
                        textHeight += rect.height();
                        rectFList.add(new RectF(rect));
                    }
                    if (!lines.isEmpty()) {
                        textHeight = textHeight + (lines.size() - 1) * lineSpacing;
                    }
                    // Same layout as setText, but centered on the tap point and with no rotation
                    // applied.
                    float boxLeft = downPoint[0] - textWrap / 2;
                    float boxTop = downPoint[1] - textHeight / 2;
                    float boxRight = boxLeft + textWrap;
                    float boxBottom = boxTop + textHeight;
                    boxPoints[0] = boxLeft;
                    boxPoints[1] = boxTop;
                    boxPoints[2] = boxRight;
                    boxPoints[3] = boxTop;
                    boxPoints[4] = boxRight;
                    boxPoints[5] = boxBottom;
                    boxPoints[6] = boxLeft;
                    boxPoints[7] = boxBottom;
                    initialMatrix.mapPoints(boundsPoints, boxPoints);

                    RectF prevRect = null;
                    for (RectF rect : rectFList) {
                        final float left = boxLeft;
                        final float top;
                        if (prevRect == null) {
                            top = boxTop;
                        } else {
                            top = prevRect.top + prevRect.height() + lineSpacing;
                        }
                        rect.offsetTo(left, top);
                        prevRect = rect;
                    }

                    lineBounds.clear();
                    for (RectF rect : rectFList) {
                        float[] linePoints = new float[8];
                        linePoints[0] = rect.left;
                        linePoints[1] = rect.top;
                        linePoints[2] = rect.right;
                        linePoints[3] = rect.top;
                        linePoints[4] = rect.right;
                        linePoints[5] = rect.bottom;
                        linePoints[6] = rect.left;
                        linePoints[7] = rect.bottom;
                        // Only initialMatrix is applied here, because the lines are still
                        // axis-aligned.
                        initialMatrix.mapPoints(linePoints);
                        lineBounds.add(linePoints);
                    }
                    setState(2);
                }
                break;
            }
            case 4: { // moving: a tap without movement asks for the text
                ViewConfiguration configuration = ViewConfiguration.get(getView().getContext());
                float touchSlop = configuration.getScaledTouchSlop();
                // Only a tap asks for text; a real drag just ends the move. The listener gets null
                // until setText has run once.
                if (Math.abs(downPoint[0] - point.x) < touchSlop && Math.abs(downPoint[1] - point.y) < touchSlop) {
                    if (textListener != null) {
                        textListener.invoke(edited ? text : null);
                    }
                }
                setState(2);
                break;
            }
            case 3:
            case 7: {
                setState(2);
                break;
            }
            case 5: { // delete handle released
                // The shape drops to unselected and asks the view to remove it.
                setState(1);
                getView().removeDrawer(this);
                break;
            }
        }
    }

    @Override
    public void onTouchDown(@NotNull PointF point) {
        switch (getState()) {
            // While unplaced, the last touch is recorded so that onTouchUp can check for a tap.
            case 0: {
                downPoint[0] = point.x;
                downPoint[1] = point.y;
                break;
            }
            case 1: { // not selected
                if (isInside(point)) {
                    setState(2);
                }
                break;
            }
            case 2: { // selected: pick the action from the touched handle
                // Handles are tested before the body, in a fixed order, so a touch on a handle
                // near a frame corner picks that handle; a touch that misses everything deselects.
                if (deleteHandle.contains(point)) {
                    setState(5);
                } else if (scaleHandle.contains(point)) {
                    setState(3);
                    scalePoint[0] = point.x;
                    scalePoint[1] = point.y;
                } else if (rotateHandle.contains(point)) {
                    setState(7);
                    rotatePoint[0] = point.x;
                    rotatePoint[1] = point.y;
                } else if (isInside(point)) {
                    // Both arrays record the start: movePoint moves forward on every move event,
                    // while downPoint stays fixed for the tap check in onTouchUp.
                    setState(4);
                    movePoint[0] = point.x;
                    movePoint[1] = point.y;
                    downPoint[0] = point.x;
                    downPoint[1] = point.y;
                } else {
                    setState(1);
                }
                break;
            }
        }
    }

    @Override
    public boolean isComplete() {
        // True in the selected and gesture states 2, 3, 4, 5 and 7; false in any other state,
        // including unplaced 0 and unselected 1.
        return getState() == 2 || getState() == 3 || getState() == 7 || getState() == 4
                || getState() == 5;
    }

    @Override
    public boolean isHit(@NotNull PointF point) {
        // The handles are checked as well as the body because each one is centered on a frame
        // corner and reaches past it.
        return deleteHandle.contains(point) || scaleHandle.contains(point) || rotateHandle.contains(point) || isInside(point);
    }

    /**
     * Un-rotates the frame about its center so it becomes an axis-aligned rectangle, then
     * un-rotates the touch the same way, so a plain rectangle test decides the hit. Before any
     * draw, handlePoints are all zero and nothing is inside.
     */
    public boolean isInside(@NotNull PointF point) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotation, (handlePoints[0] + handlePoints[4]) / 2, (handlePoints[1] + handlePoints[5]) / 2);
        float[] destPoints = new float[8];
        matrix.mapPoints(destPoints, handlePoints);
        // Once the rotation is undone, corners 0,1 and 4,5 are the top-left and bottom-right.
        RectF rect = new RectF(destPoints[0], destPoints[1], destPoints[4], destPoints[5]);

        float[] srcPoints = new float[]
                {
                        point.x, point.y,
                };
        // The touch goes through the same matrix as the frame, so the point and the rectangle
        // share one un-rotated space.
        matrix.mapPoints(srcPoints);
        return rect.contains(srcPoints[0], srcPoints[1]);
    }
}
