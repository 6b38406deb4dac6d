// Stand-in for androidx recyclerview-selection (not served by the registry): Selection.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The keys selected at one moment, in the order they were selected. Read-only to callers; the
 * tracker changes it.
 */
public class Selection<K> implements Iterable<K> {

    final Set<K> keys = new LinkedHashSet<>();

    Selection() {
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    /** Iterates over a snapshot, so the selection may change while a caller walks it. */
    @NonNull
    @Override
    public Iterator<K> iterator() {
        // The library's iterator walks the live set; this stub copies it first.
        return Collections.unmodifiableList(new ArrayList<>(keys)).iterator();
    }

    @Override
    public String toString() {
        return "Selection" + keys;
    }
}
