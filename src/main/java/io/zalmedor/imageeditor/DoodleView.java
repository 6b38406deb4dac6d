/*
 * Shows an image and lets the user draw shapes, text, mosaic and blur regions over it, then bake
 * them into a copy of the bitmap. onTouchEvent routes each gesture either to an existing complete
 * shape hit by the touch or to a new shape built by addDrawer from the current shape type and
 * paint settings. It then forwards down, move and up to that shape. The drawers list is both paint
 * order and undo history, and removedDrawers is the redo stack. stateCallback receives undo/redo
 * availability and shapeCallback the type of the complete shape. Mosaic and blur bitmaps made from
 * the image are cached per scale or radius and dropped when the image changes.
 */
package io.zalmedor.imageeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import app.doodle.ImageProcessor;
import app.doodle.ShapeType;
import app.doodle.StringRes2;
import app.callback.FloatCallback;
import app.callback.IntCallback;
import app.doodle.shape.ArrowShape;
import app.doodle.shape.BaseShape;
import app.doodle.shape.CircleShape;
import app.doodle.shape.DoodleText;
import app.doodle.shape.LineShape;
import app.doodle.shape.MosaicShape;
import app.doodle.shape.OvalItem;
import app.doodle.shape.PathBitmapShape;
import app.doodle.shape.PathMosaicShape;
import app.doodle.shape.RectItem;
import app.doodle.shape.RectMosaicShape;
import app.doodle.shape.ScribbleItem;
import app.doodle.shape.ShapeHandler;
import app.doodle.shape.TouchableShape;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * getScale, getInitialImageMatrix and getCurrentImageMatrix are inherited from GestureImageView;
 * every shape is built with both matrices so it can map between view and image coordinates.
 */
public final class DoodleView extends GestureImageView {
  static {
    new Companion(null);
  }

  /**
   * Invoked with (drawers not empty, redo stack not empty), so a host can enable undo and redo
   * buttons.
   */
  public Function2<? super Boolean, ? super Boolean, Unit> stateCallback;
  public Function1<? super ShapeType, Unit> shapeCallback;
  public Function1<? super String, Unit> textCallback;
  /**
   * Copy of a down event that landed on a shape that is not complete; the next moving event turns
   * it into a new shape started at that point, while an up with no move in between turns it into a
   * tap.
   */
  public MotionEvent pendingDownEvent;
  /**
   * Type used by addDrawer for shapes created from now on; changing it never alters existing
   * shapes.
   */
  public ShapeType shape = ShapeType.RECTANGLE;
  /**
   * Position of the last processed event, used to drop move events that did not change position
   * and as the point handed to shapes.
   */
  public final PointF lastTouchPoint = new PointF();
  /**
   * Paint order: later entries draw over earlier ones, and hit testing walks from the end so the
   * topmost shape wins.
   */
  public final ArrayList<TouchableShape> drawers = new ArrayList<>();
  /**
   * Redo stack filled by undo and removeDrawer; adding any new shape clears it.
   */
  public final Stack<TouchableShape> removedDrawers = new Stack<>();
  public int paintColour = -65536;
  /**
   * Raw stroke width; shapes receive it divided by the current scale, see addDrawer.
   */
  public float paintStrokeWidth = ImageProcessor.INSTANCE.toPixels(1f);
  public float paintTextSize = ImageProcessor.INSTANCE.spToPx(12f);

  /**
   * Keyed by mosaic scale; weak keys mean an entry can disappear, so every lookup recomputes on a
   * miss.
   */
  public final WeakHashMap<Integer, Bitmap> mosaicCache = new WeakHashMap<Integer, Bitmap>();
  /**
   * -1 until setMosaicScale succeeds its range check; new mosaic shapes receive whatever value is
   * stored.
   */
  public int mosaicScale = -1;

  public final WeakHashMap<Integer, Bitmap> blurCache = new WeakHashMap<Integer, Bitmap>();
  public int blurRadius = -1;

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While disabled the view behaves exactly like the base view and no shape is touched.
    if (!isEnabled()) {
      return super.onTouchEvent(event);
    }

    // The base view sees every event first; its result is ignored because the return value here
    // depends on the shape logic.
    super.onTouchEvent(event);

    // A move to the same coordinates as the last event is dropped before lastTouchPoint or any
    // shape sees it.
    if (event.getActionMasked() == MotionEvent.ACTION_MOVE &&
        lastTouchPoint.x == event.getX() && lastTouchPoint.y == event.getY()) {
      return false;
    }
    lastTouchPoint.set(event.getX(), event.getY());

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_UP: {
        MotionEvent pendingEvent = this.pendingDownEvent;
        // Pending down still set on up means no moving event came in between, so the gesture is a
        // tap on the shape that was hit. That shape receives a down and then an up, each at the
        // shape found at its own point.
        if (pendingEvent != null) {
          this.pendingDownEvent = null;
          PointF downLocation = new PointF(pendingEvent.getX(), pendingEvent.getY());
          Log.d("DoodleView2", "onTouchEvent: up " +  Intrinsics.areEqual(downLocation,lastTouchPoint));
          TouchableShape downDrawer = findDraggableDrawerAt(downLocation);
          if (downDrawer != null) {
            downDrawer.onTouchDown(downLocation);
          }
          TouchableShape upDrawer = findDraggableDrawerAt(lastTouchPoint);
          if (upDrawer != null) {
            upDrawer.onTouchUp(lastTouchPoint);
          }
        } else {
          // Normal end of a drag. Whichever shape type it is, a state of 0 after onTouchUp means
          // the shape is removed from the list.
          TouchableShape drawer = getCurrentDrawer();
          if (drawer != null) {
            drawer.onTouchUp(lastTouchPoint);
          }
          if (drawer instanceof ShapeHandler) {
            ShapeHandler handler = (ShapeHandler) drawer;
            if ((handler).getState() == 0) {
              this.drawers.remove(drawer);
            }
          }
          if(drawer instanceof  BaseShape){
              if(((BaseShape) drawer).getState() == 0){
                  this.drawers.remove(drawer);
              }
          }
        }
        // Every up redraws and reports undo/redo state and the type of the complete shape,
        // whatever path was taken.
        invalidate();
        notifyStateChanged();
        notifyShapeChanged();
        return true;

      }
      case MotionEvent.ACTION_DOWN: {
        // Topmost ShapeHandler under the finger, or null when the touch misses every shape.
        ShapeHandler downDrawer = findDraggableDrawerAt(lastTouchPoint);
        if (downDrawer != null) {
          ShapeHandler currentDraggable = getCurrentDraggableDrawer();
          // Touching a different shape sets the previously complete one to state 1 before this one
          // gets the event.
          if (currentDraggable != null && !Intrinsics.areEqual(currentDraggable,downDrawer)) {
            currentDraggable.setState(1);
          }
          // The down is deferred: whether it was a tap or the start of a new shape is only known
          // at the next move or up.
          if (!downDrawer.isComplete()) {
            // Not selected yet: the up event handles a tap, a move starts a new drawer from here.
            this.pendingDownEvent = MotionEvent.obtain(event);
            return true;
          } else {
            downDrawer.onTouchDown(lastTouchPoint);
          }
        } else {
          // Touch on empty space while a complete shape exists only ends that shape's handling and
          // starts nothing new. Text never edited is removed outright without a redo entry; any
          // other shape is set to state 1. Returning false ends the gesture.
          ShapeHandler currentDraggable = getCurrentDraggableDrawer();
          if (currentDraggable != null && currentDraggable.isComplete()) {
            if (currentDraggable instanceof DoodleText && !((DoodleText) currentDraggable).isEdited()) {
              drawers.remove(currentDraggable);
              invalidate();
              notifyStateChanged();
            } else {
              currentDraggable.setState(1);
              invalidate();
            }
            return false;
          }
          // No complete shape exists here, so after addDrawer getCurrentDrawer falls back to the
          // last entry, which is the new shape.
          addDrawer(shape);
          TouchableShape drawer = getCurrentDrawer();
          drawer.onTouchDown(lastTouchPoint);
        }
        break;
      }
      case MotionEvent.ACTION_MOVE:
        // A deferred down became a drag: the new shape starts at the original down point rather
        // than at this move's point.
        MotionEvent pendingEvent = this.pendingDownEvent;
        if (pendingEvent != null) {
          this.pendingDownEvent = null;
          addDrawer(shape);
          TouchableShape drawer = getCurrentDrawer();
          drawer.onTouchDown(new PointF(pendingEvent.getX(), pendingEvent.getY()));
        }
        TouchableShape drawer = getCurrentDrawer();
        if (drawer != null) {
          drawer.onTouchMove(lastTouchPoint);
        }
        break;
      // A second finger going down or up. For a ShapeHandler: state 0 removes it, state 6 sets it
      // to 0 and removes it, any other state sets a complete one to 1 and leaves an incomplete one
      // alone. For a BaseShape: state 0 or 1 removes it, any other state keeps it.
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_POINTER_UP: {
        // Another pointer goes down or up: drop or deselect the current drawer.
        TouchableShape drawer2 = getCurrentDrawer();
        if (drawer2 == null) {
          return true;
        }
        if (drawer2 instanceof ShapeHandler) {
          int state = ((ShapeHandler) drawer2).getState();
          if (state != 0) {
            if (state != 6) {
              if (!((ShapeHandler) drawer2).isComplete()) {
                return true;
              }

              ShapeHandler shapeDrawer = (ShapeHandler) drawer2;
              shapeDrawer.setState(1);
            } else {
              ShapeHandler shapeDrawer = (ShapeHandler) drawer2;
              shapeDrawer.setState(0);
              this.drawers.remove(drawer2);
            }
          } else {
            this.drawers.remove(drawer2);
          }
        }else if(drawer2 instanceof  BaseShape){
           int state = ((BaseShape) drawer2).getState();
           if(state != 0){
               if(state == 1){
                   ((BaseShape) drawer2).setState(0);
               }else{
                   return  true ;
               }
           }
            this.drawers.remove(drawer2);
        }else {
          return true;
        }
        invalidate();
        notifyStateChanged();
        return true;
      }
      default:
        return true;
    }
    // Down and move end here; only up and pointer changes notify the callbacks.
    invalidate();
    return true;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Sends the initial undo/redo state once attached so a callback set earlier sees it.
    notifyStateChanged();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The current shape is skipped in the loop and drawn last, so it stays on top wherever it sits
    // in the list.
    TouchableShape drawer = getCurrentDrawer();
    for (TouchableShape shape : drawers) {
      if (!Intrinsics.areEqual(shape,drawer)) {
        shape.draw(canvas);
        Log.d("DoodleView2", "onDraw: drawer " + shape);
      }
    }
    if (drawer != null) {
      drawer.draw(canvas);
    }

    Log.d("DoodleView2", "onDraw: currentDrawer " + drawer);
  }

  /**
   * First complete ShapeHandler in list order, or null; setters and notifyShapeChanged act only on
   * this shape.
   */
  private final ShapeHandler getCurrentDraggableDrawer() {
    for (TouchableShape tShapeDrawer : drawers) {
      if (tShapeDrawer instanceof ShapeHandler) {
        ShapeHandler handler = (ShapeHandler) tShapeDrawer;
        if (handler.isComplete()) {
          return handler;
        }
      }
    }
    return null;
  }

  /**
   * Prefers the complete shape and otherwise falls back to the newest entry, or null for an empty
   * list.
   */
  private final TouchableShape getCurrentDrawer() {

    TouchableShape drawer = getCurrentDraggableDrawer();
    if (drawer == null) {
      drawer = CollectionsKt.lastOrNull(this.drawers);
    }
    return drawer;
  }

  /**
   * Walks from the last index down so overlapping shapes resolve to the one drawn on top; with an
   * empty list the loop is skipped and null returned.
   */
  public final ShapeHandler findDraggableDrawerAt(PointF point) {
    final int size = drawers.size() - 1;
    if (size >= 0) {
      for (int i = size; i >= 0; --i) {
        TouchableShape drawer = this.drawers.get(i);
        TouchableShape tShapeDrawer = drawer;
        if (tShapeDrawer instanceof ShapeHandler) {
          ShapeHandler handler = (ShapeHandler) tShapeDrawer;
          if (handler.isHit(point)) {
            return handler;
          }
        }
      }
    }
    return null;
  }

  /**
   * Creates a shape of the given type from the current paint settings, clears redo history and
   * appends it. Stroke widths are divided by getScale so they look the same on screen at any zoom:
   * width 6 at scale 2 becomes 3 in image units.
   */
  public final void addDrawer(ShapeType shape) {
    TouchableShape drawer;
    switch (shape) {
      case PATH: {
        drawer = new ScribbleItem(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.STROKE);
            this.setColor(paintColour);
            this.setStrokeWidth(paintStrokeWidth / getScale());
            this.setStrokeCap(Cap.ROUND);
            this.setStrokeJoin(Join.ROUND);
          }
        }));
        break;
      }
      case LINE: {
        drawer = new LineShape(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Paint.Style.STROKE);
            this.setColor(paintColour);
            this.setStrokeWidth(paintStrokeWidth / getScale());
          }
        }));
        break;
      }
      case ARROW: {
        drawer = new ArrowShape(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Paint.Style.FILL_AND_STROKE);
            this.setColor(paintColour);
            this.setStrokeWidth(paintStrokeWidth / getScale());
          }
        }),
            ImageProcessor.INSTANCE.toPixels(10f) / getScale());
        break;
      }
      case RECTANGLE: {
        drawer = new RectItem(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.FILL);
            this.setColor(paintColour);
          }
        }));
        break;
      }
      case STROKE_RECTANGLE: {
        drawer = new RectItem(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.STROKE);
            this.setColor(paintColour);
            this.setStrokeWidth(paintStrokeWidth / getScale());
          }
        }));
        break;
      }
      case CIRCLE: {
        drawer = new CircleShape(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.FILL);
            this.setColor(paintColour);
          }
        }));
        break;
      }
      case STROKE_CIRCLE: {
        drawer = new CircleShape(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.STROKE);
            this.setColor(paintColour);
            this.setStrokeWidth(paintStrokeWidth / getScale());
          }
        }));
        break;
      }
      case OVAL: {
        drawer = new OvalItem(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.FILL);
            this.setColor(paintColour);
          }
        }));
        break;
      }
      case STROKE_OVAL: {
        drawer = new OvalItem(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Style.STROKE);
            this.setColor(paintColour);
            this.setStrokeWidth(paintStrokeWidth / getScale());
          }
        }));
        break;
      }
      case MOSAIC: {
        // Mosaic and blur shapes take the stored scale or radius, which stays -1 until the
        // matching setter has been called.
        drawer = new RectMosaicShape(this, getInitialImageMatrix(), getCurrentImageMatrix(), mosaicScale);
        break;
      }
      case BLUR: {
        drawer = new MosaicShape(this, getInitialImageMatrix(), getCurrentImageMatrix(), blurRadius);
        break;
      }
      case PATH_MOSAIC: {
        // Brush width is fixed and scaled for zoom, and ignores paintStrokeWidth and paintColour.
        drawer = new PathMosaicShape(this, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Paint.Style.STROKE);
            this.setStrokeWidth(ImageProcessor.INSTANCE.toPixels(20f) / getScale());
            this.setColor(Color.BLACK);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeJoin(Paint.Join.ROUND);
          }
        }),mosaicScale);
        break;
      }
      case PATH_BLUR: {
        drawer = new PathBitmapShape(this, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setStyle(Paint.Style.STROKE);
            this.setStrokeWidth(ImageProcessor.INSTANCE.toPixels(20f) / getScale());
            this.setColor(Color.BLACK);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeJoin(Paint.Join.ROUND);
          }
        }),blurRadius);
        break;
      }
      case TEXT: {
        // Text size is not divided by the scale, unlike stroke widths; the initial text comes from
        // a string resource and edits are reported through textCallback.
        drawer = new DoodleText(this, shape, getInitialImageMatrix(), getCurrentImageMatrix(), (new Paint() {
          {
            this.setAntiAlias(true);
            this.setTextSize(paintTextSize);
            this.setColor(paintColour);
          }
        }), this.getResources().getString(StringRes2.drawer_default_text),
            textCallback);
        break;
      }
      default:
        // Any ShapeType value not handled above throws instead of adding a shape.
        throw new NoWhenBranchMatchedException();
    }
    // Adding a shape makes the redo history unreachable, so it is cleared before the append.
    this.removedDrawers.clear();
    this.drawers.add(drawer);
  }

  /**
   * Does nothing when the shape is not in the list. Removed shapes can be restored by redo, except
   * text that was never edited.
   */
  public final void removeDrawer(TouchableShape drawer) {
    if (this.drawers.contains(drawer)) {
      this.drawers.remove(drawer);
      if (!(drawer instanceof DoodleText) || ((DoodleText)drawer).isEdited()) {
        removedDrawers.push(drawer);
      }
      invalidate();
      notifyStateChanged();
    }
  }

  /**
   * Changes only the complete shape, and only when it is text.
   */
  public final void updateText(String text) {
    ShapeHandler drawer = getCurrentDraggableDrawer();
    if ((drawer != null ? drawer instanceof DoodleText && drawer != null : false)) {
      ((DoodleText) drawer).setText(text);
      invalidate();
    }
  }

  /**
   * Scale must be 2 to 64 or IllegalStateException is thrown. On a cache miss setMosaicScale fills
   * the cache and also changes mosaicScale for later shapes. The result can still be null when the
   * image is not a BitmapDrawable.
   */
  public final Bitmap getMosaicBitmap(int scale)  {

    if((2 > scale || 64 < scale) != false) {
      String message = "Check failed.".toString();
      throw new IllegalStateException(message);
    } else {
      if(this.mosaicCache.get(scale) == null) {
        this.setMosaicScale(scale);
      }

      return this.mosaicCache.get(scale);
    }
  }

  /**
   * Same pattern as getMosaicBitmap for radii 1 to 25, filling the cache through setBlurRadius.
   */
  public final Bitmap getBlurBitmap(int radius)  {
    if((1 > radius || 25 < radius) != false) {
      String message = "Check failed.".toString();
      throw new IllegalStateException(message);
    } else {
      if(this.blurCache.get(radius) == null) {
        this.setBlurRadius(radius);
      }

      return this.blurCache.get(radius);
    }
  }


  public final void setCallback(Function2<? super Boolean, ? super Boolean, Unit> callback) {
    stateCallback = callback;
  }

  /**
   * Becomes the default for new text and is also applied unscaled to the complete text shape.
   */
  public final void setPaintTextSize(float size) {
    paintTextSize = size;
    ShapeHandler drawer = getCurrentDraggableDrawer();
    if ((drawer != null ? drawer instanceof DoodleText && drawer != null : false)) {
      ((DoodleText) drawer).setTextSize(size);
      invalidate();
    }
  }

  public final void setShapeCallback(Function1<? super ShapeType, Unit> callback) {
    shapeCallback = callback;

  }

  /**
   * Stores the raw width for new shapes, and hands the complete shape width divided by getScale to
   * match addDrawer.
   */
  public final void setPaintStrokeWidth(float width) {
    paintStrokeWidth = width;
    ShapeHandler drawer = getCurrentDraggableDrawer();
    if ((drawer != null ? drawer instanceof FloatCallback && drawer != null : false)) {
      ((FloatCallback) drawer).accept(width / getScale());
      invalidate();
    }
  }

  /**
   * Becomes the colour of new shapes and is pushed to the complete shape if it accepts an int.
   */
  public final void setPaintColour(int colour) {
    paintColour = colour;
    ShapeHandler drawer = getCurrentDraggableDrawer();
    if ((drawer != null ? drawer instanceof IntCallback && drawer != null : false)) {
      ((IntCallback) drawer).accept(colour);
      invalidate();
    }
  }

  public final void setShape(ShapeType shape) {
    this.shape = shape;
  }

  public final void setTextCallback(Function1<? super String, Unit> callback) {
    textCallback = callback;
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // A new image drops all shapes, undo history and mosaic/blur copies, because they were made
    // from the old image.
    drawers.clear();
    removedDrawers.clear();
    mosaicCache.clear();
    blurCache.clear();
    notifyStateChanged();
    super.setImageBitmap(bm);
  }

  /**
   * Same test as hasDrawers: any shape in the list can be undone.
   */
  public final boolean canUndo() {
    return drawers.size() > 0;
  }

  public final boolean canRedo() {
    return removedDrawers.size() > 0;
  }

  public final boolean hasDrawers() {
    return !this.drawers.isEmpty();
  }

  /**
   * Undoes the newest entry in the list, which may not be the complete shape. The callback is
   * notified even when nothing changed.
   */
  public final void undo() {
    if (this.drawers.size() > 0) {
      this.removedDrawers.push(this.drawers.remove(this.drawers.size() - 1));
      invalidate();
    }
    notifyStateChanged();
  }

  /**
   * The restored shape goes to the end of the list, so it draws on top.
   */
  public final void redo() {
    if (removedDrawers.size() > 0) {
      this.drawers.add(this.removedDrawers.pop());
      invalidate();
    }
    notifyStateChanged();
  }

  public final void notifyStateChanged() {
    if (stateCallback != null) {
      stateCallback.invoke(!drawers.isEmpty(), !removedDrawers.isEmpty());
    }
  }

  /**
   * Reports nothing when no complete shape exists.
   */
  public final void notifyShapeChanged() {
    ShapeHandler handler = getCurrentDraggableDrawer();
    if (handler != null) {
      if (this.shapeCallback != null) {
        shapeCallback.invoke(handler.getShape());
      }
    }
  }

  public final float getPaintTextSize() {
    return paintTextSize;
  }

  public final float getPaintStrokeWidth() {
    return paintStrokeWidth;
  }

  public final int getPaintColour() {
    return paintColour;
  }

  /**
   * Returns a new mutable ARGB_8888 copy of the shown bitmap with every shape painted on it in
   * list order, leaving the displayed bitmap as it was. Returns null when the drawable is missing,
   * is not a BitmapDrawable or has no bitmap.
   */
  public final Bitmap getDoodleBitmap() {

    Drawable drawable = getDrawable();
    if (drawable != null && (drawable instanceof BitmapDrawable)) {
      BitmapDrawable doodleBitmap = (BitmapDrawable) drawable;
      if (((BitmapDrawable) drawable).getBitmap() != null) {

        Bitmap bitmap = doodleBitmap.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Iterator shapes = this.drawers.iterator();
        while (shapes.hasNext()) {
          TouchableShape shape = (TouchableShape) shapes.next();
          // drawCommitted is used rather than draw, since this canvas is in image pixels, not view
          // coordinates.
          shape.drawCommitted(canvas);
        }
        return bitmap;
      }
    }
    return null;

  }

  /**
   * Throws for scales outside 2 to 64. mosaicScale is set even if the image is unavailable or
   * downscaling returns null, in which case nothing is cached.
   */
  public final void setMosaicScale(int scale) {
    if((2 > scale || 64 < scale) != false) {
      String message = "Check failed.".toString();
      throw new IllegalStateException(message);
    } else {
      this.mosaicScale = scale;
      if(this.mosaicCache.get(scale) == null) {
        Drawable drawable = this.getDrawable();
        if(drawable != null) {
          Bitmap bitmap;
          Bitmap scaledBitmap;
          if(drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
          } else {
            bitmap = null;
          }

          if(bitmap != null) {
            scaledBitmap = ImageProcessor.INSTANCE.downscaleBitmap(bitmap, scale);
            if(scaledBitmap != null) {
              this.mosaicCache.put(scale, scaledBitmap);
            }
          }
        }

      }
    }
  }


  /**
   * Throws for radii outside 1 to 25. blurRadius is stored first, and the blurred copy is made
   * with the view's context and cached only when non-null.
   */
  public final void setBlurRadius(int radius) {
    if((1 > radius || 25 < radius) != false) {
      String message = "Check failed.".toString();
      throw new IllegalStateException(message);
    } else {
      this.blurRadius=radius;
      if(this.blurCache.get(radius) == null) {
        Drawable drawable = this.getDrawable();
        if(drawable != null) {
          if(drawable instanceof BitmapDrawable) {
            Bitmap bitmapToBlur = ((BitmapDrawable)drawable).getBitmap();
            if(bitmapToBlur != null) {

              Bitmap newBitmap = ImageProcessor.INSTANCE.blurBitmap(this.getContext(), bitmapToBlur, radius);
              if(newBitmap != null) {
                blurCache.put(radius, newBitmap);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Each constructor delegates with null attributes and a default style of 0 down to the
   * three-argument form.
   */
  public DoodleView(Context context) {
    this(context, null);
  }

  public DoodleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DoodleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
