package app.doodle.shape;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Touch events feed points in; draw renders the live view and drawCommitted renders in stored
 * point space.
 */
public interface TouchableShape {

  void draw(Canvas canvas);

  void onPressed(PointF point);

  void onMoved(PointF point);

  void onReleased(PointF point);

  void drawCommitted(Canvas canvas);
}
