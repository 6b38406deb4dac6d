/*
 * Base for shapes that are drawn by dragging and can then be selected, moved, scaled, rotated or
 * deleted with handles. Touch events drive an integer state machine: 0 and 6 while drawing, 1
 * idle, 2 selected, 4, 3 and 7 while moving, scaling and rotating, and 5 while the delete handle
 * is held. Touch points are mapped through initialMatrix into the space of points and bounds, and
 * every transform changes both in place. draw maps bounds through currentMatrix into viewBounds
 * and builds the rotated handle frame from it. containsPoint and the handles rely on positions
 * computed by the last draw.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.doodle.DimenIds;
import app.doodle.Handle;
import app.doodle.ImageProcessor;
import app.doodle.ShapeType;

import io.zalmedor.imageeditor.DoodleView;

import java.util.ArrayList;
import java.util.List;

public abstract class TransformShape extends ShapeHandler {

    public final Matrix initialMatrix;
    public final Matrix currentMatrix;
    /**
     * Recorded points in shape space. Each transform changes these arrays in place, so the list
     * always holds the current geometry.
     */
    public final List<float[]> points;
    /**
     * Four corners, each as x then y, going around the box from corner 0 to corner 3. Corners 0
     * and 2 are opposite, so their midpoint is the centre even after rotation.
     */
    public final float[] bounds;
    public final Matrix transformMatrix;
    public final float[] moveResult;
    public final float[] scaleResult;
    public final float[] rotateResult;
    public final Path shapePath;
    public final float[] viewBounds;
    /**
     * Handle frame corners in view coordinates, rebuilt in draw. Delete sits on corner 0, scale on
     * corner 1 and rotate on corner 2.
     */
    public final float[] handlePoints;
    public final Matrix handleMatrix;
    /**
     * Each gesture buffer holds the previous touch in 0-1 and the current touch in 2-3, so each
     * move applies only the change since the last event.
     */
    public final float[] moveStart;
    public final float[] scaleStart;
    public final float[] rotateStart;
    public final ActionHandle deleteHandle;
    public final ActionHandle scaleHandle;
    public final ActionHandle rotateHandle;
    public final Path handlePath;
    public final Paint borderPaint;
    public final float boundsPadding;
    /**
     * Rotation in degrees, summed over all rotate gestures. It tilts the handle frame and is
     * undone for hit tests.
     */
    public float rotation;

    /**
     * Scratch buffer. Each point is copied into a new array before it is stored, since storing
     * this array would make every list entry the same object.
     */
    public float[] pendingPoint;

    public TransformShape(final DoodleView view,
                          final ShapeType shape,
                          final Matrix initialMatrix,
                          final Matrix currentMatrix) {
        super(view, shape);
        this.points = new ArrayList<>();
        this.bounds = new float[8];
        this.initialMatrix = initialMatrix;
        this.currentMatrix = currentMatrix;
        this.transformMatrix = new Matrix();
        this.moveResult = new float[4];
        this.scaleResult = new float[4];
        this.rotateResult = new float[4];
        this.shapePath = new Path();
        this.viewBounds = new float[8];
        this.handlePoints = new float[8];
        this.handleMatrix = new Matrix();
        this.moveStart = new float[4];
        this.scaleStart = new float[4];
        this.rotateStart = new float[4];
        this.handlePath = new Path();
        this.pendingPoint = new float[2];
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStrokeWidth(ImageProcessor.INSTANCE.toPixels(1));
        this.boundsPadding = view.getResources().getDimension(DimenIds.drawer_bounds_padding);
        this.deleteHandle = new ActionHandle(view, Handle.ic_drawer_delete, Color.GRAY);
        this.scaleHandle = new ActionHandle(view, Handle.ic_drawer_scale, Color.GRAY);
        this.rotateHandle = new ActionHandle(view, Handle.ic_drawer_rotate, Color.GRAY);
    }

    @Override
    public void onTouchMove(final PointF point) {
        switch (getState()) {
            case 0: // drawing, bounds not valid yet
                pendingPoint[0] = point.x;
                pendingPoint[1] = point.y;
                initialMatrix.mapPoints(pendingPoint);
                points.add(new float[]{
                        pendingPoint[0], pendingPoint[1]
                });
                // The shape leaves state 0 only when updateBounds succeeds and at least two points
                // exist. The base updateBounds accepts any non-empty list, so the count check
                // decides there.
                if (updateBounds() && points.size() >= 2) {
                    setState(6);
                }
                break;
            case 6: // drawing
                pendingPoint[0] = point.x;
                pendingPoint[1] = point.y;
                initialMatrix.mapPoints(pendingPoint);
                points.add(new float[]{
                        pendingPoint[0], pendingPoint[1]
                });
                updateBounds();
                break;
            case 4: // moving
                moveStart[2] = point.x;
                moveStart[3] = point.y;
                initialMatrix.mapPoints(moveResult, moveStart);
                // Example: a previous touch at (10, 10) and a current touch at (15, 12) under an
                // identity matrix give a shift of (5, 2).
                float dx = moveResult[2] - moveResult[0];
                float dy = moveResult[3] - moveResult[1];
                transformMatrix.reset();
                transformMatrix.postTranslate(dx, dy);
                transformMatrix.mapPoints(bounds);
                for (final float[] point1 : points) {
                    transformMatrix.mapPoints(point1);
                }
                moveStart[0] = point.x;
                moveStart[1] = point.y;
                break;
            case 3: // scaling
                scaleStart[2] = point.x;
                scaleStart[3] = point.y;
                initialMatrix.mapPoints(scaleResult, scaleStart);
                // Scaling is about the centre of the bounds, by the ratio of the current to the
                // previous distance from it. Example: previous 30 and current 60 units away gives
                // s = 2.
                float bx = (bounds[0] + bounds[4]) / 2;
                float by = (bounds[1] + bounds[5]) / 2;
                float length = (float) Math.sqrt((float) Math.pow(scaleResult[2] - bx, 2) + (float) Math.pow(scaleResult[3] - by, 2));
                float base = (float) Math.sqrt((float) Math.pow(scaleResult[0] - bx, 2) + (float) Math.pow(scaleResult[1] - by, 2));
                float s = length / base;
                transformMatrix.reset();
                transformMatrix.postScale(s, s, bx, by);
                transformMatrix.mapPoints(bounds);
                for (final float[] point1 : points) {
                    transformMatrix.mapPoints(point1);
                }
                scaleStart[0] = point.x;
                scaleStart[1] = point.y;
                break;
            case 7: // rotating
                rotateStart[2] = point.x;
                rotateStart[3] = point.y;
                initialMatrix.mapPoints(rotateResult, rotateStart);
                float centerX = (bounds[0] + bounds[4]) / 2;
                float centerY = (bounds[1] + bounds[5]) / 2;
                // The angle change is the current minus the previous angle around the centre, in
                // degrees. Example: previous (10, 0) and current (0, 10) relative to the centre
                // give +90.
                float start = (float) Math.atan2(rotateResult[3] - centerY, rotateResult[2] - centerX);
                float end = (float) Math.atan2(rotateResult[1] - centerY, rotateResult[0] - centerX);
                float delta = (float) Math.toDegrees((double) start - end);
                rotation += delta;
                transformMatrix.reset();
                transformMatrix.postRotate(delta, centerX, centerY);
                transformMatrix.mapPoints(bounds);
                for (final float[] point1 : points) {
                    transformMatrix.mapPoints(point1);
                }
                rotateStart[0] = point.x;
                rotateStart[1] = point.y;
                break;
        }
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    public void onTouchUp(final PointF point) {
        switch (this.getState()) {
            case 0:
                pendingPoint[0] = point.x;
                pendingPoint[1] = point.y;
                initialMatrix.mapPoints(pendingPoint);
                points.add(new float[]{
                        pendingPoint[0], pendingPoint[1]
                });
                // In state 0 the final point is added first, so a short drag can still finish if
                // its bounds are now accepted. Otherwise the shape stays in state 0.
                if (!updateBounds()) {
                    break;
                }
                // fall through
            case 6:
                setState(1);
                break;
            // Ending a move, scale or rotate leaves the shape selected.
            case 4:
            case 3:
                setState(2);
                break;
            case 7:
                setState(2);
                break;
            // Deletion happens when the delete handle is released, not when it is pressed. The
            // state is reset before the view drops the shape.
            case 5: // delete handle released
                this.setState(1);
                getView().removeDrawer(this);
                break;
        }
    }

    @Override
    public boolean isComplete() {
        // True while the shape is selected or being changed; states 0, 6 and 1 return false.
        return getState() == 2
                || getState() == 3
                || getState() == 7
                || getState() == 4
                || getState() == 5;
    }

    @Override
    public boolean isHit(final PointF point) {
        // Handle bounds keep the positions from the last frame in which they were drawn, so they
        // are still tested after the shape is deselected.
        return deleteHandle.contains(point)
                || scaleHandle.contains(point)
                || rotateHandle.contains(point)
                || containsPoint(point);
    }

    public final boolean containsPoint(final PointF point) {
        Matrix handleToCanvas = new Matrix();
        // Undoes the frame's tilt around its own centre, and applies the same rotation to the
        // point, so the test becomes an axis-aligned rectangle check. handlePoints are in view
        // coordinates, so point is compared without mapping. Before any draw all corners are zero,
        // so the rectangle is empty and the result is false.
        handleToCanvas.postRotate(-rotation, (handlePoints[0] + handlePoints[4]) / 2, (handlePoints[1] + handlePoints[5]) / 2);
        float[] newBounds = new float[8];
        handleToCanvas.mapPoints(newBounds, handlePoints);
        // After un-rotation corner 0 is top-left and corner 2 is bottom-right, as built in draw,
        // so left < right holds.
        RectF rectF = new RectF(newBounds[0], newBounds[1], newBounds[4], newBounds[5]);
        float[] pointF = new float[2];
        handleToCanvas.mapPoints(pointF, new float[]{
                point.x, point.y
        });
        return rectF.contains(pointF[0], pointF[1]);
    }

    @Override
    public void onTouchDown(final PointF point) {
        // In state 1 a touch inside the frame selects the shape. In state 2 the checks run in a
        // fixed order of delete, scale, rotate, then body, and a touch anywhere else deselects.
        switch (getState()) {
            case 1:
                if (containsPoint(point)) {
                    setState(2);
                }
                break;
            case 2: // selected, handles shown
                if (deleteHandle.contains(point)) {
                    setState(5);
                } else if (scaleHandle.contains(point)) {
                    setState(3);
                    // Records the previous-touch half of the gesture buffer; onTouchMove fills the
                    // current half.
                    scaleStart[0] = point.x;
                    scaleStart[1] = point.y;
                } else if (rotateHandle.contains(point)) {
                    setState(7);
                    rotateStart[0] = point.x;
                    rotateStart[1] = point.y;
                } else if (containsPoint(point)) {
                    setState(4);
                    moveStart[0] = point.x;
                    moveStart[1] = point.y;
                } else {
                    setState(1);
                }
                break;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        if (getState() != 0) {
            // drawContent runs right after this, so subclasses can read the fresh viewBounds.
            currentMatrix.mapPoints(viewBounds, bounds);
            drawContent(canvas);
            float centerX = (viewBounds[0] + viewBounds[4]) / 2;
            float centerY = (viewBounds[1] + viewBounds[5]) / 2;
            if (getView().getDebug()) {
                canvas.drawCircle(centerX, centerY, ImageProcessor.INSTANCE.toPixels(10), getPaint());
            }
            // Side lengths come from edges 0-1 and 1-2, so they stay correct when the corners are
            // rotated.
            float w = (float) Math.sqrt((float) Math.pow(viewBounds[2] - viewBounds[0], 2) + (float) Math.pow(viewBounds[3] - viewBounds[1], 2));
            float h = (float) Math.sqrt((float) Math.pow(viewBounds[4] - viewBounds[2], 2) + (float) Math.pow(viewBounds[5] - viewBounds[3], 2));
            float pd = getBoundsPadding();
            // Frame corners are built around the origin and padded by pd, then moved to the centre
            // and tilted by rotation. Example: w 100, h 40, pd 10, centre (200, 300) and rotation
            // 0 give (140, 270), (260, 270), (260, 330) and (140, 330).
            handlePoints[0] = -w / 2 - pd;
            handlePoints[1] = -h / 2 - pd;
            handlePoints[2] = w / 2 + pd;
            handlePoints[3] = -h / 2 - pd;
            handlePoints[4] = w / 2 + pd;
            handlePoints[5] = h / 2 + pd;
            handlePoints[6] = -w / 2 - pd;
            handlePoints[7] = h / 2 + pd;
            handleMatrix.reset();
            handleMatrix.postTranslate(centerX, centerY);
            handleMatrix.postRotate(rotation, centerX, centerY);
            handleMatrix.mapPoints(handlePoints);
            if (getView().getDebug()) {
                handlePath.reset();
                handlePath.moveTo(viewBounds[0], viewBounds[1]);
                handlePath.lineTo(viewBounds[2], viewBounds[3]);
                handlePath.lineTo(viewBounds[4], viewBounds[5]);
                handlePath.lineTo(viewBounds[6], viewBounds[7]);
                handlePath.close();
                canvas.drawPath(handlePath, getPaint());
            }
        }
        // The frame and handles appear only while the shape is selected or being changed. This
        // block is also the only place where the handles' bounds move.
        if (getState() == 2 || getState() == 4 || getState() == 3 || getState() == 7) {
            handlePath.reset();
            handlePath.moveTo(handlePoints[0], handlePoints[1]);
            handlePath.lineTo(handlePoints[2], handlePoints[3]);
            handlePath.lineTo(handlePoints[4], handlePoints[5]);
            handlePath.lineTo(handlePoints[6], handlePoints[7]);
            handlePath.close();
            canvas.drawPath(handlePath, borderPaint);
            deleteHandle.setCenter(handlePoints[0], handlePoints[1]);
            deleteHandle.draw(canvas);
            scaleHandle.setCenter(handlePoints[2], handlePoints[3]);
            scaleHandle.draw(canvas);
            rotateHandle.setCenter(handlePoints[4], handlePoints[5]);
            rotateHandle.draw(canvas);
        }
    }

    /**
     * Stores the axis-aligned box around all points as four corners. An empty list returns false
     * and leaves bounds unchanged; one point gives a zero-size box and returns true.
     */
    public boolean updateBounds() {
        if (points.isEmpty()) {
            return false;
        }
        RectF rectF = new RectF();
        float[] start = points.get(0);
        rectF.set(start[0], start[1], start[0], start[1]);
        for (int i = 1, count = points.size(); i < count; i++) {
            float[] end = points.get(i);
            if (end[0] < rectF.left) {
                rectF.left = end[0];
            }
            if (end[1] < rectF.top) {
                rectF.top = end[1];
            }
            if (end[0] > rectF.right) {
                rectF.right = end[0];
            }
            if (end[1] > rectF.bottom) {
                rectF.bottom = end[1];
            }
        }
        bounds[0] = rectF.left;
        bounds[1] = rectF.top;
        bounds[2] = rectF.right;
        bounds[3] = rectF.top;
        bounds[4] = rectF.right;
        bounds[5] = rectF.bottom;
        bounds[6] = rectF.left;
        bounds[7] = rectF.bottom;
        return true;
    }

    /**
     * Space between the shape's extent and the handle frame; subclasses may add to it.
     */
    public float getBoundsPadding() {
        return boundsPadding;
    }

    public final float getRotation() {
        return rotation;
    }

    public final Matrix getHandleMatrix() {
        return handleMatrix;
    }

    public final Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    public final Path getHandlePath() {
        return handlePath;
    }

    public final float[] getViewBounds() {
        return viewBounds;
    }

    public final Matrix getTransformMatrix() {
        return transformMatrix;
    }

    public final Path getShapePath() {
        return shapePath;
    }

    /**
     * Returns the live list, not a copy; subclasses read the endpoints from it.
     */
    public final List<float[]> getPoints() {
        return points;
    }

    /**
     * Returns the live array; ArrowShape writes its corners directly into it.
     */
    public final float[] getBounds() {
        return bounds;
    }

    public final float[] getPendingPoint() {
        return pendingPoint;
    }
}
