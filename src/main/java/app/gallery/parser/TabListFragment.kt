/*
 * Shows one parser tab's media items as a grid and opens a gallery when an item is tapped.
 * onCreate injects the tab and image loader, and onViewCreated sets up the grid and adapter. Both
 * onResume and reaching the bottom of the list ask the presenter for the next page. The presenter
 * answers through the TabsView callbacks, and showMediaList appends each page to the adapter's
 * existing items. The column count is read from and written back to propertiesRepository, so it
 * carries over to the next time the view is created.
 */
package app.gallery.parser

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.account.LayoutManagerType
import app.mediaselect.LayoutManagerFragment
import app.theme.LogUtils
import app.activity2.showToast
import h.b.d.c0.image.ImageAdapter
import h.b.d.c0.image.ImageOptions
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.parser.GalleryActivity
import io.zalmedor.pipphotos.ui.parser.ImageSource
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder
import javax.inject.Inject

class TabListFragment : LayoutManagerFragment<TabsView, TabsPresenterContract>(), TabsView {

    companion object {

        /**
         * Puts the tab into the arguments bundle under "EXTRA_TABS", so it stays with the fragment
         * when the fragment is recreated.
         */
        fun newInstance(tabs: ImageSource.Tabs) = TabListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("EXTRA_TABS", tabs)
            }
        }
    }

    class MediasAdapter(private val fragment: TabListFragment) :
            ItemListAdapter<MediaItem>(fragment.context, R.layout.recycler_item_grid_one_line) {

        /**
         * Lets the image loader clear the row's ImageView when the holder is recycled, before the
         * holder is bound to another item.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            fragment.mImageLoader.clear(holder.getView<ImageView>(R.id.iv_item_image))
        }

        override fun bindItem(holder: ViewHolder, e: MediaItem, i: Int) {

            // Each bind gets a fresh ImageOptions, and the tab's request headers are added only
            // when itemImgHeaderMap is non-null.
            val itemOptions = ImageOptions()
            fragment.tabs.itemImgHeaderMap?.let { headers ->
                itemOptions.headers(headers)
            }

            fragment.mImageLoader.load(e.imgUrl, holder.getView<ImageView>(R.id.iv_item_image), itemOptions)

            holder.setText(R.id.tv_item_title, e.imgName)

            // Each bind replaces the click listener, so a recycled row opens the item it now
            // shows.
            holder.convertView.setOnClickListener {
                fragment.openGallery(e)
            }
        }
    }

    @Inject
    lateinit var tabs: ImageSource.Tabs

    @Inject
    lateinit var mImageLoader: ImageAdapter<String>

    /**
     * Injection runs before super.onCreate, so tabs and mImageLoader are already set when the base
     * class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TabsActivityInjector.builder()
                .setComponent(appComponent)
                .setFragmentTabsArgs(FragmentTabsArgs(this))
                .build()
                .inject(this)

        super.onCreate(savedInstanceState)

        // Without this, the column-count menu would not be created or handled.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh is turned off, so new data arrives only by paging.
        refreshIndicator.isEnabled = false

        // spanCount is set before applyLayoutManager, so the grid is built with the saved column
        // count.
        spanCount = propertiesRepository.parserSpanCount
        applyLayoutManager(LayoutManagerType.GRID_LAYOUT_MANAGER)
        adapter = MediasAdapter(this)

        contentIndicator.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down, so each
                // scroll event at the bottom asks for another page.
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.loadNextPage()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_parser_tab_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Each column change is saved to parserSpanCount, which onViewCreated reads when the
            // view is built again.
            R.id.menu_increase_column_count -> {
                incrementSpanCount()
                propertiesRepository.parserSpanCount = spanCount
            }
            R.id.menu_reduce_column_count -> {
                decrementSpanCount()
                propertiesRepository.parserSpanCount = spanCount
            }
        }
        // Both menu cases still return super's result.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks for another page, and the results come back through showMediaList.
        presenter.loadNextPage()
    }

    override fun pauseLoading() {

    }

    fun openGallery(item: MediaItem) {

        startActivity(
            GalleryActivity.createIntent(
                requireContext(),
                tabs,
                item
            )
        )
    }

    /**
     * Appends rather than replaces: with 20 items shown and 10 arriving, positionStart is 20 and
     * rows 20 to 29 are announced as inserted.
     */
    override fun showMediaList(items: List<MediaItem>) {
        val mediasAdapter = adapter as MediasAdapter
        // The size must be read before addAll, or the start position would point past the new
        // rows.
        val positionStart = mediasAdapter.getItems().size
        mediasAdapter.getItems().addAll(items)
        mediasAdapter.notifyItemRangeInserted(positionStart, items.size)
    }

    /**
     * Loading and empty states are reported as toasts, not in the layout.
     */
    override fun showLoading() {
        LogUtils.logInfo(logTag, "showLoadingUi: ")
        showToast(R.string.pp_empty_layout_status_loading)
    }

    override fun showEmpty() {
        showToast(R.string.pp_tab_list_no_more_items)
    }
}
