/*
 * Records a touch gesture as a list of points, each mapped through the initial matrix and kept as
 * its own two-float array, and moves a state integer from idle to drawing to completed. Subclasses
 * decide completion through isComplete and render from the stored points. The scratch pointBuffer
 * is shared with them, and each touch handler writes both entries before mapping, so values left
 * by drawing code never leak into stored points.
 */
package app.doodle.shape;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import io.zalmedor.imageeditor.DoodleView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Collects touch points, mapped through the initial matrix, for a shape being drawn.
 */
public abstract class BaseShape implements TouchableShape {

  /**
   * Points in the coordinates produced by initialMatrix; each entry is a fresh array, so later
   * writes to pointBuffer do not change points already stored.
   */
  public final List<float[]> points;
  public final float[] pointBuffer;
  public final DoodleView view;
  public final Matrix initialMatrix;
  public final Matrix currentMatrix;
  // 0: idle, 1: drawing, 2: completed
  public int state;

  static {
    new Companion(null);
  }

  public BaseShape(
    @NonNull DoodleView view,
    @NonNull Matrix initialMatrix,
    @NonNull Matrix currentMatrix
  ) {
    this.view = view;
    this.initialMatrix = initialMatrix;
    this.currentMatrix = currentMatrix;
    this.points = new ArrayList<>();
    this.pointBuffer = new float[2];
  }

  @NonNull
  public final DoodleView getView() {
    return view;
  }

  @NonNull
  public final Matrix getCurrentMatrix() {
    return currentMatrix;
  }

  public final void setState(int state) {
    this.state = state;
  }

  public final int getState() {
    return state;
  }

  public abstract boolean isComplete();

  @NonNull
  public final List<float[]> getPoints() {
    return points;
  }

  @NonNull
  public final float[] getPointBuffer() {
    return pointBuffer;
  }

  @Override
  public void onTouchMove(@NonNull PointF point) {
    // Moves are accepted while idle or drawing and move the shape to drawing.
    if (state == 0 || state == 1) {
      pointBuffer[0] = point.x;
      pointBuffer[1] = point.y;

      initialMatrix.mapPoints(pointBuffer);
      points.add(new float[]{pointBuffer[0], pointBuffer[1]});
      state = 1;
    }
  }

  @Override
  public void onTouchDown(@NonNull PointF point) {
    // Only adds the first point, while state is 0; once a move sets state 1, downs are ignored.
    if (state == 0) {
      pointBuffer[0] = point.x;
      pointBuffer[1] = point.y;

      initialMatrix.mapPoints(pointBuffer);
      points.add(new float[]{pointBuffer[0], pointBuffer[1]});
    }
  }

  @Override
  public void onTouchUp(@NonNull PointF point) {
    if (state == 0 || state == 1) {
      pointBuffer[0] = point.x;
      pointBuffer[1] = point.y;

      initialMatrix.mapPoints(pointBuffer);
      points.add(new float[]{pointBuffer[0], pointBuffer[1]});

      // In states 0 and 1 the up point is stored before isComplete runs. A shape that passes moves
      // to 2, after which every touch handler ignores input; one that fails returns to 0 and keeps
      // its points. Example: down (10,10), move (20,20), up (30,30) stores three points, state is
      // 1 after the move, then 2 if the subclass accepts them.
      state = isComplete() ? 2 : 0;
    }
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
