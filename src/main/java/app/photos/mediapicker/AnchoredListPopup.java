/*
 * Wraps a modal ListPopupWindow that opens when a chosen view is clicked and closes as soon as a
 * row is picked. The caller sets the anchor, the adapter and an item listener, then calls
 * attachTo() on the view that should open the popup. Each click sizes the popup from the adapter's
 * row count and shows it. A row click dismisses the popup before the stored listener is told of
 * the pick.
 */
package app.photos.mediapicker;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.ListPopupWindow;

import app.theme.DimensionUtils;
import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * A modal list popup anchored to a view and shown when a target view is clicked.
 */
public final class AnchoredListPopup {

  private final ListPopupWindow popupWindow;
  private AdapterView.OnItemSelectedListener itemSelectedListener;
  private ListAdapter adapter;

  static {
    new AnchoredListPopupCompanion();
  }

  public AnchoredListPopup(Context context) {
    popupWindow = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle);
    popupWindow.setModal(true);

    Resources res = context.getResources();
    Intrinsics.checkNotNullExpressionValue((Object) res, "context.resources");
    // Sizes are in dp scaled by screen density and truncated to int: at density 1.5 the content
    // width is 324 px, the horizontal offset 24 px and the vertical offset 72 px.
    float density = res.getDisplayMetrics().density;
    popupWindow.setContentWidth((int) (216f * density));
    popupWindow.setHorizontalOffset((int) (16f * density));
    popupWindow.setVerticalOffset((int) (48f * density));

    // Close the popup before forwarding the picked item.
    popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public final void onItemClick(AdapterView<?> p, View v, int position, long id) {
        dismiss();
        // With no listener set, a row click only closes the popup.
        if (itemSelectedListener != null) itemSelectedListener.onItemSelected(p, v, position, id);
      }
    });
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  /**
   * Tints the popup's current background drawable through the app-wide theme helper and installs
   * the tinted result.
   */
  public void setBackgroundColor(@ColorInt int color) {
    popupWindow.setBackgroundDrawable(
        PhotosApp.Companion.getInstance()
            .getThemeHelper()
            .tintDrawable(color, popupWindow.getBackground()));
  }

  public void setAnchorView(View v) {
    Intrinsics.checkNotNullParameter(v, "view");

    popupWindow.setAnchorView(v);
  }

  public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
    Intrinsics.checkNotNullParameter(itemSelectedListener, "listener");

    this.itemSelectedListener = itemSelectedListener;
  }

  public void setAdapter(ListAdapter adapter) {
    Intrinsics.checkNotNullParameter(adapter, "adapter");

    popupWindow.setAdapter(adapter);
    this.adapter = adapter;
  }

  public void attachTo(View targetView) {
    Intrinsics.checkNotNullParameter(targetView, "view");

    targetView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Each row counts as 72 dp, so 10 rows give a height of six rows, 3 rows give three rows,
        // and an empty adapter gives zero. setAdapter() must have been called before the first
        // click, since the count is read from the adapter here.
        int height = DimensionUtils.INSTANCE.dpToPx(72.0F /* dp */);
        // Tall enough for all rows, but never more than six.
        popupWindow.setHeight(adapter.getCount() > 6 ? height * 6 : height * adapter.getCount());
        popupWindow.show();
      }
    });
  }

  public static final class AnchoredListPopupCompanion {
    private AnchoredListPopupCompanion() {}
  }
}
