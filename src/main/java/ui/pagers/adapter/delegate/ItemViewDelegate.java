package ui.pagers.adapter.delegate;

import androidx.annotation.NonNull;

import ui.pagers.adapter.holder.ViewHolder;

/**
 * One view type of a multi-type adapter: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {
    int getLayoutRes();

    /**
     * Delegates are tried in ascending view type order, so the first that answers true claims the
     * item.
     */
    boolean isForViewType(@NonNull T item, int position);

    void convert(@NonNull ViewHolder holder, @NonNull T item, int position);
}
