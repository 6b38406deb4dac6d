package ui.pagers.adapter.delegate;

import androidx.annotation.NonNull;

import ui.pagers.adapter.holder.ViewHolder;

/**
 * An ItemViewDelegate written with the album screen's names: isAlbumChecked picks the items,
 * bindViewHolder binds them.
 */
public interface ItemDelegate<T> extends ItemViewDelegate<T> {
    boolean isAlbumChecked(@NonNull T item, int position);

    void bindViewHolder(@NonNull ViewHolder holder, @NonNull T item, int position);

    /**
     * The manager calls only isForViewType and convert, so implementers override isAlbumChecked
     * and bindViewHolder instead.
     */
    default boolean isForViewType(@NonNull T item, int position) {
        return this.isAlbumChecked(item, position);
    }

    default void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
        this.bindViewHolder(holder, item, position);
    }
}
