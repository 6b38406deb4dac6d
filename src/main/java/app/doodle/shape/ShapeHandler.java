/*
 * Abstract base for shapes tied to a ShapeType: it holds the view, the type, a state integer and a
 * green stroke paint returned by getPaint. Touch handling, drawing, completion and hit testing are
 * left to subclasses.
 */
package app.doodle.shape;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.zalmedor.imageeditor.DoodleView;

import app.doodle.ShapeType;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base class of shapes bound to a {@link ShapeType}.
 */
public abstract class ShapeHandler implements TouchableShape {

  public final DoodleView view;
  public final ShapeType shape;
  public final Paint selectionPaint;
  /**
   * Only stored and read here; toString appends it after the default object string.
   */
  public int state;

  static {
    new Companion(null);
  }

  public ShapeHandler(@NonNull DoodleView view, @NonNull ShapeType shape) {
    this.view = view;
    this.shape = shape;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.GREEN);
    this.selectionPaint = paint;
  }

  @NonNull
  public final DoodleView getView() {
    return view;
  }

  @NonNull
  public final Paint getPaint() {
    return selectionPaint;
  }

  public abstract boolean isComplete();

  public final void setState(int state) {
    this.state = state;
  }

  public final int getState() {
    return state;
  }

  /**
   * Subclasses decide whether a point falls on the shape; no coordinate space is fixed here.
   */
  public abstract boolean isHit(PointF point);

  @NonNull
  public final ShapeType getShape() {
    return shape;
  }

  @CallSuper
  @Override
  public String toString() {
    return super.toString() + " state " + state;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
