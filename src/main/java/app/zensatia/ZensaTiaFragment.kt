/*
 * Lets the user reorder albums in a vertical list and save the new order. showItems fills the
 * adapter, and an ItemTouchHelper moves rows up and down by swapping entries in the adapter's data
 * list; a left swipe only rebinds the row. The Done menu item hands the adapter's current list to
 * the presenter, and onOrderSaved then reports RESULT_OK and closes the activity. Image options
 * are rebuilt on each resume and shared by cover loading and clearing in the adapter.
 */
package app.zensatia

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.account.Album
import app.account.LayoutManagerType
import app.account.FileEntity
import app.activity2.getLongReadableDate
import app.activity2.imageOptions as createImageOptions
import app.activity2.setTitle
import app.mediaselect.LayoutManagerFragment
import app.theme.LogUtils
import h.b.d.c0.image.ImageAdapter
import h.b.d.c0.image.ImageOptions
import io.zalmedor.pipphotos.R
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder
import java.util.Collections
import javax.inject.Inject

class ZensaTiaFragment : LayoutManagerFragment<AlbumOrderView, AlbumOrderContract>(),
        AlbumOrderView {

    @Inject
    lateinit var imageLoader: ImageAdapter<FileEntity>
    private lateinit var opt: ImageOptions

    override fun pauseLoading() {
    }

    override fun onOrderSaved() {
        LogUtils.logInfo(tag, "showSavedUi: ")
        // Nothing happens if the fragment is no longer attached to an activity.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun showItems(items: List<Album>) {
        // Replaces the whole list and redraws every row, so no per-item animation runs.
        val adapter = getAdapter() as LocalAlbumsAdapter
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerAlbumFragmentComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setTitle(R.string.pp_sort_title)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_local_albums_sort, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // moveItem reorders datas in place, so this passes the order currently on screen.
                presenter.saveOrder((getAdapter() as LocalAlbumsAdapter).datas)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off on this screen.
        refreshIndicator.isEnabled = false
        applyLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
        val adapter = LocalAlbumsAdapter(this)
        setAdapter(adapter)

        ItemTouchHelper(SortTouchCallback(adapter)).attachToRecyclerView(recyclerView)
    }

    override fun onResumed() {
        super.onResumed()
        // opt is lateinit and read by bindItem and onViewRecycled; a new value is built on every
        // resume.
        opt = createImageOptions()
    }

    /**
     * Rows can be dragged only up or down and swiped only to the left.
     */
    private class SortTouchCallback(private val adapter: LocalAlbumsAdapter) :
            ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder): Boolean {
            // Called once for each position crossed during a drag; returning true tells the helper
            // the move was applied.
            adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Swiping removes nothing: rebinding the row brings the swiped view back into place.
            adapter.notifyItemChanged(viewHolder.adapterPosition)
        }
    }

    private class LocalAlbumsAdapter(
            private val fragment: ZensaTiaFragment) : ItemListAdapter<Album>(
            fragment.context,
            R.layout.recycler_item_linear_three_lines) {

        /**
         * Built once per adapter and set on each new holder in onCreateViewHolder rather than on
         * every bind.
         */
        private val checkDrawable: Drawable = fragment.themeHelper.checkCircleDrawable()

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            // Clears the recycled row's cover view with the same options used to load it, so the
            // row does not carry over the previous album's image.
            with(fragment) {
                imageLoader.clear(
                        holder.getView<ImageView>(R.id.iv_item_image),
                        opt)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return super.onCreateViewHolder(parent, viewType).apply {
                setImageDrawable(R.id.iv_item_checkbox, checkDrawable)
            }
        }

        override fun bindItem(holder: ViewHolder, album: Album, position: Int) {
            // An album named Camera with count 12 shows as "Camera(12)".
            holder.setText(R.id.tv_item_title, "${album.name}(${album.count})")
            holder.setText(R.id.tv_item_subtitle, album.getLongReadableDate())
            holder.setText(R.id.tv_item_head3, album.info)
            with(fragment) {
                imageLoader.load(album.coverOrFirst,
                        holder.getView<ImageView>(R.id.iv_item_image),
                        opt)
            }
        }

        /**
         * Moves one entry by swapping neighbours, so every entry in between shifts by one. Moving
         * 1 to 4 swaps (1,2), (2,3) and (3,4). Moving 4 to 1 gives lastSwapPosition 2 and swaps
         * (4,3), (3,2) and (2,1). When fromPosition equals toPosition, lastSwapPosition is greater
         * than fromPosition, so nothing is swapped, but notifyItemMoved still runs. Always returns
         * true.
         */
        fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(datas, i, i + 1)
                }
            } else {
                val lastSwapPosition = toPosition + 1
                if (fromPosition >= lastSwapPosition) {
                    for (i in fromPosition downTo lastSwapPosition) {
                        Collections.swap(datas, i, i - 1)
                    }
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
    }
}
