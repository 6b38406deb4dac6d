/*
 * Shows the device's local albums in a RecyclerView and lets the user open, select, sort, pin,
 * exclude and delete them or change an album's cover. The saved layout mode, crop shape and span
 * count are restored when the view is created and written back in pauseLoading. setLayoutAndStyle
 * keeps the two lateinit fields that the adapter's delegates read on every bind. Menu actions and
 * item clicks go to the presenter, and screens opened for a result come back through
 * onActivityResult, matched by request code. The nested LocalAlbumsAdapter registers seven
 * delegates whose isAlbumChecked predicates split albums by layout mode, cover data and crop
 * shape.
 */
package app.album.details

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import h.b.d.c0.image.ImageAdapter
import app.account.Album
import app.account.CropShape
import app.account.FileEntity
import app.account.LayoutManagerType
import app.account.ViewMode
import app.activity2.getLongReadableDate
import app.activity2.handleSAFPermission
import app.activity2.hasStoragePermissions
import app.activity2.launchCamera
import app.activity2.negativeButton
import app.activity2.setTitle
import app.activity2.showStorageRationale
import app.activity2.showToast
import app.common.CancelEvent
import app.exif.ExifDialogFragment
import app.zensatia.ZensaTiaFragment
import app.mediaselect.BaseMediaFilesFragment
import app.mediaselect.PageState
import app.mediaselect.SelectionMode
import app.model.ContentAction
import app.model.ContentViewLogger
import app.photos.album.di.LocalPhotosFragment
import app.sorting.ui.SortingDialogFragment
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base.recycler.ItemAdapter
import ui.pagers.adapter.delegate.ItemDelegate
import ui.pagers.adapter.holder.ViewHolder

/**
 * The fragment is also the AlbumEntityView the presenter calls back, for example with
 * onItemsLoaded and deletePhotos.
 */
class LocalAlbumsFragment : BaseMediaFilesFragment<Album, AlbumEntityView, SelectableAlbumView>(), AlbumEntityView {

    /**
     * Receives a ContentAction for menu actions and album clicks; injected in onAttach, so it is
     * set before any menu or click handler runs.
     */
    @Inject
    lateinit var answers: ContentViewLogger
    /**
     * Loads cover images into the item views during binding, and the adapter clears those views
     * with it when they are recycled.
     */
    @Inject
    lateinit var mImageLoader: ImageAdapter<FileEntity>

    /**
     * Read by every delegate predicate and by pauseLoading. It is written only by
     * setLayoutAndStyle, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentLayoutMode: ViewMode
    /**
     * Decides between each delegate pair: the square layout's predicate needs SQUARE and the
     * rectangle layout's predicate needs RECTANGLE.
     */
    private lateinit var currentGridItemStyle: CropShape

    override fun getItemClass(): Class<Album> = Album::class.java

    override fun isRefreshEnabled() = false

    override fun useEventBus(): Boolean = true

    fun injectDependencies() {
        AlbumListComponent.newBuilder()
                .setAppComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun createAdapter(): ItemAdapter<Album> {
        return LocalAlbumsAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments or the key are missing, the default is false and the fragment adds no
        // options menu.
        val hasOptionsMenu = arguments?.getBoolean("extra.HAS_OPTIONS_MENU", false) ?: false
        setHasOptionsMenu(hasOptionsMenu)
    }

    override fun onSelectionEmpty() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The span count is restored before the layout manager is applied, so the first grid uses
        // the saved column count.
        spanCount = propertiesRepository.localAlbumsSpanCount
        setLayoutAndStyle(propertiesRepository.layoutMode, propertiesRepository.gridItemStyle)
    }

    // Persists the current layout settings
    override fun pauseLoading() {
        // Reads the lateinit fields, so it relies on onViewCreated having already run
        // setLayoutAndStyle.
        propertiesRepository.setLayoutMode(currentLayoutMode)
        propertiesRepository.gridItemStyle = currentGridItemStyle
        propertiesRepository.localAlbumsSpanCount = spanCount
        propertiesRepository.setLayoutManager(currentLayoutManagerType)
    }

    private fun setLayoutAndStyle(layoutMode: ViewMode, gridItemStyle: CropShape) {
        // Does nothing when both values match. On the first call neither field is initialized, so
        // the check fails and the layout is always applied once.
        if (::currentLayoutMode.isInitialized
                && currentLayoutMode == layoutMode
                && ::currentGridItemStyle.isInitialized
                && currentGridItemStyle == gridItemStyle) {
            return
        }

        // Stored before the mapping, so the delegate predicates see the new mode and style the
        // next time items are bound.
        currentLayoutMode = layoutMode
        currentGridItemStyle = gridItemStyle

        // DEFAULT, GRID and STACK all use a grid manager, and only the item delegates differ. For
        // example, switching GRID to STACK keeps the grid manager, while STACK albums with several
        // covers switch to the stack layouts.
        val lmType = when (layoutMode) {
            ViewMode.DEFAULT, ViewMode.GRID, ViewMode.STACK -> LayoutManagerType.GRID_LAYOUT_MANAGER
            ViewMode.LIST -> LayoutManagerType.LINEAR_LAYOUT_MANAGER
            else -> return
        }
        // Called even when only the crop shape changed, which re-applies the same manager type and
        // rebinds items with the new style.
        applyLayoutManager(lmType)
    }

    override fun loadData() {
        // Loading here means asking the presenter for a forced refresh, not reading data directly.
        presenter.setForcedUpdate(true)
    }

    /**
     * Runs on the main thread. It also receives the CancelEvent this fragment posts itself for
     * request code 281, so that result ends in a forced reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTakePhotoEvent(event: CancelEvent) {
        loadData()
    }

    private fun showExcludeAlbumsDialog() {
        // Shows a toast instead of an empty dialog when no album is checked.
        if (selectedItems.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
            return
        }

        val mdBuilder = MaterialAlertDialogBuilder(requireActivity())
        mdBuilder.setTitle(R.string.pp_local_albums_exclude_albums_dialog_title)
        mdBuilder.setMessage(R.string.pp_local_albums_exclude_albums_dialog_message)
        mdBuilder.setPositiveButton(R.string.pp_common_positive) { dialog, id ->
            val selectedItems = selectedItems
            presenter.excludeAlbums(selectedItems)
        }
        mdBuilder.negativeButton(R.string.pp_common_negative)
        val alert = mdBuilder.create()
        alert.show()

        // Tints the buttons only after show(), when the dialog has created its button views.
        val colorList = PhotosApp.getInstance().themeHelper.tintStateList
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorList)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorList)
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(colorList)
    }

    override fun onItemClick(position: Int, album: Album) {
        answers.logContentView(ContentAction.ClickAlbumItem)

        val args = Bundle()
        // The album travels as a Parcelable extra. Request code 288 makes onActivityResult force
        // an update when the user returns, whatever the result code.
        args.putParcelable("extra.ALBUM", album)
        val intent = FragmentActivity.createIntent(requireContext(), true,
                LocalPhotosFragment::class.java, args)

        startActivityForResult(intent, 288)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Browsing actions (take photo, choice mode, view, sorting, layout, item style) are shown
        // only when no selection mode is active; selection actions are shown only inside one.
        menu.findItem(R.id.menu_take_photo)?.apply {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_choice_mode)?.apply {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_check_all)?.apply {
            isVisible = choiceModeValue != SelectionMode.NONE
            // Mirrors the selection state, so the check-all handler can invert it.
            isChecked = isAllSelected
        }
        menu.findItem(R.id.menu_view_module)?.apply {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_sorting)?.apply {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_layout_manager)?.apply {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_delete)?.apply {
            isVisible = choiceModeValue != SelectionMode.NONE
        }
        // Cover and info actions need exactly one checked album, because their handlers act only
        // on items[0].
        menu.findItem(R.id.menu_set_album_cover)?.apply {
            isVisible = choiceModeValue != SelectionMode.NONE
                    && checkedItemCount == 1
        }
        menu.findItem(R.id.menu_info)?.apply {
            isVisible = choiceModeValue != SelectionMode.NONE
                    && checkedItemCount == 1
        }
        // Excluding works on any number of checked albums, from one upward.
        menu.findItem(R.id.menu_exclude_albums)?.apply {
            isVisible = choiceModeValue != SelectionMode.NONE
                    && checkedItemCount >= 1
        }
        menu.findItem(R.id.menu_grid_item_style)?.apply {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        // Shown only for exactly one selected album, which matches the single-choice rule enforced
        // in onOptionsItemSelected.
        menu.findItem(R.id.menu_toggle_top)?.apply {
            val selectedItems = selectedItems
            val visible = choiceModeValue != SelectionMode.NONE && selectedItems.size == 1
            isVisible = visible
            if (visible) {
                // A status of 1 shows the cancel-top title; any other status shows the set-top
                // title.
                val status = selectedItems[0].status
                setTitle(if (status == 1)
                    R.string.pp_local_albums_cancel_top_title
                else
                    R.string.pp_local_albums_set_top_title)
            }
        }
    }

    private fun showTopsSortingPage() {
        // Started without a request code, so returning from this page triggers none of the
        // onActivityResult branches.
        val intent = FragmentActivity.createIntent(requireContext(), false, ZensaTiaFragment::class.java)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The title is reset only outside selection mode, so the selection header is left alone.
        if (choiceModeValue == SelectionMode.NONE) {
            setTitle(R.string.pp_local_albums_title)
        }

        inflater.inflate(R.menu.fragment_local_albums, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_choice_mode -> {
                answers.logContentView(ContentAction.ChoiceMode)
                setSelectionMode(SelectionMode.MULTIPLE)
            }
            R.id.menu_check_all -> {
                // Uses the item's current check state inverted: when all are checked,
                // selectAll(false) clears the selection, otherwise everything is selected.
                selectAll(!item.isChecked)
            }
            R.id.menu_layout_manager_linear -> {
                // Each layout option keeps the current crop shape and changes only the mode.
                setLayoutAndStyle(ViewMode.LIST, currentGridItemStyle)
            }
            R.id.menu_layout_manager_grid -> {
                setLayoutAndStyle(ViewMode.GRID, currentGridItemStyle)
            }
            R.id.menu_layout_manager_stack -> {
                setLayoutAndStyle(ViewMode.STACK, currentGridItemStyle)
            }
            R.id.menu_layout_manager_default -> {
                setLayoutAndStyle(ViewMode.DEFAULT, currentGridItemStyle)
            }
            R.id.menu_take_photo -> {
                answers.logContentView(ContentAction.TakePhoto)
                launchCamera()
            }
            R.id.menu_delete -> {
                answers.logContentView(ContentAction.Delete)
                deleteChecked()
            }
            R.id.menu_info -> {
                val items = selectedItems
                if (items.size == 1) {
                    val album = items[0]
                    // The info dialog lists a single row, the album path under the path label,
                    // titled with the album name.
                    ExifDialogFragment.newInstance(album.name,
                            arrayListOf<Pair<Int, String?>>(R.string.pp_exif_path to album.path))
                            .show(parentFragmentManager, "album_details")
                }
            }
            R.id.menu_set_album_cover_default -> {
                val items = selectedItems
                if (items.size == 1) {
                    // Resets the cover through the presenter, then refreshes so the tile shows the
                    // new cover.
                    presenter.resetAlbumCover(items[0])
                    refresh()
                }
            }
            R.id.menu_set_album_cover_select -> {
                val items = selectedItems
                if (items.size == 1) {
                    AlbumFragment.newInstance(items[0]).also {
                        // Request code 291 matches the onActivityResult branch that reads the
                        // chosen photo from extra.PHOTO and sets it as the cover.
                        it.setTargetFragment(this, 291)
                    }.show(parentFragmentManager, "localalbums.tag.ALBUM_DETAILS")
                    refresh()
                }
            }
            R.id.menu_reduce_column_count -> {
                answers.logContentView(ContentAction.ReduceColumn)
                // Span changes are persisted later by pauseLoading through the spanCount property.
                decrementSpanCount()
            }
            R.id.menu_increase_column_count -> {
                answers.logContentView(ContentAction.IncreaseColumn)
                incrementSpanCount()
            }
            R.id.menu_grid_item_style_square -> {
                // The style options keep the current layout mode and change only the crop shape.
                setLayoutAndStyle(currentLayoutMode, CropShape.SQUARE)
            }
            R.id.menu_grid_item_style_rectangle -> {
                setLayoutAndStyle(currentLayoutMode, CropShape.RECTANGLE)
            }
            R.id.menu_others_sorting -> {
                showSortingDialog(presenter.sorting)
            }
            R.id.menu_exclude_albums -> {
                showExcludeAlbumsDialog()
            }
            R.id.menu_toggle_top -> {
                val selectedItems = selectedItems
                // With no selection, the handler returns false right away and skips the superclass
                // handler.
                if (selectedItems.isEmpty()) {
                    showToast(R.string.pp_common_no_checked_items)
                    return false
                }
                // More than one selected album is rejected with an exception, since set-top works
                // on a single album.
                if (selectedItems.size != 1) {
                    throw IllegalStateException("Set-top only supports single choice")
                }
                val album = selectedItems[0]
                presenter.toggleTopOrder(album)
            }
            R.id.menu_tops_sorting -> {
                showTopsSortingPage()
            }
        }
        // Every other path, including unknown item ids, ends in the superclass handler.
        return super.onOptionsItemSelected(item)
    }

    private fun showSortingDialog(sorting: Int) {
        // These sorting codes go to the dialog unchanged, together with the presenter's current
        // value.
        val sortOptions = arrayOf(1, 32, 4, 2)

        SortingDialogFragment.newInstance(sorting, sortOptions)
                .also { it.setTargetFragment(this, 290) }
                .also { it.show(parentFragmentManager, "auto_sorting") }
    }

    override fun onItemsLoaded(items: List<Album>) {
        (adapter as LocalAlbumsAdapter).also {
            it.setItems(items)
            // Replaces the whole list and rebinds every item, with no item-level diffing.
            it.notifyDataSetChanged()
        }
    }

    override fun onDeleteConfirmed(items: List<Album>) {
        presenter.showItems(items)
    }

    override fun deletePhotos(pictures: List<FileEntity>) {
        // The deletion runs only inside the callback from handleSAFPermission. Selection mode is
        // left before deleting, so the menu and check marks reset.
        requireActivity().handleSAFPermission(pictures) {
            setSelectionMode(SelectionMode.NONE)
            viewModel.deleteFiles(pictures)
        }
    }

    override fun onEmptyAction(action: Int) {
        // Only action 7 is handled, by showing the storage rationale when the fragment is still
        // attached to an activity.
        if (action == 7) {
            activity?.let { activity ->
                activity.showStorageRationale()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, right after super.onAttach, fills answers and mImageLoader before
        // onCreate and any view callbacks use them.
        injectDependencies()
    }

    override fun onResume() {
        super.onResume()

        // On every resume, the fragment asks for a non-forced update when storage permission is
        // granted, or else shows the no-permission page instead of loading.
        if (requireActivity().hasStoragePermissions()) {
            presenter.setForcedUpdate(false)
        } else {
            showState(PageState.NO_STORAGE_PERMISSIONS)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A sorting result without extra.CURR_SORTING yields -1, which error() turns into an
            // IllegalStateException; any other value goes to the presenter.
            290 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intExtra = data!!.getIntExtra("extra.CURR_SORTING", -1)
                    if (intExtra == -1) {
                        error("Invalid sorting $intExtra")
                    } else {
                        presenter.setSorting(intExtra)
                    }
                }
            }
            291 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The double-bang assertions require that an OK result carry both an intent
                    // and the photo extra.
                    val photo = data!!.getParcelableExtra<FileEntity>("extra.PHOTO")!!
                    presenter.setAlbumCover(photo)
                }
            }
            // Handled whatever the result code: the posted CancelEvent reaches onTakePhotoEvent
            // and forces a reload.
            281 -> {
                eventBus.post(CancelEvent())
            }
            288 -> {
                // Returning from an album page forces a reload, whatever the result code.
                presenter.setForcedUpdate(true)
            }
        }
        // The superclass sees every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Delegates rendering to seven ItemDelegates and routes clicks back to the fragment. It reads
     * fragment state such as currentLayoutMode, currentGridItemStyle and the checked items on
     * every bind.
     */
    class LocalAlbumsAdapter(
            private val fragment: LocalAlbumsFragment
    ) : ItemAdapter<Album>(fragment.context) {

        /**
         * One drawable instance is created per adapter and set on every new holder's checkbox.
         */
        private val checkboxDrawable: Drawable

        init {
            checkboxDrawable = fragment.themeHelper.checkCircleDrawable()

            setItemClickListener(object : ItemAdapter.BaseItemClickListener() {
                override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // With no selection mode, a click opens the album; in MULTIPLE mode it toggles
                    // that album's check state; in SINGLE mode it throws.
                    when (fragment.choiceModeValue) {
                        SelectionMode.NONE -> {
                            val item = datas[position] as Album
                            fragment.onItemClick(position, item)
                        }
                        SelectionMode.MULTIPLE -> {
                            val item = datas[position] as Album
                            val checked = fragment.isItemChecked(item)
                            fragment.setItemChecked(item, !checked)
                        }
                        SelectionMode.SINGLE -> {
                            throw IllegalStateException()
                        }
                        else -> {
                        }
                    }
                }
            })

            // The delegates come in pairs per layout family. Each pair's predicates differ only in
            // the crop shape they require, so for a square or rectangle style at most one of them
            // matches.
            addDelegate(object : SingleAlbumDelegate(fragment) {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_local_album_default_square
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    return super.isAlbumChecked(item, position)
                            && fragment.currentGridItemStyle == CropShape.SQUARE
                }
            })
            addDelegate(object : SingleAlbumDelegate(fragment) {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_local_album_default_rectangle
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    return super.isAlbumChecked(item, position)
                            && fragment.currentGridItemStyle == CropShape.RECTANGLE
                }
            })
            addDelegate(object : GridAlbumDelegate(fragment) {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_local_album_grid_square
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    return super.isAlbumChecked(item, position)
                            && fragment.currentGridItemStyle == CropShape.SQUARE
                }
            })
            addDelegate(object : GridAlbumDelegate(fragment) {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_local_album_grid_rectangle
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    return super.isAlbumChecked(item, position)
                            && fragment.currentGridItemStyle == CropShape.RECTANGLE
                }
            })
            addDelegate(object : StackAlbumDelegate(fragment) {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_local_album_stack_square
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    return super.isAlbumChecked(item, position)
                            && fragment.currentGridItemStyle == CropShape.SQUARE
                }
            })
            addDelegate(object : StackAlbumDelegate(fragment) {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_grid_local_album_stack_rectangle
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    return super.isAlbumChecked(item, position)
                            && fragment.currentGridItemStyle == CropShape.RECTANGLE
                }
            })
            // The list row ignores the crop shape, so LIST mode uses this one layout for both
            // styles.
            addDelegate(object : ItemDelegate<Album> {
                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_linear_local_album
                }

                override fun bindViewHolder(holder: ViewHolder, album: Album, position: Int) {
                    val checked = fragment.isItemChecked(album)
                    // The title joins name and count, for example "Camera(12)" for an album named
                    // Camera with 12 items.
                    holder.setText(R.id.tv_item_title, album.name + "(" + album.count + ")")
                        .setText(R.id.tv_item_subtitle, album.getLongReadableDate())
                        .setText(R.id.tv_item_head3, album.headText)
                        .setVisible(R.id.iv_item_checkbox, checked)
                        .setVisible(R.id.iv_item_video, album.cover().isVideo)

                    // The category icon is chosen from the album's status value, the same field
                    // the toggle-top menu reads.
                    CategoryIconBinder.bindCategory(holder, R.id.iv_item_icon, album.status)

                    fragment.mImageLoader.load(album.cover(), holder.getView(R.id.iv_item_image), fragment.options)
                }

                override fun isAlbumChecked(item: Album, position: Int): Boolean {
                    // Matches every album in LIST mode and none in any other mode, so it never
                    // overlaps with the grid-family delegates.
                    return ViewMode.LIST == fragment.currentLayoutMode
                }
            })
        }

        /**
         * Clears up to four image views so pending loads stop when a holder is reused. Layouts
         * without one of these ids return null and are skipped.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            holder.itemView.findViewById<ImageView>(R.id.iv_item_image)
                    ?.also { fragment.mImageLoader.clear(it, fragment.options) }
            holder.itemView.findViewById<ImageView>(R.id.iv_item_image1)
                    ?.also { fragment.mImageLoader.clear(it, fragment.options) }
            holder.itemView.findViewById<ImageView>(R.id.iv_item_image2)
                    ?.also { fragment.mImageLoader.clear(it, fragment.options) }
            holder.itemView.findViewById<ImageView>(R.id.iv_item_image3)
                    ?.also { fragment.mImageLoader.clear(it, fragment.options) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)

            // The checkbox drawable is set once per holder here, and binding only toggles its
            // visibility.
            holder.setImageDrawable(R.id.iv_item_checkbox, checkboxDrawable)

            return holder
        }

        /**
         * Renders an album with one cover image, using cover() for both the image and the video
         * badge.
         */
        abstract class SingleAlbumDelegate(
                private val fragment: LocalAlbumsFragment
        ) : ItemDelegate<Album> {
            override fun bindViewHolder(holder: ViewHolder, album: Album, position: Int) {
                val photoCount = album.count
                val checked = fragment.isItemChecked(album)
                holder.setText(R.id.tv_item_title, album.name)
                        .setText(R.id.tv_item_subtitle, photoCount.toString())
                        .setVisible(R.id.iv_item_checkbox, checked)
                        .setVisible(R.id.view_item_mask, checked)
                        .setVisible(R.id.iv_item_video, album.cover().isVideo)

                CategoryIconBinder.bindCategory(holder, R.id.iv_item_icon, album.status)

                fragment.mImageLoader.load(album.cover(), holder.getView(R.id.iv_item_image), fragment.options)
            }

            /**
             * True in DEFAULT mode for every album. In GRID or STACK mode it is true only when the
             * album has a single cover or exactly one cover entry, the cases the multi-image
             * delegates reject.
             */
            override fun isAlbumChecked(item: Album, position: Int): Boolean {
                return ViewMode.DEFAULT == fragment.currentLayoutMode
                        || ViewMode.GRID == fragment.currentLayoutMode && item.singleCover != null
                        || ViewMode.GRID == fragment.currentLayoutMode && item.covers.size == 1
                        || ViewMode.STACK == fragment.currentLayoutMode && item.singleCover != null
                        || ViewMode.STACK == fragment.currentLayoutMode && item.covers.size == 1
            }
        }

        /**
         * Renders up to four cover thumbnails in a grid tile.
         */
        abstract class GridAlbumDelegate(
                private val fragment: LocalAlbumsFragment
        ) : ItemDelegate<Album> {
            override fun bindViewHolder(holder: ViewHolder, album: Album, position: Int) {
                val photoCount = album.count
                val checked = fragment.isItemChecked(album)
                // Thumbnail visibility follows the photo count: with a count of 2, image and
                // image1 are visible and image2 and image3 are INVISIBLE, so they still take up
                // space and the tile keeps its shape.
                holder.setText(R.id.tv_item_title, album.name)
                        .setText(R.id.tv_item_subtitle, photoCount.toString())
                        .setVisibility(R.id.iv_item_image, if (photoCount >= 1) View.VISIBLE else View.INVISIBLE)
                        .setVisibility(R.id.iv_item_image1, if (photoCount >= 2) View.VISIBLE else View.INVISIBLE)
                        .setVisibility(R.id.iv_item_image2, if (photoCount >= 3) View.VISIBLE else View.INVISIBLE)
                        .setVisibility(R.id.iv_item_image3, if (photoCount >= 4) View.VISIBLE else View.INVISIBLE)
                        .setVisible(R.id.iv_item_video, photoCount >= 1 && album.covers[0].isVideo)
                        .setVisible(R.id.iv_item_video1, photoCount >= 2 && album.covers[1].isVideo)
                        .setVisible(R.id.iv_item_video2, photoCount >= 3 && album.covers[2].isVideo)
                        .setVisible(R.id.iv_item_video3, photoCount >= 4 && album.covers[3].isVideo)
                        .setVisible(R.id.iv_item_checkbox, checked)
                        .setVisible(R.id.view_item_mask, checked)

                CategoryIconBinder.bindCategory(holder, R.id.iv_item_icon, album.status)

                // Loads only into the slots made visible above, indexing covers by the same count
                // thresholds.
                if (photoCount >= 1)
                    fragment.mImageLoader.load(album.covers[0], holder.getView(R.id.iv_item_image), fragment.options)
                if (photoCount >= 2)
                    fragment.mImageLoader.load(album.covers[1], holder.getView(R.id.iv_item_image1), fragment.options)
                if (photoCount >= 3)
                    fragment.mImageLoader.load(album.covers[2], holder.getView(R.id.iv_item_image2), fragment.options)
                if (photoCount >= 4)
                    fragment.mImageLoader.load(album.covers[3], holder.getView(R.id.iv_item_image3), fragment.options)
            }

            override fun isAlbumChecked(item: Album, position: Int): Boolean {
                // Needs GRID mode, no single cover and more than one cover, which is the opposite
                // of the single delegate's GRID cases.
                return ViewMode.GRID == fragment.currentLayoutMode
                        && item.singleCover == null
                        && item.covers.size > 1
            }
        }

        /**
         * Renders up to three stacked cover images, with a video badge only on the first.
         */
        abstract class StackAlbumDelegate(
                private val fragment: LocalAlbumsFragment
        ) : ItemDelegate<Album> {
            override fun bindViewHolder(holder: ViewHolder, album: Album, position: Int) {
                val photoCount = album.count
                val checked = fragment.isItemChecked(album)
                // With a count of 5, the three image slots are visible and the fourth and fifth
                // items are not drawn; only covers[0] can show the video badge.
                holder.setText(R.id.tv_item_title, album.name)
                        .setText(R.id.tv_item_subtitle, photoCount.toString())
                        .setVisibility(R.id.iv_item_image, if (photoCount >= 1) View.VISIBLE else View.INVISIBLE)
                        .setVisibility(R.id.iv_item_image1, if (photoCount >= 2) View.VISIBLE else View.INVISIBLE)
                        .setVisibility(R.id.iv_item_image2, if (photoCount >= 3) View.VISIBLE else View.INVISIBLE)
                        .setVisible(R.id.iv_item_video, photoCount >= 1 && album.covers[0].isVideo)
                        .setVisible(R.id.iv_item_checkbox, checked)
                        .setVisible(R.id.view_item_mask, checked)

                CategoryIconBinder.bindCategory(holder, R.id.iv_item_icon, album.status)

                if (photoCount >= 1)
                    fragment.mImageLoader.load(album.covers[0], holder.getView(R.id.iv_item_image), fragment.options)
                if (photoCount >= 2)
                    fragment.mImageLoader.load(album.covers[1], holder.getView(R.id.iv_item_image1), fragment.options)
                if (photoCount >= 3)
                    fragment.mImageLoader.load(album.covers[2], holder.getView(R.id.iv_item_image2), fragment.options)
            }

            override fun isAlbumChecked(item: Album, position: Int): Boolean {
                // Mirrors the grid predicate for STACK mode: no single cover and more than one
                // cover entry.
                return ViewMode.STACK == fragment.currentLayoutMode
                        && item.singleCover == null
                        && item.covers.size > 1
            }
        }
    }

    companion object
}
