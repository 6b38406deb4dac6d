package app.mediaselect;

import androidx.annotation.Nullable;

import e.t.e.ItemDetailsLookup;

/**
 * Fixed position and key pair reported to the selection library for a touched row.
 */
public class SelectionItemDetails<K> extends ItemDetailsLookup.ItemDetails<K> {
    public final int position;
    public final K key;

    public SelectionItemDetails(int position, K key) {
        this.position = position;
        this.key = key;
    }

    @Override
    public int a() {
        return this.position;
    }

    @Nullable
    @Override
    public K b() {
        return this.key;
    }
}
