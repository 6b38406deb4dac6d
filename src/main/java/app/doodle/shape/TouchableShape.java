/*
 * Contract for shapes that take down, move and up touches and draw live or committed.
 */
package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface TouchableShape {

  void draw(Canvas canvas);

  void onTouchMove(PointF point);

  void onTouchDown(PointF point);

  void onTouchUp(PointF point);

  void drawCommitted(Canvas canvas);
}
