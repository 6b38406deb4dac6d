/*
 * Shows one tab's items as a paged grid and opens the gallery for a tapped item. newInstance
 * stores the tabs in the arguments, and Dagger supplies tabs, the image loader and the presenter
 * through TabListModule(this). The presenter loads pages in response to onResume and to scrolling
 * to the bottom, and reports back through TabListView callbacks that either show a status message
 * or append items to MediasAdapter. The column count is read from propertiesRepository when the
 * view is created and written back each time the user changes it.
 */
package io.zalmedor.pipphotos.ui.parser

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.data.LayoutManagerType
import app.shared.core.extensions.FragmentUiUtils
import app.shared.core.ui.parser.DaggerTabListComponent
import app.shared.core.ui.parser.TabItem
import app.shared.core.ui.parser.TabListModule
import app.shared.core.ui.parser.TabListPresenter
import app.shared.core.ui.parser.TabListView
import app.shared.core.ui.widget.adapter.BaseRecyclerAdapter
import app.shared.core.ui.widget.adapter.holder.BaseViewHolder
import app.shared.core.util.Logger
import app.shared.core.util.image.ImageLoader
import app.shared.core.util.image.LoadOptions
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.list2.GridFragment
import javax.inject.Inject

class TabListFragment : GridFragment<TabListView, TabListPresenter>(), TabListView {

    companion object {
        private const val EXTRA_TAB = "EXTRA_TABS"

        /**
         * Packs the tabs into the arguments under EXTRA_TAB so the fragment can be recreated by
         * the system without losing them.
         */
        fun newInstance(tabs: ImageSource.Tabs): TabListFragment {
            return TabListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_TAB, tabs)
                }
            }
        }
    }


    @Inject
    lateinit var mImageLoader: ImageLoader<String>

    @Inject
    lateinit var tabs: ImageSource.Tabs

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so injected fields are already set when the
        // base class's creation logic runs.
        DaggerTabListComponent.builder()
                .appComponent(appComponent())
                .module(TabListModule(this))
                .build()
                .inject(this)

        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_parser_tab_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_increase_column_count -> {
                // The span count is changed first and the resulting spanCount is then saved, so
                // the grid reopens with the same number of columns.
                incrementSpanCount()
                propertiesRepository.setTabListSpanCount(spanCount)
            }
            R.id.menu_reduce_column_count -> {
                decrementSpanCount()
                propertiesRepository.setTabListSpanCount(spanCount)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off; new items only arrive through loadMore.
        refreshIndicator.isEnabled = false
        setSpanCount(propertiesRepository.getTabListSpanCount())
        setLayoutManagerType(LayoutManagerType.GRID_LAYOUT_MANAGER)
        adapter = MediasAdapter(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.loadMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Requests a page each time the fragment resumes, which also loads the first page when the
        // screen opens.
        presenter.loadMore()
    }


    override fun showLoadingUi() {
        Logger.log(logTag(), "showLoadingUi: ")
        FragmentUiUtils.showMessage(this, R.string.pp_empty_layout_status_loading)
    }

    /**
     * No action is needed here for cancelled work.
     */
    override fun onCancelPending() {
    }

    override fun showNoMoreItems() {
        FragmentUiUtils.showMessage(this, R.string.pp_tab_list_no_more_items)
    }

    override fun appendItems(items: List<TabItem>) {
        val adapter2 = adapter as MediasAdapter
        // The old size is the first inserted position: with 20 items shown and 10 appended, the
        // adapter is told that 10 items were inserted starting at 20.
        val positionStart = adapter2.getItems().size
        adapter2.getItems().addAll(items)
        adapter2.notifyItemRangeInserted(positionStart, items.size)
    }

    fun openGallery(item: TabItem) {
        // Passes the whole tabs object along with the tapped item so the gallery knows which
        // source the item came from.
        startActivity(GalleryActivity.newIntent(context!!, tabs, item))
    }

    /**
     * Binds each TabItem to a grid cell, loading its image through the fragment's loader; it is
     * created in onViewCreated, when fragment.context is available.
     */
    class MediasAdapter(private val fragment: TabListFragment) : BaseRecyclerAdapter<TabItem>(fragment.context, R.layout.recycler_item_grid_one_line) {

        override fun onBind(holder: BaseViewHolder, t: TabItem, position: Int) {
            val header = LoadOptions()
            // Extra request headers are added only when the tabs define an image header map;
            // otherwise the image loads with default options.
            fragment.tabs.itemImgHeaderMap?.let { header.addHeaders(it) }
            fragment.mImageLoader.load(t.imgUrl, holder.getView(R.id.iv_item_image) as ImageView, header)
            holder.setText(R.id.tv_item_title, t.title)
            holder.getRootView().setOnClickListener { fragment.openGallery(t) }
        }

        override fun onViewRecycled(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            // Clears the image view through the loader before the holder is reused, so a recycled
            // cell does not keep showing the previous item's image.
            fragment.mImageLoader.clear(holder.getView(R.id.iv_item_image) as ImageView)
        }
    }
}
