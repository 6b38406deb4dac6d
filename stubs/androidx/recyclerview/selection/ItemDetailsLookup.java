// Stand-in for androidx recyclerview-selection (not served by the registry): ItemDetailsLookup.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells the selection tracker which row, if any, lies under a touch.
 */
public abstract class ItemDetailsLookup<K> {

    /** The row under the event, or null when the event hits no selectable row. */
    @Nullable
    public abstract ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    /**
     * Position and key of one row.
     */
    public abstract static class ItemDetails<K> {

        /** The adapter position of the row, -1 when it has none at the moment. */
        public abstract int getPosition();

        /** The selection key of the row, or null when the row can't be selected. */
        @Nullable
        public abstract K getSelectionKey();
    }
}
