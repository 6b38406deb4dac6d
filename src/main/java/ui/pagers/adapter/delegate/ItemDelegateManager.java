/*
 * Registry that maps integer view types to ItemViewDelegate instances for a multi-type adapter.
 * getItemViewType and convert both scan the delegates in ascending key order, which
 * SparseArrayCompat keeps, and stop at the first delegate whose isForViewType accepts the item.
 * When delegates overlap, the lowest key therefore wins for both the type and the bind.
 * getDelegate maps a type back to its delegate, for example to inflate getLayoutRes.
 */
package ui.pagers.adapter.delegate;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import ui.pagers.adapter.holder.ViewHolder;

/**
 * Keeps the delegates of a multi-type adapter by view type. Delegates added without a key get
 * the next free type; the first one that claims an item decides its type.
 */
public class ItemDelegateManager<T> {
    public SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getDelegateCount() {
        return this.delegates.size();
    }

    public ItemDelegateManager<T> addDelegate(@NonNull ItemViewDelegate<T> delegate) {
        // The search starts at the current count and steps past taken keys. With keys 0 and 5 the
        // size is 2, so the new delegate gets 2. With keys 1 and 2, key 2 is taken, so it gets 3.
        int viewType = this.delegates.size();
        while (this.delegates.get(viewType) != null) {
            viewType++;
        }
        this.delegates.put(viewType, delegate);
        return this;
    }

    public ItemDelegateManager<T> addDelegate(int viewType, @NonNull ItemViewDelegate<T> delegate) {
        // Explicit keys never replace an existing delegate, so auto-assigned and explicit types
        // can be mixed in either order.
        if (this.delegates.get(viewType) != null) {
            throw new IllegalArgumentException("view type " + viewType + " is taken");
        }
        this.delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(@NonNull T item, int position) {
        for (int i = 0; i < this.delegates.size(); i++) {
            if (this.delegates.valueAt(i).isForViewType(item, position)) {
                return this.delegates.keyAt(i);
            }
        }
        // Every item must be claimed by some delegate. Nothing falls back to a default type.
        throw new IllegalArgumentException("no delegate takes the item at " + position);
    }

    public void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
        for (int i = 0; i < this.delegates.size(); i++) {
            ItemViewDelegate<T> delegate = this.delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                // Binding uses the same first-match rule as getItemViewType, so the delegate that
                // binds an item is the one that chose its type.
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("no delegate takes the item at " + position);
    }

    @NonNull
    public ItemViewDelegate<T> getDelegate(int viewType) {
        return this.delegates.get(viewType);
    }
}
