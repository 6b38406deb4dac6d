// Stand-in for androidx recyclerview-selection (not served by the registry): ItemKeyProvider.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Maps between the selection keys and the adapter positions of a list.
 */
public abstract class ItemKeyProvider<K> {

    /** Every key of the list can be mapped, bound or not. */
    public static final int SCOPE_MAPPED = 0;

    /** Only keys of the rows that are bound at the moment can be mapped. */
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
        // The scope is checked but not kept, unlike the library, which stores it.
        if (scope != SCOPE_MAPPED && scope != SCOPE_CACHED) {
            throw new IllegalArgumentException("Unknown scope " + scope);
        }
    }

    /** The key of the row at the adapter position, or null if that row can't be selected. */
    @Nullable
    public abstract K getKey(int position);

    /** The adapter position of the key, or RecyclerView.NO_POSITION (-1) if it isn't in the list. */
    public abstract int getPosition(@NonNull K key);
}
