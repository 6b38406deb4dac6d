/*
 * Shows a linear list of image sources that the presenter delivers through showItems. Each row
 * loads a logo through the injected imageLoader and shows a title and URL. Tapping a row opens
 * TabsFragment in FragmentActivity and logs the view, and the row's trailing icon opens a popup
 * that sends the URL to a browser. The presenter is refreshed on every resume, so the list reloads
 * each time the screen returns.
 */
package io.zalmedor.pipphotos.ui.parser

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import io.zalmedor.pipphotos.R
import app.model.ContentAction
import app.model.ContentViewLogger
import app.activity2.launchViewIntent
import app.activity2.setTitle
import app.activity2.showToast
import app.account.LayoutManagerType
import io.zalmedor.pipphotos.ui.FragmentActivity
import app.base.recycler.ItemListAdapter
import ui.pagers.adapter.holder.ViewHolder
import app.gallery.parser.ItemsListView
import app.gallery.parser.ItemsView
import app.gallery.parser.ParserFragmentInjector
import app.gallery.parser.TabsFragment
import app.mediaselect.LayoutManagerFragment
import app.theme.LogUtils
import app.theme.StringUtils
import h.b.d.c0.image.ImageAdapter
import h.b.d.c0.image.ImageOptions
import javax.inject.Inject

class ParserFragment : LayoutManagerFragment<ItemsListView, ItemsView>(), ItemsListView {

    @Inject
    lateinit var answers: ContentViewLogger
    @Inject
    lateinit var imageLoader: ImageAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the injected fields are set before the base
        // class's onCreate runs.
        ParserFragmentInjector.builder()
                .setComponent(appComponent)
                .build()
                .bindParser(this)
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    /**
     * No menu is inflated; only the title is set.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        setTitle(R.string.pp_parser_title)
    }

    override fun pauseLoading() {
        // nothing to do.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.refresh()

        AppRating.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disables the refresh indicator; loading is driven by the refresh in onResume instead.
        refreshIndicator.isEnabled = false

        applyLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
        // showItems casts adapter to this type, so it must be set here before items arrive.
        adapter = ImageSourcesAdapter(this)

    }

    fun showOpenWithMenu(anchor: View, imageSource: ImageSource) {
        // The popup has one item, so the listener ignores which item was clicked and returns true
        // to consume it.
        val menu = PopupMenu(requireContext(), anchor)
        menu.menu.add(R.string.pp_common_action_open_with_browser)
        menu.setOnMenuItemClickListener {
            openUrl(imageSource)
            true
        }
        menu.show()
    }

    fun openUrl(imageSource: ImageSource) {
        // The activity is null once the fragment is detached, and then nothing is launched.
        val context = activity
        if (context != null) {
            context.launchViewIntent(imageSource.url, R.string.pp_error_open_url_no_apps)
        }
    }

    class ImageSourcesAdapter(private val fragment: ParserFragment)
        : ItemListAdapter<ImageSource>(fragment.context,
                                       R.layout.recycler_item_linear_two_lines) {

        /**
         * Clearing the loader on recycle keeps a pending load from landing in a reused row.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            fragment.imageLoader.clear(holder.getView(R.id.iv_item_image) as ImageView)
        }

        override fun bindItem(holder: ViewHolder, t: ImageSource, position: Int) {
            // If the logo is empty, "favicon.ico" is appended directly to the URL with no
            // separator, for example "U/" becomes "U/favicon.ico".
            val logo = if (StringUtils.isNotEmpty(t.logo)) t.logo else t.url + "favicon.ico"
            LogUtils.logInfo(fragment.logTag, "convert: logo=$logo")

            val options = ImageOptions()
            val headers = t.itemImgHeaderMap
            // Request headers are attached only when the source supplies a map.
            if (headers != null) {
                options.headers(headers)
            }

            fragment.imageLoader.load(logo, holder.getView(R.id.iv_item_image) as ImageView, options)

            holder.setText(R.id.tv_item_title, t.title)
            holder.setText(R.id.tv_item_subtitle, t.url)

            holder.convertView.setOnClickListener { fragment.openImageSource(t) }

            // The checkbox view is reused as an overflow icon that opens the open-with popup.
            holder.setImageResource(R.id.iv_item_checkbox, R.drawable.ic_more_vert_black_24dp)
            holder.setVisible(R.id.iv_item_checkbox, true)
            holder.setOnClickListener(R.id.iv_item_checkbox) { v -> fragment.showOpenWithMenu(v, t) }
        }
    }

    override fun showItems(imageSources: List<ImageSource>) {
        (adapter as ImageSourcesAdapter).run {
            // Replaces the whole list and redraws every row.
            getItems().clear()
            getItems().addAll(imageSources)
            notifyDataSetChanged()
        }
    }

    fun openImageSource(imageSource: ImageSource) {
        val args = Bundle()
        // The image source travels to TabsFragment as the fragment arguments carried by
        // FragmentActivity's args extra.
        args.putParcelable("EXTRA_IMAGE_SOURCE", imageSource)
        // Passing true makes the hosting toolbar scroll away with content.
        startActivity(FragmentActivity.createIntent(requireContext(), true, clazz = TabsFragment::class.java, args = args))

        answers.logContentView(ContentAction.Rule, imageSource.url)
    }

    /**
     * The string is shown as a toast rather than as a title.
     */
    override fun showTitle(error: String) {
        showToast(error)
    }
}
