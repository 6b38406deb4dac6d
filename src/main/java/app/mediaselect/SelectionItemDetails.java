/*
 * Fixed pair of adapter position and selection key that RecyclerItemLookup returns for a touched
 * row. Both values are set once and returned unchanged.
 */
package app.mediaselect;

import androidx.annotation.Nullable;

import androidx.recyclerview.selection.ItemDetailsLookup;

public class SelectionItemDetails<K> extends ItemDetailsLookup.ItemDetails<K> {
    public final int position;
    public final K key;

    public SelectionItemDetails(int position, K key) {
        this.position = position;
        this.key = key;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Nullable
    @Override
    public K getSelectionKey() {
        return this.key;
    }
}
