package app.mediaselect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.t.e.ItemKeyProvider;

import java.util.List;

/**
 * Maps keys to positions by lookup in the shared list. indexOf returns -1 for an absent key and is
 * linear in the list size.
 */
public class ListKeyProvider<K> extends ItemKeyProvider<K> {
    @NonNull
    public final List<K> keys;

    /**
     * The list is kept by reference, so later changes to it are seen without rebuilding the
     * provider.
     */
    public ListKeyProvider(int scope, @NonNull List<K> keys) {
        super(scope);
        this.keys = keys;
    }

    @Override
    public int a(@NonNull K key) {
        return this.keys.indexOf(key);
    }

    @Nullable
    @Override
    public K a(int position) {
        // Throws if the position is outside the list.
        return this.keys.get(position);
    }
}
