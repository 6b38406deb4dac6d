/*
 * Maps selection keys to adapter positions by their index in a list held by reference, so that
 * list must stay in adapter order as it changes.
 */
package app.mediaselect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.recyclerview.selection.ItemKeyProvider;

import java.util.List;

public class ListKeyProvider<K> extends ItemKeyProvider<K> {
    @NonNull
    public final List<K> keys;

    public ListKeyProvider(int scope, @NonNull List<K> keys) {
        super(scope);
        this.keys = keys;
    }

    @Override
    public int getPosition(@NonNull K key) {
        // Linear search; a key not in the list gives -1, and a duplicate key resolves to its first
        // index.
        return this.keys.indexOf(key);
    }

    @Nullable
    @Override
    public K getKey(int position) {
        return this.keys.get(position);
    }
}
