/*
 * Builds a Material alert dialog whose only content is a vertical RecyclerView listing fourteen
 * shape options, each shown as an icon and a label. A tap on a row sends the row's adapter
 * position to ShapeClickHandler. The handler looks up the ShapeItem at that position, passes its
 * ShapeType to the registered callback if one is set, and then dismisses the dialog. The adapter
 * and handler read the item list, callback and dialog through the static accessors only when they
 * bind or are clicked. Because of that, a callback set after construction, for example inside the
 * function passed to show, is still the one used.
 */
package app.dialog;

import static java.util.Objects.requireNonNull;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.doodle.ShapeType;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ShapePickerDialog {

    /**
     * Immutable row model pairing a ShapeType with a string resource for the label and a drawable
     * resource for the icon; only the shape is checked for null, the resource ids are taken as
     * given.
     */
    public static final class ShapeItem {
        public final ShapeType shape;
        public final int labelRes;
        public final int iconRes;

        public ShapeItem(final ShapeType shape, final int labelRes, final int iconRes) {
            this.shape = requireNonNull(shape, "shape");
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public ShapeType getShape() {
            return this.shape;
        }

        public int getLabelRes() {
            return this.labelRes;
        }
    }

    /**
     * Holds the icon and label views of one row; the item layout must contain android.R.id.icon1
     * and android.R.id.text1, otherwise requireNonNull throws while the holder is created.
     */
    public static final class ShapeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ShapeViewHolder(final View itemView, final Function1<? super Integer, Unit> callback) {
            super(itemView);

            requireNonNull(itemView, "itemView");
            requireNonNull(callback, "callback");
            this.icon = requireNonNull(itemView.findViewById(android.R.id.icon1));
            this.label = requireNonNull(itemView.findViewById(android.R.id.text1));
            // The position is read when the click happens, not when the holder is built, so a
            // recycled holder reports whichever row it is currently bound to.
            itemView.setOnClickListener(v -> callback.invoke(getAdapterPosition()));
        }

        public ImageView getIcon() {
            return this.icon;
        }

        public TextView getLabel() {
            return this.label;
        }
    }

    /**
     * Created once at the end of the constructor; the click handler dismisses it after a pick, and
     * show displays it again.
     */
    public AlertDialog dialog;

    /**
     * Stays null until setCallback runs; while it is null, a tap only dismisses the dialog.
     */
    public Function1<? super ShapeType, Unit> shapeCallback;

    /**
     * List order is display order, and adapter position n maps to element n: tapping the third row
     * yields STROKE_OVAL. MOSAIC and PATH_MOSAIC share an icon, as do BLUR and PATH_BLUR, so only
     * their labels tell them apart.
     */
    public final List<ShapeItem> shapeItems = CollectionsKt.listOf(new ShapeItem(ShapeType.PATH, R.string.ie_shape_path, R.drawable.ic_baseline_gesture_24), new ShapeItem(ShapeType.LINE, R.string.ie_shape_line, R.drawable.ic_baseline_remove_24), new ShapeItem(ShapeType.STROKE_OVAL, R.string.ie_shape_stroke_oval, R.drawable.ic_oval_stroke_24), new ShapeItem(ShapeType.STROKE_RECTANGLE, R.string.ie_shape_stroke_rectangle, R.drawable.ic_sharp_crop_5_4_24), new ShapeItem(ShapeType.STROKE_CIRCLE, R.string.ie_shape_stroke_circle, R.drawable.ic_baseline_radio_button_unchecked_24), new ShapeItem(ShapeType.OVAL, R.string.ie_shape_oval, R.drawable.ic_oval_24), new ShapeItem(ShapeType.RECTANGLE, R.string.ie_shape_rectangle, R.drawable.ic_sharp_stop_24), new ShapeItem(ShapeType.CIRCLE, R.string.ie_shape_circle, R.drawable.ic_baseline_brightness_1_24), new ShapeItem(ShapeType.MOSAIC, R.string.ie_shape_mosaic, R.drawable.ic_baseline_gradient_24), new ShapeItem(ShapeType.BLUR, R.string.ie_shape_blur, R.drawable.ic_baseline_blur_on_24), new ShapeItem(ShapeType.PATH_MOSAIC, R.string.ie_shape_path_mosaic, R.drawable.ic_baseline_gradient_24), new ShapeItem(ShapeType.PATH_BLUR, R.string.ie_shape_path_blur, R.drawable.ic_baseline_blur_on_24), new ShapeItem(ShapeType.ARROW, R.string.ie_shape_arrow, R.drawable.ic_baseline_arrow_right_alt_24), new ShapeItem(ShapeType.TEXT, R.string.ie_shape_text, R.drawable.ic_baseline_text_format_24));

    public ShapePickerDialog(final Context context) {
        requireNonNull(context, "context");

        final RecyclerView recyclerView = new RecyclerView(context);

        // A LinearLayoutManager built from just a context lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<ShapeViewHolder>() {

            @Override
            public void onBindViewHolder(final ShapeViewHolder holder, final int position) {
                requireNonNull(holder, "holder");

                // The adapter position indexes straight into shapeItems, so the list and the
                // adapter must stay in the same order.
                final ShapeItem shapeItem = getItems(ShapePickerDialog.this).get(position);

                holder.getIcon().setImageResource(shapeItem.getIconRes());
                holder.getLabel().setText(shapeItem.getLabelRes());
            }

            @Override
            public int getItemCount() {
                return getItems(ShapePickerDialog.this).size();
            }

            @Override
            public ShapeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                requireNonNull(parent, "parent");

                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is passed only so the row's layout params are resolved.
                final View itemView = LayoutInflater.from(context).inflate(R.layout.item_shape, parent, false);

                // Each holder gets its own handler, and every handler reaches the same picker
                // through ShapePickerDialog.this.
                return new ShapeViewHolder(itemView, new ShapeClickHandler());
            }

            // Kotlin function object that takes one argument, which is why the arity passed to
            // Lambda is 1.
            private final class ShapeClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
                ShapeClickHandler() {
                    super(1);
                }

                @Override
                public Unit invoke(final Integer position) {
                    onItemClicked(position.intValue());
                    return Unit.INSTANCE;
                }

                /**
                 * The callback runs before dismiss, so it receives the chosen shape while the
                 * dialog is still showing; the Unit it returns is ignored.
                 */
                private void onItemClicked(final int position) {
                    final Function1 callback = getCallback(ShapePickerDialog.this);
                    if (callback != null) {
                        final Unit unit = (Unit) callback.invoke((Object) ((ShapeItem) getItems(ShapePickerDialog.this).get(position)).getShape());
                    }
                    final AppCompatDialog dialog = getDialog(ShapePickerDialog.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // The dialog has no title or buttons set here; the RecyclerView is its whole content.
        this.dialog = new MaterialAlertDialogBuilder(context).setView((View) recyclerView).create();
    }

    // Accessors used by the adapter and its click handler.
    public static final AlertDialog getDialog(final ShapePickerDialog picker) {
        return picker.dialog;
    }

    public static final Function1<? super ShapeType, Unit> getCallback(final ShapePickerDialog picker) {
        return picker.shapeCallback;
    }

    public static final List<ShapeItem> getItems(final ShapePickerDialog picker) {
        return picker.shapeItems;
    }

    /**
     * Replaces any callback set earlier; null is rejected with a NullPointerException.
     */
    public final void setCallback(final Function1<? super ShapeType, Unit> callback) {
        requireNonNull(callback, "callback");
        this.shapeCallback = callback;
    }

    /**
     * func runs on this picker before the dialog is shown, so a callback registered inside it is
     * in place before any row can be tapped. Calling show again runs func again and reshows the
     * same dialog instance.
     */
    public final void show(final Function1<? super ShapePickerDialog, Unit> func) {
        requireNonNull(func, "func");

        func.invoke((ShapePickerDialog) this);
        Dialog dialogToShow = this.dialog;
        if (dialogToShow != null) {
            dialogToShow.show();
        }
    }
}
