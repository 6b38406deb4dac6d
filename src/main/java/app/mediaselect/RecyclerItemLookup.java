/*
 * Turns a touch into selection details. It finds the row view under the event, reads its adapter
 * position and pairs that position with the item at the same index in the list. The key therefore
 * matches ListKeyProvider whenever both are given the same list instance.
 */
package app.mediaselect;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.ItemDetailsLookup;

import java.util.List;

public class RecyclerItemLookup<K> extends ItemDetailsLookup<K> {
    public final RecyclerView recyclerView;
    public final List<K> items;

    public RecyclerItemLookup(@NonNull RecyclerView recyclerView, @NonNull List<K> items) {
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Nullable
    @Override
    public ItemDetailsLookup.ItemDetails<K> getItemDetails(@NonNull MotionEvent e) {
        // Find the child that was touched.
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(child);
            int position = viewHolder.getAdapterPosition();
            // A position of -1 (the row has no adapter position yet) or one past the end of the
            // list gives null, so the touch is not treated as being on an item.
            if (position >= 0 && position < items.size()) {
                return new SelectionItemDetails<K>(viewHolder.getAdapterPosition(), items.get(position));
            }
        }
        return null;
    }
}
