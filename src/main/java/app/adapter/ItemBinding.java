package app.adapter;

import androidx.annotation.NonNull;

import ui.pagers.adapter.delegate.ItemViewDelegate;
import ui.pagers.adapter.holder.ViewHolder;

/**
 * Binding side of the multi-type item adapter: an ItemBinder names its row layout, says which items
 * it takes and binds them, and is registered on the adapter as a delegate for its view type.
 */
public final class ItemBinding {

    private ItemBinding() {
    }

    /**
     * Maps ItemBinder's names onto ItemViewDelegate's. getLayoutId backs getLayoutRes, matches
     * backs isForViewType, and bind backs convert. Implementers write only the three ItemBinder
     * methods.
     */
    public interface ItemBinder<T> extends ItemViewDelegate<T> {
        int getLayoutId();

        void bind(@NonNull ViewHolder holder, @NonNull T item, int position);

        boolean matches(@NonNull T item, int position);

        @Override
        default int getLayoutRes() {
            return this.getLayoutId();
        }

        @Override
        default boolean isForViewType(@NonNull T item, int position) {
            return this.matches(item, position);
        }

        @Override
        default void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
            this.bind(holder, item, position);
        }
    }
}
