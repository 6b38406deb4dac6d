/*
 * Specializes ItemAdapter for lists that use one layout. The constructor registers a delegate that
 * accepts every item, reports the given layout resource and forwards conversion to the abstract
 * three-argument bindItem, so subclasses fill in only that method.
 */
package app.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import ui.pagers.adapter.delegate.ItemViewDelegate;
import ui.pagers.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends ItemAdapter<T> {
    public List<T> items;

    /**
     * Called by the delegate for each bind, with the position the manager passes to convert.
     */
    public abstract void bindItem(@NonNull ViewHolder holder, @NonNull T item, int pos);

    public ItemListAdapter(final Context context, final int layoutRes, List<T> items) {
        super(context, items);
        LayoutInflater.from(context);
        // The same list object as the base itemList, so setItems changes what this field sees.
        this.items = items;
        // Single delegate that renders every item with the given layout
        this.addDelegate((new ItemViewDelegate<T>() {
            public boolean isForViewType(@NonNull T item, final int pos) {
                return true;
            }

            public int getLayoutRes() {
                return layoutRes;
            }

            public void convert(@NonNull ViewHolder holder, @NonNull T t, final int pos) {
                ItemListAdapter.this.bindItem(holder, t, pos);
            }
        }));
    }

    public ItemListAdapter(Context context, int layoutRes) {
        // Uses a new empty list that is filled later through setItems.
        this(context, layoutRes, new ArrayList());
    }
}
