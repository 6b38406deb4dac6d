/*
 * Draws a text or bitmap watermark over the image this view displays, both on screen and onto an
 * exported copy of the bitmap. The view keeps every watermark setting in its own fields and
 * forwards each change to the current MarkDrawer, which holds a copy of the settings and
 * invalidates the view. updateDrawer picks one of twenty drawer classes from markMode and
 * position. onDraw hands the canvas to that drawer, which maps its layout through the view's
 * current image matrix so the mark follows zoom and pan, while getWatermarkBitmap calls
 * drawPreview with an identity matrix so the layout lands in bitmap pixels. Until updateDrawer
 * runs, directly or through setMarkMode or setPosition, drawer is null and nothing is drawn.
 */
package io.zalmedor.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import app.doodle.ImageProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds on GestureImageView, whose getCurrentImageMatrix tells the drawers where the image sits
 * on screen. The drawable's intrinsic size defines the image pixel space in which every anchor and
 * offset is computed.
 */
public final class WatermarkView extends GestureImageView {

  /**
   * Together with position, this selects the drawer class in updateDrawer. Assigning the public
   * field directly skips that step, so use setMarkMode to keep the drawer in step.
   */
  public MarkMode markMode = MarkMode.TEXT;
  /**
   * Anchor of the mark on a 3x3 grid of the image, or COVERED for tiling. Writing this field
   * directly also leaves the old drawer in place until updateDrawer runs.
   */
  public MarkPosition position = MarkPosition.LEFT_TOP;

  /**
   * Each new drawer copies this string in its constructor; after that only setText reaches the
   * live drawer. Writing the public field directly changes nothing on screen until the drawer is
   * rebuilt.
   */
  public String text = "";
  /**
   * Bitmap drawn in IMAGE mode; while it is null, every bitmap drawer skips drawing.
   */
  public @Nullable Bitmap imageMark;

  /**
   * Measured against the screen width: getScaledTextSize rescales it into image pixels before
   * layout, and the text drawers then multiply by the zoom when painting on screen.
   */
  public float textSize;
  /**
   * FILL paints only the glyph interiors, while the STROKE styles also use textStrokeWidth.
   */
  public Paint.Style textStyle = Paint.Style.FILL;
  /**
   * Passed straight to Paint.setStrokeWidth at draw time; it only shows when textStyle includes a
   * stroke.
   */
  public float textStrokeWidth = 2f;
  /**
   * Style flags for Typeface.create, such as Typeface.BOLD or Typeface.ITALIC, applied to the
   * paint's current typeface on every draw.
   */
  public int textTypeface;
  /**
   * Packed ARGB color. Its alpha channel sets the opacity of text marks, because the text drawers
   * never read markAlpha. It stays 0 until set.
   */
  public int textColor;
  /**
   * Opacity from 0 to 255 for bitmap marks, applied with Paint.setAlpha; 0xff is fully opaque.
   */
  public int markAlpha = 0xff;

  /**
   * Multiplier on the base image-mark size computed in MarkDrawer.getScale; the text drawers do
   * not read it.
   */
  public float markScale = 1f;
  /**
   * Fraction of the drawable width. The drawers turn it into pixels as width * padding * 0.5, so
   * 0.2 on a 1000 px image shifts the mark by 100 px.
   */
  public float horizontalPadding;
  /**
   * Vertical counterpart of horizontalPadding, measured against the drawable height.
   */
  public float verticalPadding;
  /**
   * Rotation angle handed to Matrix.postRotate; each drawer chooses its own pivot to match its
   * anchor.
   */
  public float degrees;

  /**
   * Outline paint used only by the tiled bitmap drawer when the view's debug flag is on.
   * ImageProcessor.INSTANCE.toPixels supplies its stroke width.
   */
  public final @NotNull Paint debugPaint = new Paint() {{
    setStyle(Paint.Style.STROKE);
    setColor(Color.GREEN);
    setStrokeWidth(ImageProcessor.INSTANCE.toPixels(2f));
  }};

  /**
   * Drawing strategy for the mark. It is null until updateDrawer runs, and the setters for mode
   * and position replace it with a fresh instance.
   */
  public @Nullable MarkDrawer drawer;

  /**
   * TEXT selects the text drawers and IMAGE selects the bitmap drawers in updateDrawer.
   */
  public enum MarkMode {
    TEXT, IMAGE
  }

  /**
   * Each of the nine named anchors places a single mark on a 3x3 grid of the image; COVERED
   * repeats the mark over the whole image.
   */
  public enum MarkPosition {
    LEFT_TOP,
    LEFT_MIDDLE,
    LEFT_BOTTOM,
    MIDDLE_TOP,
    MIDDLE_MIDDLE,
    MIDDLE_BOTTOM,
    RIGHT_TOP,
    RIGHT_MIDDLE,
    RIGHT_BOTTOM,
    COVERED,
  }

  public WatermarkView(Context context) {
    this(context, null);
  }

  public WatermarkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * No drawer is created here, so nothing is drawn until setMarkMode, setPosition or updateDrawer
   * is called.
   */
  public WatermarkView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Returns null unless the drawable is a BitmapDrawable that holds a bitmap. Otherwise the mark
   * is rendered onto an ARGB_8888 copy, so the displayed bitmap stays unchanged. drawPreview
   * places the mark in image pixel coordinates whatever the current zoom or pan. With no drawer,
   * the copy comes back without a mark.
   */
  public final @Nullable Bitmap getWatermarkBitmap() {
    Bitmap bitmap = null;
    Drawable drawable = getDrawable();
    if (drawable != null && drawable instanceof BitmapDrawable) {
      if (((BitmapDrawable) drawable).getBitmap() != null) {
        // Canvas needs a mutable bitmap, hence the true flag; ARGB_8888 keeps an alpha channel so
        // semi-transparent marks blend correctly.
        bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Read into a local so the null check and the call both see the same drawer.
        MarkDrawer drawer = this.drawer;
        if (drawer != null) {
          drawer.drawPreview(canvas);
        }
      }
    }
    return bitmap;
  }

  /**
   * super draws the image first, so the mark lands on top of it on the same canvas.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.draw(canvas);
    }
  }

  /**
   * The intrinsic size defines the image pixel space for all anchors. It is 0 with no drawable,
   * which collapses every offset and anchor to the origin.
   */
  public final int getDrawableWidth() {
    Drawable drawable = getDrawable();
    return drawable != null ? drawable.getIntrinsicWidth() : 0;
  }

  /**
   * Height counterpart of getDrawableWidth, with the same 0 result when no drawable is set.
   */
  public final int getDrawableHeight() {
    Drawable drawable = getDrawable();
    return drawable != null ? drawable.getIntrinsicHeight() : 0;
  }

  public final @NotNull MarkMode getMarkMode() {
    return markMode;
  }

  /**
   * Rebuilds the drawer before notifying it, so onConfigChanged runs on the new instance. That
   * instance has already copied every setting from the view in its constructor, so no other setter
   * needs replaying.
   */
  public final void setMarkMode(@NotNull MarkMode value) {
    markMode = value;
    updateDrawer();
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.onConfigChanged();
    }
    // updateDrawer never invalidates on its own, so this redraw is what makes the new drawer
    // visible.
    invalidate();
  }

  public final @NotNull MarkPosition getPosition() {
    return position;
  }

  /**
   * Same order as setMarkMode: rebuild the drawer, notify it, then redraw.
   */
  public final void setPosition(@NotNull MarkPosition value) {
    position = value;
    updateDrawer();
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.onConfigChanged();
    }
    invalidate();
  }

  public final @NotNull String getText() {
    return text;
  }

  /**
   * When a drawer exists, its own setter invalidates the view. Without one, the value waits in the
   * field until the next drawer's constructor copies it.
   */
  public final void setText(@NotNull String value) {
    text = value;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setText(value);
    }
  }

  public final @Nullable Bitmap getImageMark() {
    return imageMark;
  }

  /**
   * Null is allowed and makes every bitmap drawer skip drawing.
   */
  public final void setImageMark(@Nullable Bitmap value) {
    imageMark = value;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setImageMark(value);
    }
  }

  public final float getTextSize() {
    return textSize;
  }

  /**
   * The forwarded value is rescaled on every draw by getScaledTextSize, so nothing is recalculated
   * here.
   */
  public final void setTextSize(float value) {
    textSize = value;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setTextSize(value);
    }
  }

  public final int getTextTypeface() {
    return textTypeface;
  }

  /**
   * The int is a Typeface style flag; the drawers combine it with the paint's typeface at draw
   * time.
   */
  public final void setTextTypeface(int typeface) {
    textTypeface = typeface;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setTextTypeface(typeface);
    }
  }

  public final @NotNull Paint.Style getTextStyle() {
    return textStyle;
  }

  public final void setTextStyle(@NotNull Paint.Style value) {
    textStyle = value;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setTextStyle(value);
    }
  }

  public final int getTextColor() {
    return textColor;
  }

  public final void setTextColor(int textColor) {
    this.textColor = textColor;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setTextColor(textColor);
    }
  }

  public final float getTextStrokeWidth() {
    return textStrokeWidth;
  }

  public final void setTextStrokeWidth(float textStrokeWidth) {
    this.textStrokeWidth = textStrokeWidth;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setTextStrokeWidth(textStrokeWidth);
    }
  }

  public final int getMarkAlpha() {
    return markAlpha;
  }

  /**
   * Only the bitmap drawers apply this value; text opacity comes from textColor instead.
   */
  public final void setMarkAlpha(int markAlpha) {
    this.markAlpha = markAlpha;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setMarkAlpha(markAlpha);
    }
  }

  public final float getMarkScale() {
    return markScale;
  }

  /**
   * The new value takes effect on the next draw through getScale.
   */
  public final void setMarkScale(float markScale) {
    this.markScale = markScale;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setMarkScale(markScale);
    }
  }

  public final float getHorizontalPadding() {
    return horizontalPadding;
  }

  /**
   * Padding is a fraction of the drawable size, not a pixel count.
   */
  public final void setHorizontalPadding(float horizontalPadding) {
    this.horizontalPadding = horizontalPadding;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setHorizontalPadding(horizontalPadding);
    }
  }

  public final float getVerticalPadding() {
    return verticalPadding;
  }

  public final void setVerticalPadding(float verticalPadding) {
    this.verticalPadding = verticalPadding;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setVerticalPadding(verticalPadding);
    }
  }

  public final float getDegrees() {
    return degrees;
  }

  /**
   * Each drawer pivots on the corner, edge midpoint or centre that matches its anchor.
   */
  public final void setDegrees(float degrees) {
    this.degrees = degrees;
    MarkDrawer drawer = this.drawer;
    if (drawer != null) {
      drawer.setDegrees(degrees);
    }
  }

  /**
   * Picks one of twenty drawer classes from the two enums, and every combination assigns a new
   * instance. A new instance is built even when mode and position did not change, and it re-reads
   * all settings from the view. This method does not call invalidate, so direct callers must
   * trigger a redraw themselves.
   */
  public final void updateDrawer() {
    switch (markMode) {
      case TEXT:
        switch (position) {
          case LEFT_TOP:
            drawer = new LeftTopTextDrawer(this);
            break;
          case LEFT_MIDDLE:
            drawer = new LeftMiddleTextDrawer(this);
            break;
          case LEFT_BOTTOM:
            drawer = new LeftBottomTextDrawer(this);
            break;
          case MIDDLE_TOP:
            drawer = new MiddleTopTextDrawer(this);
            break;
          case MIDDLE_MIDDLE:
            drawer = new CenterTextDrawer(this);
            break;
          case MIDDLE_BOTTOM:
            drawer = new MiddleBottomTextDrawer(this);
            break;
          case RIGHT_TOP:
            drawer = new RightTopTextDrawer(this);
            break;
          case RIGHT_MIDDLE:
            drawer = new RightMiddleTextDrawer(this);
            break;
          case RIGHT_BOTTOM:
            drawer = new RightBottomTextDrawer(this);
            break;
          case COVERED:
            drawer = new TiledTextDrawer(this);
            break;
        }
        break;
      case IMAGE:
        switch (position) {
          case LEFT_TOP:
            drawer = new LeftTopBitmapDrawer(this);
            break;
          case LEFT_MIDDLE:
            drawer = new LeftMiddleBitmapDrawer(this);
            break;
          case LEFT_BOTTOM:
            drawer = new LeftBottomBitmapDrawer(this);
            break;
          case MIDDLE_TOP:
            drawer = new MiddleTopBitmapDrawer(this);
            break;
          case MIDDLE_MIDDLE:
            drawer = new CenterBitmapDrawer(this);
            break;
          case MIDDLE_BOTTOM:
            drawer = new MiddleBottomBitmapDrawer(this);
            break;
          case RIGHT_TOP:
            drawer = new RightTopBitmapDrawer(this);
            break;
          case RIGHT_MIDDLE:
            drawer = new RightMiddleBitmapDrawer(this);
            break;
          case RIGHT_BOTTOM:
            drawer = new RightBottomBitmapDrawer(this);
            break;
          case COVERED:
            drawer = new TiledBitmapDrawer(this);
            break;
        }
        break;
    }
  }

  public final Paint getDebugPaint() {
    return debugPaint;
  }

  /**
   * Base for all drawers. It keeps its own copy of every watermark setting, and each setter stores
   * the value, runs the matching hook and invalidates the owning view. Subclasses implement draw
   * for the on-screen canvas and drawPreview for export, usually by sharing one routine that takes
   * the image matrix.
   */
  public static abstract class MarkDrawer {

    /**
     * Owning view, used for drawable size, resources, the current image matrix and invalidation.
     */
    public final @NotNull WatermarkView view;
    /**
     * Scratch buffer for getMatrixScale, reused so a frame does not allocate a new array.
     */
    public final float[] matrixValues = new float[9];

    /**
     * Copies every setting from the view. The fields declared further down have no initializers,
     * and Java runs instance initializers before this body anyway, so the copied values are what
     * the drawer starts with. Subclass field initializers run after this constructor returns and
     * can already read them.
     */
    public MarkDrawer(@NotNull WatermarkView view) {
      this.view = view;
      text = view.getText();
      imageMark = view.getImageMark();
      textSize = view.getTextSize();
      textStyle = view.getTextStyle();
      textStrokeWidth = view.getTextStrokeWidth();
      textTypeface = view.getTextTypeface();
      textColor = view.getTextColor();
      markAlpha = view.getMarkAlpha();
      markScale = view.getMarkScale();
      horizontalPadding = view.getHorizontalPadding();
      verticalPadding = view.getVerticalPadding();
      degrees = view.getDegrees();
    }

    /**
     * Hooks run by the setters just before invalidation. The base versions do nothing, which is
     * enough because every drawer recomputes its full layout on each draw.
     */
    public void onConfigChanged() {
    }

    public void onTextChanged() {
    }

    public void onImageMarkChanged() {
    }

    public void onTextSizeChanged() {
    }

    public void onScaleChanged() {
    }

    public void onDegreesChanged() {
    }

    public void onPaddingChanged() {
    }

    /**
     * Reads index 0 of the 3x3 matrix, the x-scale entry. It equals the zoom factor only while the
     * matrix has no rotation or skew; a plain 2x zoom returns 2.
     */
    public final float getMatrixScale(@NotNull Matrix matrix) {
      matrix.getValues(matrixValues);
      return matrixValues[0];
    }

    // Text size is given relative to the screen width; convert it to image pixels.
    public final float getScaledTextSize() {
      float scale;
      Drawable drawable = view.getDrawable();
      if (drawable != null) {
        // Example: a 3000 px wide image on a 1080 px wide display gives a scale of about 2.78, so
        // textSize 40 becomes 111.1, and the int cast truncates that to 111.
        scale = drawable.getIntrinsicWidth() / (float) view.getResources().getDisplayMetrics().widthPixels;
        return (int) (textSize * scale);
      } else {
        // Without a drawable, the size is used unchanged.
        return textSize;
      }
    }

    // At scale 1 the image mark spans a tenth of the image width.
    public final float getScale() {
      Drawable drawable = view.getDrawable();
      if (drawable != null && imageMark != null) {
        // Example: a 2000 px wide image and a 400 px wide mark give 2000 / 10 / 400 = 0.5. With
        // markScale 1.5 the result is 0.75, so the mark spans 300 px.
        float scale = (float) drawable.getIntrinsicWidth() / 10 / imageMark.getWidth();
        return scale * markScale;
      } else {
        // Without both a drawable and a mark, markScale alone is returned.
        return markScale;
      }
    }

    /**
     * Half the padding fraction times the drawable width: 1200 px with padding 0.1 gives 60 px, so
     * a padding of 1 moves the mark by half the image width.
     */
    public final float getHorizontalOffset() {
      return view.getDrawableWidth() * horizontalPadding * 0.5f;
    }

    /**
     * Same rule applied to the height: 800 px with padding 0.25 gives 100 px.
     */
    public final float getVerticalOffset() {
      return view.getDrawableHeight() * verticalPadding * 0.5f;
    }

    /**
     * On-screen drawing. Implementations use the view's current image matrix so the mark follows
     * zoom and pan.
     */
    public abstract void draw(@NotNull Canvas canvas);

    /**
     * Drawing onto a bitmap in image pixels, as getWatermarkBitmap does; implementations pass an
     * identity matrix.
     */
    public abstract void drawPreview(@NotNull Canvas canvas);

    public final @NotNull WatermarkView getView() {
      return view;
    }

    public String text;

    public final @NotNull String getText() {
      return text;
    }

    /**
     * Each hooked setter follows the same pattern: store the value, run the hook, then invalidate
     * so the next onDraw uses the new value.
     */
    public final void setText(@NotNull String value) {
      text = value;
      onTextChanged();
      view.invalidate();
    }

    public Bitmap imageMark;

    public final @Nullable Bitmap getImageMark() {
      return imageMark;
    }

    /**
     * Null is accepted; the bitmap drawers check for it on every draw.
     */
    public final void setImageMark(@Nullable Bitmap value) {
      imageMark = value;
      onImageMarkChanged();
      view.invalidate();
    }

    public float textSize;

    public final void setTextSize(float value) {
      textSize = value;
      onTextSizeChanged();
      view.invalidate();
    }

    public Paint.Style textStyle;

    public final @NotNull Paint.Style getTextStyle() {
      return textStyle;
    }

    /**
     * Style, stroke width, typeface, color and alpha have no hook, because the drawers read them
     * fresh on each draw.
     */
    public final void setTextStyle(@NotNull Paint.Style value) {
      textStyle = value;
      view.invalidate();
    }

    public float textStrokeWidth;

    public final float getTextStrokeWidth() {
      return textStrokeWidth;
    }

    public final void setTextStrokeWidth(float textStrokeWidth) {
      this.textStrokeWidth = textStrokeWidth;
      view.invalidate();
    }

    public int textTypeface;

    public final int getTextTypeface() {
      return textTypeface;
    }

    public final void setTextTypeface(int typeface) {
      textTypeface = typeface;
      view.invalidate();
    }

    public int textColor;

    public final int getTextColor() {
      return textColor;
    }

    public final void setTextColor(int textColor) {
      this.textColor = textColor;
      view.invalidate();
    }

    public int markAlpha;

    public final int getMarkAlpha() {
      return markAlpha;
    }

    public final void setMarkAlpha(int markAlpha) {
      this.markAlpha = markAlpha;
      view.invalidate();
    }

    public float markScale;

    public final void setMarkScale(float markScale) {
      this.markScale = markScale;
      onScaleChanged();
      view.invalidate();
    }

    public float horizontalPadding;

    public final void setHorizontalPadding(float horizontalPadding) {
      this.horizontalPadding = horizontalPadding;
      onPaddingChanged();
      view.invalidate();
    }

    public float verticalPadding;

    public final void setVerticalPadding(float verticalPadding) {
      this.verticalPadding = verticalPadding;
      onPaddingChanged();
      view.invalidate();
    }

    public float degrees;

    public final float getDegrees() {
      return degrees;
    }

    public final void setDegrees(float degrees) {
      this.degrees = degrees;
      onDegreesChanged();
      view.invalidate();
    }
  }

  /**
   * Base for the nine anchored text drawers. The paint, points, path, matrix and bounds are reused
   * on every frame and fully rewritten by drawTransformed, so none of them carries state between
   * draws.
   */
  public static abstract class TextDrawer extends MarkDrawer {

    /**
     * Anti-aliased so that rotated glyph edges stay smooth.
     */
    public final @NotNull Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Six x,y pairs in the text's local box. Only the pair at indices 8 to 11, the two ends of the
     * baseline, becomes the path the text is drawn along.
     */
    public final @NotNull float[] points = new float[12];
    public final @NotNull Path path = new Path();
    public final @NotNull Matrix matrix = new Matrix();
    public final @NotNull RectF bounds = new RectF();

    public final @NotNull Paint getPaint() {
      return paint;
    }

    public final @NotNull float[] getPoints() {
      return points;
    }

    public final @NotNull Path getPath() {
      return path;
    }

    public final @NotNull Matrix getMatrix() {
      return matrix;
    }

    public final @NotNull RectF getBounds() {
      return bounds;
    }

    /**
     * Lays out and paints the text, where imageMatrix maps image pixels to canvas pixels.
     */
    public abstract void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix);

    public TextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
      // The current image matrix makes the text track the image as it is zoomed and panned.
      drawTransformed(canvas, getView().getCurrentImageMatrix());
    }

    @Override
    public void drawPreview(@NotNull Canvas canvas) {
      // An identity matrix makes image pixels equal canvas pixels, matching the copy made by
      // getWatermarkBitmap.
      drawTransformed(canvas, new Matrix());
    }
  }

  public static final class CenterTextDrawer extends TextDrawer {

    public CenterTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Centres the text on the image. The text size is first set in image pixels to measure the
     * box; the box is rotated about its centre and moved so that centre lands on the image centre
     * plus the offsets. The baseline is then mapped to canvas space and the text painted along it
     * at the zoomed size.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      // The width is forced positive. textHeight spans the font from top to bottom, and baseline
      // is the distance from the box top down to the baseline, because the font's top value is
      // negative.
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      // Box corners and baseline ends, all in a local frame whose origin is the top-left of the
      // text box.
      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      // Pivots at the box centre so the text turns in place.
      getMatrix().postRotate(getDegrees(), textWidth * 0.5f, textHeight * 0.5f);
      // Example: a 1000x800 image and a 200x50 text box give (400, 375); horizontalPadding 0.1
      // adds 50, moving the box to x 450.
      getMatrix().postTranslate(
          (getView().getDrawableWidth() - textWidth) * 0.5f + getHorizontalOffset(),
          (getView().getDrawableHeight() - textHeight) * 0.5f + getVerticalOffset()
      );

      // Maps first into image pixels, then into canvas pixels; the order matters because the local
      // matrix is expressed in image pixels.
      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      // The image's on-screen rectangle bounds the layer, so any text reaching past the image edge
      // is cut off there.
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      // The points are already in canvas pixels, so the paint size is multiplied by the zoom to
      // keep the glyphs in proportion with the mapped baseline.
      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      // Applies the style flags on top of the paint's current typeface.
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      // A path along the mapped baseline carries the rotation, so no canvas transform is needed;
      // drawTextOnPath lays the glyphs from the start of the path.
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      // Restoring the layer composites the text onto the canvas.
      canvas.restoreToCount(save);
    }
  }

  public static final class LeftTopTextDrawer extends TextDrawer {

    public LeftTopTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Anchors the top-left corner of the text box at the offsets from the image's top-left,
     * pivoting on that corner so the first glyph stays put as degrees change. Example: paddings
     * 0.1 and 0.05 on a 1000x800 image put the corner at (50, 20).
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), 0f, 0f);
      getMatrix().postTranslate(
          getHorizontalOffset(),
          getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class LeftMiddleTextDrawer extends TextDrawer {

    public LeftMiddleTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Anchors the midpoint of the box's left edge. x is the horizontal offset, and y centres the
     * box vertically before adding the vertical offset; rotation pivots on that midpoint. Example:
     * an 800 px tall image and a 50 px tall box give y 375 before the offset.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), 0f, textHeight * 0.5f);
      getMatrix().postTranslate(
          getHorizontalOffset(),
          (getView().getDrawableHeight() - textHeight) * 0.5f + getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class LeftBottomTextDrawer extends TextDrawer {

    public LeftBottomTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Anchors the bottom-left corner and pivots there. The vertical offset is subtracted, so a
     * larger verticalPadding lifts the text away from the bottom edge. Example: height 800, box 50
     * and offset 40 give y 710, so the bottom of the box sits at 760.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), 0f, textHeight);
      getMatrix().postTranslate(
          getHorizontalOffset(),
          getView().getDrawableHeight() - textHeight - getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class MiddleTopTextDrawer extends TextDrawer {

    public MiddleTopTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Centres the box horizontally with its top edge at the vertical offset, pivoting on the
     * midpoint of the top edge. Example: width 1000 and a 200 px box give x 400 before the
     * horizontal offset, which is added, so positive padding moves the text right.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), textWidth * 0.5f, 0f);
      getMatrix().postTranslate(
          (getView().getDrawableWidth() - textWidth) * 0.5f + getHorizontalOffset(),
          getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class MiddleBottomTextDrawer extends TextDrawer {

    public MiddleBottomTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Centres the box horizontally and places its bottom edge the vertical offset above the image
     * bottom, pivoting on the midpoint of the bottom edge. The horizontal offset moves the text
     * right, while the vertical offset moves it up.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), textWidth * 0.5f, textHeight);
      getMatrix().postTranslate(
          (getView().getDrawableWidth() - textWidth) * 0.5f + getHorizontalOffset(),
          getView().getDrawableHeight() - textHeight - getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class RightTopTextDrawer extends TextDrawer {

    public RightTopTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Places the right edge of the box the horizontal offset in from the image's right side. The
     * pivot is the top-right corner, so the end of the text stays fixed while rotating. Example:
     * width 1000, box 200 and offset 50 give x 750, putting the right edge at 950.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), textWidth, 0f);
      getMatrix().postTranslate(
          getView().getDrawableWidth() - textWidth - getHorizontalOffset(),
          getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class RightMiddleTextDrawer extends TextDrawer {

    public RightMiddleTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Insets the right edge by the horizontal offset and centres the box vertically, pivoting on
     * the midpoint of the right edge. Here horizontal padding moves the text left, while vertical
     * padding moves it down.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), textWidth, textHeight * 0.5f);
      getMatrix().postTranslate(
          getView().getDrawableWidth() - textWidth - getHorizontalOffset(),
          (getView().getDrawableHeight() - textHeight) * 0.5f + getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  public static final class RightBottomTextDrawer extends TextDrawer {

    public RightBottomTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Insets the bottom-right corner from the image's bottom-right by both offsets, pivoting on
     * that corner, so both paddings move the text inward. Example: a 1000x800 image, a 200x50 box
     * and offsets 50 and 40 give (750, 710).
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      getPaint().setTextSize(getScaledTextSize());
      float textWidth = Math.abs(getPaint().measureText(getText()));
      Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      getPoints()[0] = 0f;
      getPoints()[1] = 0f;
      getPoints()[2] = 0f;
      getPoints()[3] = textHeight;
      getPoints()[4] = textWidth;
      getPoints()[5] = textHeight;
      getPoints()[6] = 0f;
      getPoints()[7] = textHeight;
      getPoints()[8] = 0f;
      getPoints()[9] = baseline;
      getPoints()[10] = textWidth;
      getPoints()[11] = baseline;

      getMatrix().reset();
      getMatrix().postRotate(getDegrees(), textWidth, textHeight);
      getMatrix().postTranslate(
          getView().getDrawableWidth() - textWidth - getHorizontalOffset(),
          getView().getDrawableHeight() - textHeight - getVerticalOffset()
      );

      getMatrix().mapPoints(getPoints());
      imageMatrix.mapPoints(getPoints());
      getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(getBounds());
      int save = canvas.saveLayer(getBounds(), null);

      getPaint().setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
      getPaint().setStyle(getTextStyle());
      getPaint().setColor(getTextColor());
      getPaint().setTypeface(Typeface.create(getPaint().getTypeface(), getTextTypeface()));
      getPaint().setStrokeWidth(getTextStrokeWidth());
      getPath().reset();
      getPath().moveTo(getPoints()[8], getPoints()[9]);
      getPath().lineTo(getPoints()[10], getPoints()[11]);
      getPath().close();
      canvas.drawTextOnPath(getText(), getPath(), 0f, 0f, getPaint());

      canvas.restoreToCount(save);
    }
  }

  /**
   * Covers the image with a grid of rotated copies of the text. Unlike the anchored text drawers,
   * it works in canvas pixels throughout. The rotated text box measured on screen sets the tile
   * stride, and each tile is the base transform shifted by whole strides plus the padding gaps.
   */
  public static final class TiledTextDrawer extends MarkDrawer {

    public final @NotNull Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only the two baseline endpoints are needed for each tile.
     */
    public final @NotNull float[] points = new float[4];
    public final @NotNull Path path = new Path();
    public final @NotNull Matrix matrix = new Matrix();
    public final @NotNull RectF bounds = new RectF();

    public TiledTextDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Tile count, origin shift and layer are computed once, while the loop rebuilds the matrix and
     * path for every tile. Empty text returns before any measurement or layer is made.
     */
    public final void drawTiled(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      if (getText().isEmpty()) {
        return;
      }

      paint.setColor(getTextColor());
      // Measured at the image-pixel size, so the box matches the text as laid out on the image.
      paint.setTextSize(getScaledTextSize());
      float textWidth = Math.abs(paint.measureText(getText()));
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      float textHeight = fontMetrics.bottom - fontMetrics.top;
      float baseline = Math.abs(fontMetrics.top);

      float[] center = new float[]{ textWidth * 0.5f, textHeight * 0.5f };
      imageMatrix.mapPoints(center);
      imageMatrix.mapPoints(center);

      // Combines the image matrix with a rotation about the mapped centre. mapRect turns the
      // rotated box into its axis-aligned on-screen bounds, which become the tile stride.
      matrix.set(imageMatrix);
      matrix.postRotate(getDegrees(), center[0], center[1]);
      RectF textBound = new RectF(0f, 0f, textWidth, textHeight);
      matrix.mapRect(textBound);

      // The image size on screen is divided by the stride and rounded up, so a partial tile still
      // covers the far edge. Example: a 1000 px wide image at zoom 1 and a 230 px stride give
      // ceil(4.35) = 5 columns.
      int columns = (int) (float) Math.ceil(getView().getDrawableWidth() * getMatrixScale(imageMatrix) / textBound.width());
      int rows = (int) (float) Math.ceil(getView().getDrawableHeight() * getMatrixScale(imageMatrix) / textBound.height());
      // Shift that puts the top-left of the rotated text bounds onto the image origin.
      float[] imageOrigin = new float[]{ 0f, 0f };
      imageMatrix.mapPoints(imageOrigin);
      float originDiffX = imageOrigin[0] - textBound.left;
      float originDiffY = imageOrigin[1] - textBound.top;
      bounds.set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
      imageMatrix.mapRect(bounds);
      // The layer is bounded by the image's on-screen rectangle, so tiles that overhang the edge
      // are cut off.
      int save = canvas.saveLayer(bounds, null);
      for (int i = 0; i < columns; i++) {
        for (int j = 0; j < rows; j++) {
          // Starting from a fresh copy for each tile keeps the translations from accumulating.
          matrix.set(imageMatrix);
          matrix.postRotate(getDegrees(), center[0], center[1]);
          textBound.set(0f, 0f, textWidth, textHeight);
          matrix.mapRect(textBound);
          // Column i moves by i strides plus i zoomed gaps. Example: stride 230, horizontal offset
          // 50 and zoom 1 put column 2 at 560 plus the origin shift.
          matrix.postTranslate(
              i * textBound.width() + i * getHorizontalOffset() * getMatrixScale(imageMatrix) + originDiffX,
              j * textBound.height() + j * getVerticalOffset() * getMatrixScale(imageMatrix) + originDiffY
          );

          // Baseline ends in the text's local frame, mapped straight to canvas pixels by the tile
          // matrix.
          points[0] = 0f;
          points[1] = baseline;
          points[2] = textWidth;
          points[3] = baseline;
          matrix.mapPoints(points);

          path.reset();
          path.moveTo(points[0], points[1]);
          path.lineTo(points[2], points[3]);
          path.close();

          // Size in canvas pixels, so the glyphs match the zoomed baseline length.
          paint.setTextSize(getScaledTextSize() * getMatrixScale(imageMatrix));
          paint.setStyle(getTextStyle());
          paint.setColor(getTextColor());
          paint.setTypeface(Typeface.create(paint.getTypeface(), getTextTypeface()));
          paint.setStrokeWidth(getTextStrokeWidth());
          canvas.drawTextOnPath(getText(), path, 0f, 0f, paint);
        }
      }
      canvas.restoreToCount(save);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
      // The current image matrix keeps the grid aligned with the image on screen.
      drawTiled(canvas, getView().getCurrentImageMatrix());
    }

    @Override
    public void drawPreview(@NotNull Canvas canvas) {
      // With an identity matrix, the grid is laid out directly in image pixels for export.
      drawTiled(canvas, new Matrix());
    }
  }

  /**
   * Base for the nine anchored bitmap drawers. Each one builds the matrix as the image matrix,
   * then rotation and scaling about an anchor point of the mark, then a translation in zoomed
   * image pixels that carries that anchor to its spot on the image.
   */
  public static abstract class BitmapDrawer extends MarkDrawer {

    public final @NotNull Matrix matrix = new Matrix();
    /**
     * Only its alpha is set, from markAlpha, before each draw.
     */
    public final @NotNull Paint paint = new Paint();
    public final @NotNull RectF bounds = new RectF();

    public final @NotNull Matrix getMatrix() {
      return matrix;
    }

    public final @NotNull Paint getPaint() {
      return paint;
    }

    public final @NotNull RectF getBounds() {
      return bounds;
    }

    public abstract void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix);

    public BitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
      drawTransformed(canvas, getView().getCurrentImageMatrix());
    }

    @Override
    public void drawPreview(@NotNull Canvas canvas) {
      drawTransformed(canvas, new Matrix());
    }
  }

  public static final class CenterBitmapDrawer extends BitmapDrawer {

    public CenterBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Builds the transform in canvas space. imageMatrix places the mark as if its top-left sat on
     * the image origin, and the mark's centre under that mapping is the pivot for rotation and
     * getScale, so both leave the centre fixed. The translation then moves the centre to the image
     * centre plus the offsets, scaled by the zoom.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float[] points = new float[]{ width * 0.5f, height * 0.5f };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        // Uses the unscaled mark size, which is correct because scaling pivots on the centre.
        // Example: a 1000x800 image and a 200x100 mark give (400, 350), moving the centre from
        // (100, 50) to (500, 400) at zoom 1.
        getMatrix().postTranslate(
            ((getView().getDrawableWidth() - width) * 0.5f + getHorizontalOffset()) * getMatrixScale(imageMatrix),
            ((getView().getDrawableHeight() - height) * 0.5f + getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        // The layer confines the mark to the image's on-screen rectangle.
        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        // Alpha is read at draw time, so setMarkAlpha takes effect on the next frame.
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class LeftTopBitmapDrawer extends BitmapDrawer {

    public LeftTopBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the image origin, where the mark's top-left sits under imageMatrix, so rotation
     * and scaling keep that corner fixed. The translation then moves it by the offsets; for
     * example, offsets 50 and 20 at zoom 2 shift it by 100 and 40 canvas pixels.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        float[] points = new float[]{ 0f, 0f };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            getHorizontalOffset() * getMatrixScale(imageMatrix),
            getVerticalOffset() * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class LeftMiddleBitmapDrawer extends BitmapDrawer {

    public LeftMiddleBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the midpoint of the mark's left edge. The translation centres the mark
     * vertically using its unscaled height, which holds because scaling keeps the pivot in place.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int height = bitmap.getHeight();
        float[] points = new float[]{ 0f, height * 0.5f };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            getHorizontalOffset() * getMatrixScale(imageMatrix),
            ((getView().getDrawableHeight() - height) * 0.5f + getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class LeftBottomBitmapDrawer extends BitmapDrawer {

    public LeftBottomBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the bottom-left corner, so after the translation it sits at image y = height
     * minus the vertical offset. Example: image height 800, mark height 100 and offset 40 give a
     * shift of 660, leaving the bottom edge at 760.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int height = bitmap.getHeight();
        float[] points = new float[]{ 0f, height };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            getHorizontalOffset() * getMatrixScale(imageMatrix),
            (getView().getDrawableHeight() - height - getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class MiddleTopBitmapDrawer extends BitmapDrawer {

    public MiddleTopBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the midpoint of the top edge. It ends at x = half the image width plus the
     * horizontal offset and y = the vertical offset, both times the zoom.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int width = bitmap.getWidth();
        float[] points = new float[]{ width * 0.5f, 0f };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            ((getView().getDrawableWidth() - width) * 0.5f + getHorizontalOffset()) * getMatrixScale(imageMatrix),
            (getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class MiddleBottomBitmapDrawer extends BitmapDrawer {

    public MiddleBottomBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the midpoint of the bottom edge. It ends at the horizontal centre plus the
     * offset, and the vertical offset above the image bottom.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float[] points = new float[]{ width * 0.5f, height };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            ((getView().getDrawableWidth() - width) * 0.5f + getHorizontalOffset()) * getMatrixScale(imageMatrix),
            (getView().getDrawableHeight() - height - getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class RightTopBitmapDrawer extends BitmapDrawer {

    public RightTopBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the top-right corner, and the translation leaves it the horizontal offset in
     * from the image's right edge. Example: width 1000, mark 200 and offset 50 give a shift of
     * 750, so the right edge lands at 950.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int width = bitmap.getWidth();
        float[] points = new float[]{ width, 0f };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            (getView().getDrawableWidth() - width - getHorizontalOffset()) * getMatrixScale(imageMatrix),
            (getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class RightMiddleBitmapDrawer extends BitmapDrawer {

    public RightMiddleBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the midpoint of the right edge. It ends inset from the right by the horizontal
     * offset and centred vertically plus the vertical offset.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float[] points = new float[]{ width, height * 0.5f };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            (getView().getDrawableWidth() - width - getHorizontalOffset()) * getMatrixScale(imageMatrix),
            ((getView().getDrawableHeight() - height) * 0.5f + getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  public static final class RightBottomBitmapDrawer extends BitmapDrawer {

    public RightBottomBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * The pivot is the bottom-right corner, inset from the image's bottom-right by both offsets,
     * so both paddings pull the mark toward the centre.
     */
    @Override
    public void drawTransformed(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float[] points = new float[]{ width, height };
        imageMatrix.mapPoints(points);

        getMatrix().set(imageMatrix);
        getMatrix().postRotate(getDegrees(), points[0], points[1]);
        getMatrix().postScale(getScale(), getScale(), points[0], points[1]);
        getMatrix().postTranslate(
            (getView().getDrawableWidth() - width - getHorizontalOffset()) * getMatrixScale(imageMatrix),
            (getView().getDrawableHeight() - height - getVerticalOffset()) * getMatrixScale(imageMatrix)
        );

        getBounds().set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(getBounds());
        int save = canvas.saveLayer(getBounds(), null);
        getPaint().setAlpha(getMarkAlpha());
        canvas.drawBitmap(bitmap, getMatrix(), getPaint());
        canvas.restoreToCount(save);
      }
    }
  }

  /**
   * Repeats the image mark across the whole image in a grid. It uses the same stride and
   * origin-shift scheme as the tiled text drawer, with the mark's rotated and scaled bounds as the
   * tile.
   */
  public static final class TiledBitmapDrawer extends MarkDrawer {

    public final @NotNull Matrix matrix = new Matrix();
    /**
     * The initializer can read markAlpha because the MarkDrawer constructor has already copied it;
     * the loop sets alpha again so that later changes apply.
     */
    public final @NotNull Paint paint = new Paint() {{
      setAlpha(getMarkAlpha());
    }};
    public final @NotNull RectF bounds = new RectF();

    public TiledBitmapDrawer(@NotNull WatermarkView view) {
      super(view);
    }

    /**
     * Does nothing when no mark bitmap is set.
     */
    public final void drawTiled(@NotNull Canvas canvas, @NotNull Matrix imageMatrix) {
      Bitmap bitmap = getImageMark();
      if (bitmap != null) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float[] center = new float[]{ bitmapWidth * 0.5f, bitmapHeight * 0.5f };
        imageMatrix.mapPoints(center);

        // Rotation and getScale pivot on the mapped centre, and the resulting axis-aligned bounds
        // give the tile stride. Example: a 400x200 mark at scale 0.5 with no rotation gives a
        // 200x100 stride at zoom 1.
        matrix.set(imageMatrix);
        matrix.postRotate(getDegrees(), center[0], center[1]);
        matrix.postScale(getScale(), getScale(), center[0], center[1]);
        RectF markBound = new RectF(0f, 0f, bitmapWidth, bitmapHeight);
        matrix.mapRect(markBound);

        // Rounded up so the last row and column reach the far edges; the layer clips any overhang.
        int columns = (int) (float) Math.ceil(getView().getDrawableWidth() * getMatrixScale(imageMatrix) / markBound.width());
        int rows = (int) (float) Math.ceil(getView().getDrawableHeight() * getMatrixScale(imageMatrix) / markBound.height());
        // Shift that puts the top-left of the transformed mark bounds onto the image origin.
        float[] imageOrigin = new float[]{ 0f, 0f };
        imageMatrix.mapPoints(imageOrigin);
        float originDiffX = imageOrigin[0] - markBound.left;
        float originDiffY = imageOrigin[1] - markBound.top;
        bounds.set(0f, 0f, getView().getDrawableWidth(), getView().getDrawableHeight());
        imageMatrix.mapRect(bounds);
        int save = canvas.saveLayer(bounds, null);
        for (int i = 0; i < columns; i++) {
          for (int j = 0; j < rows; j++) {
            // Rebuilt from a copy of the image matrix each time, so the translations do not pile
            // up.
            matrix.set(imageMatrix);
            matrix.postRotate(getDegrees(), center[0], center[1]);
            matrix.postScale(getScale(), getScale(), center[0], center[1]);
            markBound.set(0f, 0f, bitmapWidth, bitmapHeight);
            matrix.mapRect(markBound);
            // Row j moves by j strides plus j zoomed vertical gaps, plus the origin shift.
            matrix.postTranslate(
                i * markBound.width() + i * getHorizontalOffset() * getMatrixScale(imageMatrix) + originDiffX,
                j * markBound.height() + j * getVerticalOffset() * getMatrixScale(imageMatrix) + originDiffY
            );
            paint.setAlpha(getMarkAlpha());
            canvas.drawBitmap(bitmap, matrix, paint);

            // With the view's debug flag on, outlines each tile's axis-aligned bounds with
            // debugPaint.
            if (getView().getDebug()) {
              markBound.set(0f, 0f, bitmapWidth, bitmapHeight);
              matrix.mapRect(markBound);
              canvas.drawRect(markBound, getView().getDebugPaint());
            }
          }
        }
        canvas.restoreToCount(save);
      }
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
      // The current image matrix keeps the tiles aligned with the image on screen.
      drawTiled(canvas, getView().getCurrentImageMatrix());
    }

    @Override
    public void drawPreview(@NotNull Canvas canvas) {
      // With an identity matrix, the tiles are laid out directly in image pixels for export.
      drawTiled(canvas, new Matrix());
    }
  }
}
