/*
 * Recycler adapter base for media items that picks a grid or a linear row layout according to the
 * owning fragment's current layout manager. The constructor installs a click listener that routes
 * taps by the fragment's choice mode, then registers one delegate binder per supplied layout id,
 * keyed by the LayoutManagerType ordinal. Subclasses implement bindItem, which is told which
 * layout type is being bound.
 */
package app.mediaselect;

import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.account.LayoutManagerType;

import app.adapter.ItemBinding;
import app.base.recycler.ItemAdapter;
import ui.pagers.adapter.holder.ViewHolder;

public abstract class MediaItemAdapter <T extends Parcelable> extends ItemAdapter<T> {

    /**
     * Subclasses receive the layout type so they can bind grid and linear rows differently.
     */
    public abstract void bindItem(ViewHolder holder, T t,
                                  LayoutManagerType layoutManagerType);

    /**
     * A value of -1 means no layout is available for that manager type.
     */
    public final int linearLayoutId;
    public final int gridLayoutId;

    /**
     * MediaItemAdapter to bind non-transformed data ([T]) to Android View ([ItemBinding.ViewHolder])
     * It only supports binding to one information layout view, and it has two layout types,
     * [LayoutManagerType.GRID_LAYOUT_MANAGER] and [LayoutManagerType.LINEAR_LAYOUT_MANAGER]
     *
     * @param fragment [MultiSelectFragment] (required) supports multi-select operations in the list
     * @param linearLayoutId layout (optional) for [LayoutManagerType.LINEAR_LAYOUT_MANAGER]
     * @param gridLayoutId layout (optional) for [LayoutManagerType.GRID_LAYOUT_MANAGER]
     */
    public MediaItemAdapter(final MultiSelectFragment<T, ?, ?> fragment,
                    int linearLayoutId, int gridLayoutId) {
        super(fragment.getContext());
        this.linearLayoutId = linearLayoutId;
        this.gridLayoutId = gridLayoutId;

        setItemClickListener(new BaseItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder,
                                    int position) {
                // In NONE the fragment must also implement MediaItemView, or the cast throws;
                // SINGLE always throws; MULTIPLE flips the tapped item's checked state.
                switch (fragment.getChoiceModeValue()) {
                    case NONE:
                        //默认情况下，列表点击后通知 MediaItemView#onItemClick(position, item)
                        ((MediaItemView<T>) fragment).onItemClick(position,
                                getItems().get(position));
                        break;
                    case SINGLE:
                        throw new IllegalStateException();
                    case MULTIPLE:
                        //多选模式下，列表点击后，通知 MultiSelectFragment#setItemChecked(item)
                        T item = getItems().get(position);
                        fragment.setItemChecked(item, !fragment.isItemChecked(item));
                        break;
                }
            }
        });

        // At least one layout id must be given; passing -1 for both throws.
        if (!((linearLayoutId != -1) || (gridLayoutId != -1)))
            throw new IllegalStateException("linearLayout and gridLayoutId both are invalid");

        if (this.gridLayoutId != -1) {
            // matches ignores the item and asks the fragment, so the binder used follows the
            // fragment's current layout manager.
            addDelegate(LayoutManagerType.GRID_LAYOUT_MANAGER.ordinal(), new ItemBinding.ItemBinder<T>() {
                @Override
                public int getLayoutId() {
                    return getGridLayoutId(MediaItemAdapter.this);
                }

                @Override
                public void bind(ViewHolder holder, T item, int position) {
                    bindItem(holder, item, LayoutManagerType.GRID_LAYOUT_MANAGER);
                }

                @Override
                public boolean matches(T item, int position) {
                    return fragment.isGridLayoutManager();
                }
            });
        }

        // When both ids are valid both delegates are registered, and the fragment's
        // isLinearLayoutManager or isGridLayoutManager decides which one matches.
        if (this.linearLayoutId != -1) {
            addDelegate(LayoutManagerType.LINEAR_LAYOUT_MANAGER.ordinal(),
                    new ItemBinding.ItemBinder<T>() {
                @Override
                public int getLayoutId() {
                    return getLinearLayoutId(MediaItemAdapter.this);
                }

                @Override
                public void bind(ViewHolder holder, T item, int position) {
                    bindItem(holder, item, LayoutManagerType.LINEAR_LAYOUT_MANAGER);
                }

                @Override
                public boolean matches(T item, int position) {
                    return fragment.isLinearLayoutManager();
                }
            });
        }
    }

    public static final int getLinearLayoutId(MediaItemAdapter adapter) {
        return adapter.linearLayoutId;
    }

    public static final int getGridLayoutId(MediaItemAdapter adapter) {
        return adapter.gridLayoutId;
    }
}
