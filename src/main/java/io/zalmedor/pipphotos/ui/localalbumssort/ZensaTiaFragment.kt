/*
 * Lets the user reorder albums by dragging rows in a single-column list and saves the new order
 * when the done menu item is tapped. The presenter fills the list through showAlbums. An
 * ItemTouchHelper turns vertical drags into moveItem calls, which reorder the adapter's own list
 * in place, so that list is what gets saved. Once the presenter reports the save, the hosting
 * activity finishes with an OK result. The adapter reads the image loader and display options from
 * the fragment, so both must be ready before rows bind.
 */
package io.zalmedor.pipphotos.ui.localalbumssort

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
import photos.core.app.ui.list.adapter.BaseRecyclerAdapter
import photos.core.app.ui.list.adapter.holder.BaseViewHolder
import photos.core.app.ui.localalbumssort.DaggerLocalAlbumsSortComponent
import photos.core.app.ui.localalbumssort.LocalAlbumsSortPresenter
import photos.core.app.ui.localalbumssort.LocalAlbumsSortView
import photos.core.app.util.Logger
import photos.core.app.util.image.DisplayOptions
import photos.core.app.util.image.ImageLoader
import photos.core.app.model.Album
import photos.core.app.model.LayoutManagerType
import photos.core.app.model.Photo
import photos.core.app.ext.AlbumInfoFormatter
import photos.core.app.ext.setTitle
import photos.core.app.ext.optionsFor
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.list2.GridFragment
import java.util.Collections
import javax.inject.Inject

class ZensaTiaFragment : GridFragment<LocalAlbumsSortView, LocalAlbumsSortPresenter>(), LocalAlbumsSortView {

    @Inject
    lateinit var imageLoader: ImageLoader<Photo>

    private lateinit var opt: DisplayOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the done item never appears.
        setHasOptionsMenu(true)
        setTitle(R.string.pp_sort_title)

    }


    override fun configureViews() {
        super.configureViews()
        // Adapter rows read fragment.opt, so it has to be assigned before the first row is bound.
        opt = optionsFor(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = DaggerLocalAlbumsSortComponent.builder()
                .appComponent(appComponent)
                .build()
        component.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_local_albums_sort, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.menu_done -> {
                // adapter.datas already holds the order produced by drags, so it is passed to the
                // presenter as is; the true return below marks the item as handled.
                val adapter = getAdapter() as LocalAlbumsAdapter
                val list = adapter.datas
                presenter.save(list)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshIndicator.isEnabled = false
        layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER

        val adapter = LocalAlbumsAdapter(this)
        setAdapter(adapter)

        // The callback wraps the same adapter that was just set, so drags reorder the list that is
        // on screen.
        val callback = ItemTouchCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    internal class LocalAlbumsAdapter(private val fragment: ZensaTiaFragment)
        : BaseRecyclerAdapter<Album>(fragment.context, R.layout.recycler_item_linear_three_lines) {
        private val checkDrawable: Drawable
        init {
            // The theme's check drawable is read once per adapter and applied in
            // onCreateViewHolder, so each row view gets it once when it is created rather than on
            // every bind.
            checkDrawable = fragment.themeHelper.checkDrawable
        }

        override fun convert(holder: BaseViewHolder, item: Album, position: Int) {
            // For a title "Trips" with count 12, the first line reads "Trips(12)".
            holder.setText(R.id.tv_item_title, item.title + "(" + item.count + ")")
            holder.setText(R.id.tv_item_subtitle, AlbumInfoFormatter.format(item))
            holder.setText(R.id.tv_item_head3, item.dateText)

            val imageView: ImageView = holder.getView(R.id.iv_item_image)
            fragment.imageLoader.load(item.cover, imageView, fragment.opt)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.setDrawable(R.id.iv_item_checkbox, checkDrawable)
            return holder
        }

        override fun onViewRecycled(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            val imageView: ImageView = holder.getView(R.id.iv_item_image)
            fragment.imageLoader.clear(imageView, fragment.opt)
        }

        // Moves the item one step at a time so every album in between shifts by one place.
        fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
            // Example: moving 1 to 4 swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the
            // ones at 2..4 end up at 1..3. Moving 4 to 1 swaps (4,3), (3,2) and (2,1). Equal
            // positions run no swap.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(datas, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(datas, i, i - 1)
                }
            }
            // A single move notification lets RecyclerView animate the dragged row instead of
            // redrawing the whole list.
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
    }

    /**
     * Up and down are the drag directions; left is the only swipe direction.
     */
    internal class ItemTouchCallback(private val adapter: LocalAlbumsAdapter) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN or ItemTouchHelper.UP, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView,
                            viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean {
            // Returning true tells ItemTouchHelper the move was applied, so the drag continues
            // from the new position.
            adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // A swipe removes nothing: rebinding the row at that position brings the swiped row
            // back into place.
            adapter.notifyItemChanged(viewHolder.adapterPosition)
        }
    }

    override fun showAlbums(items: List<Album>) {
        val adapter = getAdapter() as LocalAlbumsAdapter
        adapter.setItems(items)
        // The full refresh after setItems makes every row rebind to the new list.
        adapter.notifyDataSetChanged()
    }

    override fun showSavedUi() {
        Logger.instance.d(logTag, "showSavedUi: ")
        // activity?. makes both steps do nothing when the fragment has no activity; otherwise the
        // caller receives RESULT_OK and the sort screen closes.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onCancelPending() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
