// Stand-in for androidx recyclerview-selection (not served by the registry): SelectionTracker.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the selected keys of one RecyclerView. A long press on a row selects it; while anything is
 * selected, a tap on a row toggles it (the tap is then kept from the row's own click listener).
 * Every change rebinds the changed rows and tells the observers.
 */
public class SelectionTracker<K> {

    private static final String STATE_PREFIX = "androidx.recyclerview.selection:";

    /** Above this many changed keys the whole list is redrawn instead of row by row. */
    private static final int BULK_CHANGE = 64;

    private final String selectionId;
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final ItemDetailsLookup<K> detailsLookup;
    private final StorageStrategy<K> storage;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    SelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                     ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
        this.selectionId = selectionId;
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.detailsLookup = detailsLookup;
        this.storage = storage;
    }

    public void addObserver(@NonNull SelectionObserver<K> observer) {
        if (observer == null) {
            throw new IllegalArgumentException("observer == null");
        }
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    @NonNull
    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(@Nullable K key) {
        return key != null && selection.contains(key);
    }

    /** Clears the selection; returns whether anything was selected. */
    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        List<K> removed = new ArrayList<>(selection.keys);
        selection.keys.clear();
        onChanged(removed);
        return true;
    }

    /** Selects or deselects all the keys at once; returns whether the selection changed. */
    public boolean setItemsSelected(@NonNull Iterable<K> keys, boolean selected) {
        List<K> changed = new ArrayList<>();
        for (K key : keys) {
            if (key == null) {
                continue;
            }
            boolean done = selected ? selection.keys.add(key) : selection.keys.remove(key);
            if (done) {
                changed.add(key);
            }
        }
        if (changed.isEmpty()) {
            return false;
        }
        onChanged(changed);
        return true;
    }

    /** Writes the selection into the state; a selection that is empty writes nothing. */
    public void onSaveInstanceState(@NonNull Bundle state) {
        if (selection.isEmpty()) {
            return;
        }
        state.putBundle(STATE_PREFIX + selectionId, storage.asBundle(selection));
    }

    /** Selects again the keys saved by onSaveInstanceState; a null state does nothing. */
    public void onRestoreInstanceState(@Nullable Bundle state) {
        if (state == null) {
            return;
        }
        Bundle stored = state.getBundle(STATE_PREFIX + selectionId);
        if (stored == null) {
            return;
        }
        List<K> keys = storage.asKeys(stored);
        if (keys != null) {
            setItemsSelected(keys, true);
        }
    }

    private void onChanged(List<K> changedKeys) {
        rebind(changedKeys);
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            // Only onSelectionChanged is sent. The library also tells observers onItemStateChanged
            // for each key, and onSelectionCleared after a clear.
            observer.onSelectionChanged();
        }
    }

    /** Rebinds the rows of the changed keys, so they draw their new checked state. */
    private void rebind(List<K> changedKeys) {
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (changedKeys.size() > BULK_CHANGE) {
            // Mapping every key back to its position would walk the list once per key.
            runAfterLayout(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        }
        final Set<Integer> positions = new LinkedHashSet<>();
        for (K key : changedKeys) {
            int position = keyProvider.getPosition(key);
            if (position >= 0 && position < adapter.getItemCount()) {
                positions.add(position);
            }
        }
        if (positions.isEmpty()) {
            return;
        }
        runAfterLayout(new Runnable() {
            @Override
            public void run() {
                for (int position : positions) {
                    if (position < adapter.getItemCount()) {
                        // Rebinds the whole row. The library passes
                        // SelectionTracker.SELECTION_CHANGED_MARKER as a payload, so a row can
                        // update only its checked state.
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    /** The adapter may not be told of changes while the list lays itself out. */
    private void runAfterLayout(Runnable notify) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(notify);
        } else {
            notify.run();
        }
    }

    /** The key of the row under the event, or null when no selectable row is there. */
    @Nullable
    private K keyAt(MotionEvent e) {
        ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
        if (details == null || details.getPosition() < 0) {
            return null;
        }
        return details.getSelectionKey();
    }

    private void attach() {
        TouchHandler handler = new TouchHandler();
        handler.detector = new GestureDetector(recyclerView.getContext(), handler);
        recyclerView.addOnItemTouchListener(handler);
    }

    /**
     * Watches the touches on the list. When it handles a gesture (a long press, or a tap while
     * selecting) it takes the rest of the gesture, so the row's own listeners get a cancel instead of
     * a click.
     */
    private final class TouchHandler extends GestureDetector.SimpleOnGestureListener
            implements RecyclerView.OnItemTouchListener {
        GestureDetector detector;
        boolean handled;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                handled = false;
            }
            detector.onTouchEvent(e);
            return handled;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            detector.onTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            K key = keyAt(e);
            if (key == null) {
                return;
            }
            // Selects the pressed row only. In the library, a long press can also start drag
            // selection across rows.
            handled = true;
            recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (!isSelected(key)) {
                List<K> keys = new ArrayList<>();
                keys.add(key);
                setItemsSelected(keys, true);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!hasSelection()) {
                return false;
            }
            K key = keyAt(e);
            if (key == null) {
                return false;
            }
            handled = true;
            List<K> keys = new ArrayList<>();
            keys.add(key);
            setItemsSelected(keys, !isSelected(key));
            return true;
        }
    }

    /**
     * Told after each change of the selection.
     */
    public abstract static class SelectionObserver<K> {
        public void onSelectionChanged() {
        }
    }

    /**
     * Puts a tracker together for one RecyclerView.
     */
    public static final class Builder<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;

        /**
         * The id tells the saved state of this tracker from other trackers of the same screen.
         */
        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                       @NonNull ItemKeyProvider<K> keyProvider,
                       @NonNull ItemDetailsLookup<K> detailsLookup,
                       @NonNull StorageStrategy<K> storage) {
            if (selectionId == null || selectionId.trim().isEmpty()) {
                throw new IllegalArgumentException("selectionId is empty");
            }
            if (recyclerView == null || keyProvider == null || detailsLookup == null
                    || storage == null) {
                throw new IllegalArgumentException("null argument");
            }
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        @NonNull
        public SelectionTracker<K> build() {
            SelectionTracker<K> tracker = new SelectionTracker<>(selectionId, recyclerView,
                    keyProvider, detailsLookup, storage);
            tracker.attach();
            return tracker;
        }
    }
}
