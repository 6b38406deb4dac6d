/*
 * A generic RecyclerView adapter that keeps its items in a list and hands layout choice and
 * binding to an ItemDelegateManager. Once at least one delegate is registered, getItemViewType
 * asks the manager for each item's view type. onCreateViewHolder then inflates the layout of the
 * delegate for that type through ViewHolder.create and wires the click handlers. onBindViewHolder
 * passes the item to bindItem, which calls the manager's convert with the holder's adapter
 * position. Holder creation looks up a delegate by view type, so delegates need to be registered
 * before the RecyclerView asks for holders.
 */
package app.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ui.pagers.adapter.delegate.ItemDelegateManager;
import ui.pagers.adapter.delegate.ItemViewDelegate;
import ui.pagers.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public Context context;
    /**
     * The backing list. getItemCount, getItemViewType and onBindViewHolder all index into it, and
     * with the two-argument constructor it is the caller's own list object.
     */
    public List<T> itemList;
    public ItemDelegateManager delegateManager;
    /**
     * Null until setItemClickListener is called; with no listener, taps do nothing and long
     * presses are not consumed.
     */
    public ItemAdapter.OnItemClickListener listener;

    /**
     * Registers a delegate under an explicit view type key and returns this, so calls can be
     * chained.
     */
    public final ItemAdapter addDelegate(int key, @NonNull ItemViewDelegate<T> delegate) {
        this.delegateManager.addDelegate(key, delegate);
        return this;
    }

    /**
     * Returns the live list itself, as getDatas does, so changes made through either are seen by
     * the adapter.
     */
    public List<T> getItems() {
        return this.itemList;
    }

    public List<T> getDatas() {
        return this.itemList;
    }

    /**
     * Called once per holder from onCreateViewHolder. It installs handlers only when
     * isViewTypeEnabled accepts the type, and here that is every type unless a subclass overrides
     * it.
     */
    public void setupListeners(@NonNull ViewGroup parent,
                               @NonNull final ViewHolder holder,
                               final int viewType) {
        if (this.isViewTypeEnabled(viewType)) {
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener field is read on every click, so setItemClickListener also takes effect
                    // for holders that already exist.
                    if (ItemAdapter.this.listener != null) {
                        // The position is read when the click happens, not when the holder is
                        // created, because a recycled holder is rebound to other positions.
                        final int pos = holder.getAdapterPosition();
                        // -1 means the holder is no longer bound to a position
                        if (pos == -1) {
                            return;
                        }
                        ItemAdapter.this.listener.onItemClick(view, holder, pos);
                    }
                }
            });

            holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    if (ItemAdapter.this.listener != null) {
                        final int pos = holder.getAdapterPosition();
                        // The listener's return value becomes the long-click result, so returning
                        // true consumes the event.
                        return ItemAdapter.this.listener.onItemLongClick(view, holder, pos);
                    }

                    return false;
                }
            });
        }
    }

    public final void setItemClickListener(ItemAdapter.OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * Registers a delegate without giving a key, leaving the key to the manager.
     */
    public ItemAdapter addDelegate(@NonNull ItemViewDelegate<T> delegate) {
        this.delegateManager.addDelegate(delegate);
        return this;
    }

    public void bindItem(@NonNull ViewHolder holder, @NonNull T item) {
        // Uses the holder's current adapter position, not the position that onBindViewHolder
        // received.
        this.delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    /**
     * Empty hook for subclasses; it runs after inflation and before setupListeners.
     */
    public void onViewHolderCreated(@NonNull ViewHolder holder,
                                    @NonNull View itemView) {
    }

    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Changes the list passed to the constructor in place, and sends no change notification.
     * Passing that same list keeps its contents.
     */
    public final void setItems(@NonNull List<T> newItems) {
        // Copying first is what keeps the contents when both lists are the same object, because
        // clearing itemList would otherwise empty newItems before it is read.
        List<T> copy = new ArrayList<>(newItems);
        this.itemList.clear();
        this.itemList.addAll(copy);
    }

    public boolean hasDelegates() {
        return this.delegateManager.getDelegateCount() > 0;
    }

    public boolean isViewTypeEnabled(int viewType) {
        return true;
    }

    /**
     * With no delegates, every position gets RecyclerView's default view type; with delegates, the
     * manager decides from the item at that position.
     */
    public int getItemViewType(int position) {
        return !this.hasDelegates() ? super.getItemViewType(position) :
                this.delegateManager.getItemViewType(this.itemList.get(position), position);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        this.bindItem(holder, this.itemList.get(position));
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout resource comes from the delegate registered for this view type.
        int layoutRes = this.delegateManager.getDelegate(viewType).getLayoutRes();
        ViewHolder holder = ViewHolder.create(this.context, parent, layoutRes);
        this.onViewHolderCreated(holder, holder.getView());
        this.setupListeners(parent, holder, viewType);
        return holder;
    }

    public ItemAdapter(Context context, List<T> itemList) {
        this.context = context;
        // Stored without copying, so later setItems calls change the caller's list.
        this.itemList = itemList;
        this.delegateManager = new ItemDelegateManager();
    }

    public ItemAdapter(Context context) {
        // Starts with an empty list owned by the adapter.
        this(context, new ArrayList());
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Empty base implementation, so subclasses override only the callbacks they need; long click
     * returns false, so the event is not consumed.
     */
    public static class BaseItemClickListener implements ItemAdapter.OnItemClickListener {
        public void onItemClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position) {
        }

        public boolean onItemLongClick(@NonNull View view,
                                       @NonNull RecyclerView.ViewHolder holder,
                                       int position) {
            return false;
        }
    }
}
