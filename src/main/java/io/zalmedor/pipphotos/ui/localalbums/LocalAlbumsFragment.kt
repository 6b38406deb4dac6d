/*
 * Shows the device's local albums in a selectable list or grid and sends every data change to the
 * shared AlbumsPresenter. injectComponent runs in onAttach, so the injected image loader and
 * analytics logger exist before any view work starts. onViewCreated restores the span count and
 * layout choice from propertiesRepository into currentLayoutMode and currentGridItemStyle. The
 * nested adapter reads these two fields to pick one row layout per album. Menu actions either call
 * the presenter directly or open a dialog or activity whose answer comes back through
 * onActivityResult, routed by the companion's request codes. onCancelPending writes the layout
 * state back to the repository.
 */
package io.zalmedor.pipphotos.ui.localalbums

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.photos.common.analytics.AnalyticsEvent
import app.photos.common.analytics.AnalyticsLogger
import app.photos.common.event.TakePhotoEvent
import app.photos.common.media.loader.ImageLoader
import app.photos.common.model.Album
import app.photos.common.model.GridItemStyle
import app.photos.common.model.LayoutManagerType
import app.photos.common.model.LayoutMode
import app.photos.common.model.Photo
import app.photos.common.ui.albums.AlbumsComponent
import app.photos.common.ui.albums.AlbumsPresenter
import app.photos.common.ui.albums.AlbumsView
import app.photos.common.ui.albums.IconBinder
import app.photos.common.ui.list.ChoiceMode
import app.photos.common.ui.list.LoadStatus
import app.photos.common.ui.recycler.adapter.RecyclerAdapterBase
import app.photos.common.ui.recycler.adapter.item.BaseViewHolder
import app.photos.common.ui.recycler.adapter.item.ItemDelegate
import app.photos.common.util.AlbumInfoFormatter
import app.photos.common.util.BrowserHelper
import app.photos.common.util.FragmentUiUtils
import app.photos.common.util.applyNegativeButton
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.FragmentActivity
import io.zalmedor.pipphotos.ui.deletephotos.DeletePhotosFragment
import io.zalmedor.pipphotos.ui.exif.ExifDialog
import io.zalmedor.pipphotos.ui.list2.LocalMultipleSelectionFragment
import io.zalmedor.pipphotos.ui.zensatia.ZensaTiaFragment
import io.zalmedor.pipphotos.ui.localphotos.LocalPhotosFragment
import io.zalmedor.pipphotos.ui.sorting.SortingDialog
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocalAlbumsFragment : LocalMultipleSelectionFragment(), AlbumsView {
    /**
     * Set by injectComponent during onAttach. The adapter's delegates use it to load thumbnails,
     * and onViewRecycled uses it to clear them.
     */
    @Inject
    lateinit var mImageLoader: ImageLoader<Photo>
    /**
     * Receives one event per tracked menu action or album click.
     */
    @Inject
    lateinit var answers: AnalyticsLogger
    /**
     * Lateinit, so it can only be read after updateLayoutMode has run once, which onViewCreated
     * does. The adapter's isForViewType checks read it on every bind.
     */
    private lateinit var currentLayoutMode: LayoutMode
    /**
     * Set together with currentLayoutMode. It chooses between the SQUARE and RECTANGLE variants of
     * each grid layout.
     */
    private lateinit var currentGridItemStyle: GridItemStyle
    /**
     * Saves the in-memory layout state back to the repository, including the span count and layout
     * manager type held by the base class. It reads both lateinit fields, so it must not run
     * before onViewCreated.
     */
    override fun onCancelPending() {
        propertiesRepository.layoutMode = currentLayoutMode
        propertiesRepository.gridItemStyle = currentGridItemStyle
        propertiesRepository.spanCount = spanCount
        propertiesRepository.layoutManagerType = layoutManagerType
    }

    /**
     * Performs the same presenter reload as returning from an album page or receiving a
     * TakePhotoEvent.
     */
    override fun onRefresh() {
        (presenter as AlbumsPresenter).loadAlbums(true)
    }

    /**
     * Tells the base selection fragment which element type its checked items hold.
     */
    override val itemClass: Class<Album>?
        get() = Album::class.java

    /**
     * The base class's deletion path lands here, and the presenter removes the albums.
     */
    override fun deleteItems(items: List<Album>) {
        (presenter as AlbumsPresenter).deleteAlbums(items)
    }

    /**
     * Replaces the adapter's whole list and rebinds every row, so no item-level change animations
     * run.
     */
    override fun onItemsChanged(items: List<Album>) {
        val adapter = adapter as LocalAlbumsAdapter
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun isNavigationEnabled(): Boolean {
        return true
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    fun injectComponent() {
        AlbumsComponent.builder()
                .setDependencies(dependencies)
                .build().inject(this)
    }

    /**
     * Asks for confirmation before the presenter excludes the checked albums. With nothing
     * checked, it shows a toast and no dialog.
     */
    override fun showExcludeAlbumsDialog() {
        if (checkedItems.isEmpty()) {
            FragmentUiUtils.showToast(this, R.string.pp_common_no_checked_items)
            return
        }
        val activity = requireActivity()
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setTitle(R.string.pp_local_albums_exclude_albums_dialog_title)
        builder.setMessage(R.string.pp_local_albums_exclude_albums_dialog_message)
        // checkedItems is read inside the lambda, so the selection at the moment of the tap is
        // passed, not the selection when the dialog opened.
        builder.setPositiveButton(R.string.pp_common_positive) { _: DialogInterface?, _: Int -> (presenter as AlbumsPresenter).excludeAlbums(checkedItems) }.applyNegativeButton(R.string.pp_common_negative)
        val alertDialog = builder.create()
        alertDialog.show()
        // AlertDialog buttons only exist after the dialog has been shown, which is why the accent
        // colour is applied after show().
        val accentColor = PhotosApp.appComponent.themeHelper.accentColor
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(accentColor)
    }

    /**
     * Opens ZensaTiaFragment in a host activity with startActivity, so no result comes back to
     * onActivityResult.
     */
    override fun openSortingPage() {
        startActivity(FragmentActivity.createIntent(context!!,
                false, ZensaTiaFragment::class.java))
    }

    /**
     * Routes results by request code. super is called afterwards for every code, including unknown
     * ones.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PHOTOS -> (presenter as AlbumsPresenter).loadAlbums(true)
            // Reposts a TakePhotoEvent on the shared bus. When this fragment is registered there,
            // onTakePhotoEvent receives it and refreshes the albums.
            REQUEST_CODE_TAKEN_PHOTO -> eventBus.post(TakePhotoEvent())
            REQUEST_CODE_LOCAL_SORTING -> if (resultCode == Activity.RESULT_OK) {
                // -1 is the default returned when the extra is absent. A result marked OK without
                // a sorting value therefore throws instead of passing -1 to the presenter.
                val currSorting = data!!.getIntExtra("extra.CURR_SORTING", -1)
                if (currSorting == -1) {
                    throw IllegalStateException("Invalid sorting $currSorting")
                }
                (presenter as AlbumsPresenter).setSorting(currSorting)
            }
            REQUEST_CODE_SET_ALBUM_COVER -> if (resultCode == Activity.RESULT_OK) {
                // The cover picked in LocalAlbumDetailsDialog arrives as a parcelable Photo. A
                // missing extra fails on the non-null assertion.
                val newCover = data!!.getParcelableExtra<Photo>("extra.PHOTO")
                (presenter as AlbumsPresenter).setAlbumCover(newCover!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens at attach time, ahead of onCreate and view creation, which both depend
        // on the injected fields.
        injectComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu is only enabled when the arguments carry extra.HAS_OPTIONS_MENU set to true.
        // Missing arguments or a missing key both mean no menu.
        setHasOptionsMenu(arguments?.getBoolean("extra.HAS_OPTIONS_MENU", false) ?: false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // In choice mode the title is left as it is, presumably so the base class's selection
        // title can show.
        if (choiceMode == ChoiceMode.NONE) {
            FragmentUiUtils.setTitle(this, R.string.pp_local_albums_title)
        }
        inflater.inflate(R.menu.fragment_local_albums, menu)
    }

    /**
     * Each branch either runs an action or changes layout state. Every branch falls through to
     * super, except the toggle-top case with nothing checked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Passes the opposite of the item's current check state. For example, a ticked
            // check-all item unchecks everything.
            R.id.menu_check_all -> checkAll(!item.isChecked)
            R.id.menu_choice_mode -> {
                answers.log(AnalyticsEvent.ChoiceMode)
                choiceMode = ChoiceMode.MULTIPLE
            }
            R.id.menu_delete -> {
                answers.log(AnalyticsEvent.Delete)
                deleteCheckedItems()
            }
            R.id.menu_exclude_albums -> showExcludeAlbumsDialog()
            // The two grid-style entries keep the current layout mode and change only the style.
            // updateLayoutMode returns early if the style is already active.
            R.id.menu_grid_item_style_rectangle -> updateLayoutMode(currentLayoutMode, GridItemStyle.RECTANGLE)
            R.id.menu_grid_item_style_square -> updateLayoutMode(currentLayoutMode, GridItemStyle.SQUARE)
            R.id.menu_increase_column_count -> {
                answers.log(AnalyticsEvent.IncreaseColumn)
                increaseSpanCount()
            }
            R.id.menu_info -> {
                // The info entry is only visible with exactly one album checked (see
                // onPrepareOptionsMenu). The size check guards calls from any other state.
                val checkedItems = checkedItems
                if (checkedItems.size == 1) {
                    val album = checkedItems[0]
                    // Opens ExifDialog titled with the album name, with one row keyed by the path
                    // string resource and holding the album path.
                    ExifDialog.newInstance(album.name, hashMapOf(Pair(R.string.pp_exif_path, album.path)))
                            .show(parentFragmentManager, "album_details")
                }
            }
            R.id.menu_layout_manager_default -> updateLayoutMode(LayoutMode.DEFAULT, currentGridItemStyle)
            R.id.menu_layout_manager_grid -> updateLayoutMode(LayoutMode.GRID, currentGridItemStyle)
            R.id.menu_layout_manager_linear -> updateLayoutMode(LayoutMode.LIST, currentGridItemStyle)
            R.id.menu_layout_manager_stack -> updateLayoutMode(LayoutMode.STACK, currentGridItemStyle)
            // Opens the sorting dialog preselected with the presenter's current sorting. Its
            // answer returns under REQUEST_CODE_LOCAL_SORTING.
            R.id.menu_others_sorting -> showSortingDialog((presenter as AlbumsPresenter).currentSorting)
            R.id.menu_reduce_column_count -> {
                answers.log(AnalyticsEvent.ReduceColumn)
                reduceSpanCount()
            }
            R.id.menu_set_album_cover_default -> {
                val checkedItems = checkedItems
                if (checkedItems.size == 1) {
                    (presenter as AlbumsPresenter).setDefaultAlbumCover(checkedItems[0])
                    exitChoiceMode()
                }
            }
            R.id.menu_set_album_cover_select -> {
                val checkedItems = checkedItems
                if (checkedItems.size == 1) {
                    // The dialog targets this fragment with REQUEST_CODE_SET_ALBUM_COVER, so the
                    // chosen photo arrives in onActivityResult. Choice mode can end right away
                    // because the album has already been passed to the dialog.
                    val albumDetailsDialog = LocalAlbumDetailsDialog.newInstance(checkedItems[0])
                    albumDetailsDialog.setTargetFragment(this, REQUEST_CODE_SET_ALBUM_COVER)
                    albumDetailsDialog.show(parentFragmentManager, "localalbums.tag.ALBUM_DETAILS")
                    exitChoiceMode()
                }
            }
            R.id.menu_take_photo -> {
                answers.log(AnalyticsEvent.TakePhoto)
                FragmentUiUtils.takePhoto(this)
            }
            R.id.menu_toggle_top -> {
                // With nothing checked, this branch returns false without calling super. With more
                // than one checked, it throws. onPrepareOptionsMenu shows this entry only when
                // exactly one album is checked.
                val checkedItems = checkedItems
                if (checkedItems.isEmpty()) {
                    FragmentUiUtils.showToast(this, R.string.pp_common_no_checked_items)
                    return false
                }
                if (checkedItems.size != 1) {
                    throw IllegalStateException("Set-top only supports single choice")
                }
                (presenter as AlbumsPresenter).toggleTop(checkedItems[0])
            }
            R.id.menu_tops_sorting -> openSortingPage()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Splits entries by choice mode. Browsing shows take-photo, select, view, sorting, layout and
     * grid-style entries. Selection shows check-all and delete. Cover and info entries need
     * exactly one checked album, and exclude needs at least one. For example, two checked albums
     * in MULTIPLE mode show delete and exclude but hide info, set-cover and toggle-top.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val takePhoto = menu.findItem(R.id.menu_take_photo)
        takePhoto?.isVisible = choiceMode == ChoiceMode.NONE
        val select = menu.findItem(R.id.menu_choice_mode)
        select?.isVisible = choiceMode == ChoiceMode.NONE
        val checkAll = menu.findItem(R.id.menu_check_all)
        if (checkAll != null) {
            checkAll.isVisible = choiceMode != ChoiceMode.NONE
            // Keeps the check-all tick in step with the base class's isAllChecked, so the next tap
            // on it inverts correctly.
            checkAll.isChecked = isAllChecked
        }
        val viewModuleMenu = menu.findItem(R.id.menu_view_module)
        viewModuleMenu?.isVisible = choiceMode == ChoiceMode.NONE
        val sortingMenu = menu.findItem(R.id.menu_sorting)
        sortingMenu?.isVisible = choiceMode == ChoiceMode.NONE
        val layoutManagerMenu = menu.findItem(R.id.menu_layout_manager)
        layoutManagerMenu?.isVisible = choiceMode == ChoiceMode.NONE
        val deletion = menu.findItem(R.id.menu_delete)
        deletion?.isVisible = choiceMode != ChoiceMode.NONE
        val setAlbumCover = menu.findItem(R.id.menu_set_album_cover)
        setAlbumCover?.isVisible = choiceMode != ChoiceMode.NONE && checkedItemCount == 1
        val infoMenu = menu.findItem(R.id.menu_info)
        infoMenu?.isVisible = choiceMode != ChoiceMode.NONE && checkedItemCount == 1
        val excludeAlbumsMenu = menu.findItem(R.id.menu_exclude_albums)
        excludeAlbumsMenu?.isVisible = choiceMode != ChoiceMode.NONE && checkedItemCount >= 1
        val gridItemStyleMenu = menu.findItem(R.id.menu_grid_item_style)
        gridItemStyleMenu?.isVisible = choiceMode == ChoiceMode.NONE
        val toggleTopMenu = menu.findItem(R.id.menu_toggle_top)
        if (toggleTopMenu != null) {
            val checkedItems = checkedItems
            val visible = choiceMode != ChoiceMode.NONE && checkedItems.size == 1
            toggleTopMenu.isVisible = visible
            if (visible) {
                // The title depends on the checked album's type: a type of 1 gives the cancel-top
                // title, and any other value gives the set-top title.
                toggleTopMenu.setTitle(if (checkedItems[0].type == 1) R.string.pp_local_albums_cancel_top_title else R.string.pp_local_albums_set_top_title)
            }
        }
    }

    /**
     * Reloads on every resume while storage access is granted. Otherwise the list shows the
     * no-permission status, whose empty-state action is handled in onEmptyAction.
     */
    override fun onResume() {
        super.onResume()
        if (BrowserHelper.hasStoragePermission(activity!!)) {
            (presenter as AlbumsPresenter).loadAlbums(false)
        } else {
            setLoadStatus(LoadStatus.NO_STORAGE_PERMISSIONS)
        }
    }

    /**
     * Delivered on the main thread, so the refresh can touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTakePhotoEvent(event: TakePhotoEvent) {
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The span count is restored before updateLayoutMode so the layout manager is configured
        // with the saved column count.
        spanCount = propertiesRepository.spanCount
        updateLayoutMode(propertiesRepository.layoutMode, propertiesRepository.gridItemStyle)
    }

    /**
     * The base class calls this to get the adapter. The adapter reads the fragment's context, so
     * the fragment must be attached when this runs.
     */
    override fun createAdapter(): RecyclerAdapterBase<Album> {
        return LocalAlbumsAdapter(this)
    }

    override fun onEmptyAction(action: Int) {
        // Action 7 asks for the storage permission
        if (action == 7) {
            val activity = activity
            if (activity != null) {
                BrowserHelper.requestStoragePermission(activity)
            }
        }
    }

    /**
     * Opens the album's photos in a host activity, passing the album as extra.ALBUM. Returning
     * from it triggers a reload through REQUEST_CODE_PHOTOS.
     */
    override fun onItemClicked(position: Int, item: Album) {
        answers.log(AnalyticsEvent.ClickAlbumItem)
        val args = Bundle()
        args.putParcelable("extra.ALBUM", item)
        val context = context!!
        startActivityForResult(FragmentActivity.createIntent(context,
                true, LocalPhotosFragment::class.java, args), REQUEST_CODE_PHOTOS)
    }

    override fun showSortingDialog(currSorting: Int) {
        // The array lists the sorting values the dialog offers. The dialog's result returns under
        // REQUEST_CODE_LOCAL_SORTING.
        val sortingDialog = SortingDialog.newInstance(currSorting, arrayOf(1, 32, 4, 2))
        sortingDialog.setTargetFragment(this, REQUEST_CODE_LOCAL_SORTING)
        sortingDialog.show(parentFragmentManager, FRAGMENT_TAG_AUTO_SORTING)
    }

    /**
     * Once DeletePhotosFragment finishes, the callback leaves choice mode so the selection UI
     * closes.
     */
    override fun deletePhotos(items: Array<Photo>) {
        DeletePhotosFragment.deletePhotos(requireActivity(), items) {
            choiceMode = ChoiceMode.NONE
        }
    }

    /**
     * Does nothing when both values are already set and unchanged. The isInitialized checks let
     * the first call from onViewCreated pass without reading unset lateinit fields. The LIST mode
     * maps to a linear manager, and every other mode maps to a grid manager. For example,
     * switching from GRID to STACK changes currentLayoutMode but leaves the grid layout manager
     * type in place.
     */
    fun updateLayoutMode(layoutMode: LayoutMode, gridItemStyle: GridItemStyle) {
        if (this::currentLayoutMode.isInitialized && currentLayoutMode == layoutMode
                && this::currentGridItemStyle.isInitialized && currentGridItemStyle == gridItemStyle) {
            return
        }
        currentLayoutMode = layoutMode
        currentGridItemStyle = gridItemStyle
        when (layoutMode) {
            LayoutMode.LIST -> layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER
            LayoutMode.GRID -> layoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER
            LayoutMode.STACK -> layoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER
            LayoutMode.DEFAULT -> layoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER
        }
    }

    override fun onSelectionEnded() {}

    /**
     * Holds a reference to the fragment so its delegates can read the current layout mode, grid
     * style, check state, image loader and image options at bind time.
     */
    class LocalAlbumsAdapter(private val fragment: LocalAlbumsFragment) : RecyclerAdapterBase<Album>(fragment.context) {
        /**
         * Loaded once per adapter and given to every holder's checkbox in onCreateViewHolder.
         */
        private val checkboxDrawable = ContextCompat.getDrawable(fragment.requireContext(), android.R.drawable.checkbox_on_background)
        /**
         * Clears any loads on the up to four image views a row may contain. Layouts without a
         * given view return null from findViewById, and that view is skipped.
         */
        override fun onViewRecycled(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            val ivImage = holder.itemView.findViewById<ImageView>(R.id.iv_item_image)
            if (ivImage != null) {
                fragment.mImageLoader.clear(ivImage, fragment.imageOptions)
            }
            val ivImage1 = holder.itemView.findViewById<ImageView>(R.id.iv_item_image1)
            if (ivImage1 != null) {
                fragment.mImageLoader.clear(ivImage1, fragment.imageOptions)
            }
            val ivImage2 = holder.itemView.findViewById<ImageView>(R.id.iv_item_image2)
            if (ivImage2 != null) {
                fragment.mImageLoader.clear(ivImage2, fragment.imageOptions)
            }
            val ivImage3 = holder.itemView.findViewById<ImageView>(R.id.iv_item_image3)
            if (ivImage3 != null) {
                fragment.mImageLoader.clear(ivImage3, fragment.imageOptions)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.setImageDrawable(R.id.iv_item_checkbox, checkboxDrawable)
            return holder
        }

        /**
         * Draws one cover image per album. It matches every album in DEFAULT mode. In GRID and
         * STACK modes it matches only albums with a custom cover or exactly one photo, which are
         * the cases the multi-image delegates exclude.
         */
        abstract class SingleAlbumItemDelegate(private val fragment: LocalAlbumsFragment) : ItemDelegate<Album> {

            override fun isForViewType(item: Album, position: Int): Boolean {
                return (LayoutMode.DEFAULT == fragment.currentLayoutMode
                        || LayoutMode.GRID == fragment.currentLayoutMode && item.customCover != null
                        || LayoutMode.GRID == fragment.currentLayoutMode && item.photos.size == 1
                        || LayoutMode.STACK == fragment.currentLayoutMode && item.customCover != null
                        || LayoutMode.STACK == fragment.currentLayoutMode && item.photos.size == 1)
            }

            /**
             * Uses cover() for both the image and the video badge, so a custom cover, when set,
             * decides what is drawn. The subtitle is the bare count.
             */
            override fun bindViewHolder(holder: BaseViewHolder, t: Album, position: Int) {
                val count = t.count
                val itemChecked = fragment.isItemChecked(t)
                holder.setText(R.id.tv_item_title, t.name)
                holder.setText(R.id.tv_item_subtitle, count.toString())
                holder.setVisible(R.id.iv_item_checkbox, itemChecked)
                holder.setVisible(R.id.view_item_mask, itemChecked)
                holder.setVisible(R.id.iv_item_video, t.cover().isVideo())
                IconBinder.bind(holder, R.id.iv_item_icon, t.type)
                fragment.mImageLoader.load(t.cover(), holder.getView(R.id.iv_item_image), fragment.imageOptions)
            }
        }

        /**
         * Used in GRID mode for albums without a custom cover and with more than one photo,
         * showing up to four thumbnails.
         */
        abstract class GridAlbumItemDelegate(private val fragment: LocalAlbumsFragment) : ItemDelegate<Album> {

            override fun isForViewType(item: Album, position: Int): Boolean {
                return LayoutMode.GRID == fragment.currentLayoutMode && item.customCover == null && item.photos.size > 1
            }

            override fun bindViewHolder(holder: BaseViewHolder, t: Album, position: Int) {
                val count = t.count
                val itemChecked = fragment.isItemChecked(t)
                holder.setText(R.id.tv_item_title, t.name)
                holder.setText(R.id.tv_item_subtitle, count.toString())
                // Slots beyond count become INVISIBLE rather than GONE, so the tile keeps its
                // shape. For example, a count of 3 shows image, image1 and image2, hides image3,
                // and loads only photos 0 to 2.
                holder.setVisibility(R.id.iv_item_image, if (count >= 1) View.VISIBLE else View.INVISIBLE)
                holder.setVisibility(R.id.iv_item_image1, if (count >= 2) View.VISIBLE else View.INVISIBLE)
                holder.setVisibility(R.id.iv_item_image2, if (count >= 3) View.VISIBLE else View.INVISIBLE)
                holder.setVisibility(R.id.iv_item_image3, if (count >= 4) View.VISIBLE else View.INVISIBLE)
                // Each slot gets its own video badge, driven by the photo in the same position.
                holder.setVisible(R.id.iv_item_video, count >= 1 && t.photos[0].isVideo())
                holder.setVisible(R.id.iv_item_video1, count >= 2 && t.photos[1].isVideo())
                holder.setVisible(R.id.iv_item_video2, count >= 3 && t.photos[2].isVideo())
                holder.setVisible(R.id.iv_item_video3, count >= 4 && t.photos[3].isVideo())
                holder.setVisible(R.id.iv_item_checkbox, itemChecked)
                holder.setVisible(R.id.view_item_mask, itemChecked)
                IconBinder.bind(holder, R.id.iv_item_icon, t.type)
                if (count >= 1) {
                    fragment.mImageLoader.load(t.photos[0], holder.getView(R.id.iv_item_image), fragment.imageOptions)
                }
                if (count >= 2) {
                    fragment.mImageLoader.load(t.photos[1], holder.getView(R.id.iv_item_image1), fragment.imageOptions)
                }
                if (count >= 3) {
                    fragment.mImageLoader.load(t.photos[2], holder.getView(R.id.iv_item_image2), fragment.imageOptions)
                }
                if (count >= 4) {
                    fragment.mImageLoader.load(t.photos[3], holder.getView(R.id.iv_item_image3), fragment.imageOptions)
                }
            }
        }

        /**
         * Same selection rule as the grid delegate but for STACK mode. It uses three image slots
         * and shows a video badge only for the first photo.
         */
        abstract class StackAlbumItemDelegate(private val fragment: LocalAlbumsFragment) : ItemDelegate<Album> {

            override fun isForViewType(item: Album, position: Int): Boolean {
                return LayoutMode.STACK == fragment.currentLayoutMode && item.customCover == null && item.photos.size > 1
            }

            override fun bindViewHolder(holder: BaseViewHolder, t: Album, position: Int) {
                val count = t.count
                val itemChecked = fragment.isItemChecked(t)
                holder.setText(R.id.tv_item_title, t.name)
                holder.setText(R.id.tv_item_subtitle, count.toString())
                // Like the grid delegate, a count of 2 shows two layers and leaves the third
                // INVISIBLE.
                holder.setVisibility(R.id.iv_item_image, if (count >= 1) View.VISIBLE else View.INVISIBLE)
                holder.setVisibility(R.id.iv_item_image1, if (count >= 2) View.VISIBLE else View.INVISIBLE)
                holder.setVisibility(R.id.iv_item_image2, if (count >= 3) View.VISIBLE else View.INVISIBLE)
                holder.setVisible(R.id.iv_item_video, count >= 1 && t.photos[0].isVideo())
                holder.setVisible(R.id.iv_item_checkbox, itemChecked)
                holder.setVisible(R.id.view_item_mask, itemChecked)
                IconBinder.bind(holder, R.id.iv_item_icon, t.type)
                if (count >= 1) {
                    fragment.mImageLoader.load(t.photos[0], holder.getView(R.id.iv_item_image), fragment.imageOptions)
                }
                if (count >= 2) {
                    fragment.mImageLoader.load(t.photos[1], holder.getView(R.id.iv_item_image1), fragment.imageOptions)
                }
                if (count >= 3) {
                    fragment.mImageLoader.load(t.photos[2], holder.getView(R.id.iv_item_image2), fragment.imageOptions)
                }
            }
        }

        init {
            // A tap's effect depends on choice mode. NONE opens the album, and MULTIPLE flips that
            // album's check state. SINGLE throws, since this screen only supports the other two
            // modes.
            addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    when (fragment.choiceMode) {
                        ChoiceMode.NONE -> fragment.onItemClicked(position, datas[position])
                        ChoiceMode.SINGLE -> throw IllegalStateException()
                        ChoiceMode.MULTIPLE -> {
                            val item = datas[position]
                            fragment.setItemChecked(item, !fragment.isItemChecked(item))
                        }
                    }
                }
            })
            // Delegates are added in pairs that share a base rule and differ only by grid style.
            // The mode checks of the single, grid and stack bases do not overlap, so each album in
            // a grid mode matches one base per style.
            addDelegate(object : SingleAlbumItemDelegate(fragment) {
                override fun getLayoutRes(): Int = R.layout.recycler_item_grid_local_album_default_square

                override fun isForViewType(item: Album, position: Int): Boolean {
                    return super.isForViewType(item, position) && fragment.currentGridItemStyle == GridItemStyle.SQUARE
                }
            })
            addDelegate(object : SingleAlbumItemDelegate(fragment) {
                override fun getLayoutRes(): Int = R.layout.recycler_item_grid_local_album_default_rectangle

                override fun isForViewType(item: Album, position: Int): Boolean {
                    return super.isForViewType(item, position) && fragment.currentGridItemStyle == GridItemStyle.RECTANGLE
                }
            })
            addDelegate(object : GridAlbumItemDelegate(fragment) {
                override fun getLayoutRes(): Int = R.layout.recycler_item_grid_local_album_grid_square
                override fun isForViewType(item: Album, position: Int): Boolean {
                    return super.isForViewType(item, position) && fragment.currentGridItemStyle == GridItemStyle.SQUARE
                }
            })
            addDelegate(object : GridAlbumItemDelegate(fragment) {
                override fun getLayoutRes(): Int = R.layout.recycler_item_grid_local_album_grid_rectangle
                override fun isForViewType(item: Album, position: Int): Boolean {
                    return super.isForViewType(item, position) && fragment.currentGridItemStyle == GridItemStyle.RECTANGLE
                }
            })
            addDelegate(object : StackAlbumItemDelegate(fragment) {
                override fun getLayoutRes(): Int = R.layout.recycler_item_grid_local_album_stack_square
                override fun isForViewType(item: Album, position: Int): Boolean {
                    return super.isForViewType(item, position) && fragment.currentGridItemStyle == GridItemStyle.SQUARE
                }
            })
            addDelegate(object : StackAlbumItemDelegate(fragment) {
                override fun getLayoutRes(): Int = R.layout.recycler_item_grid_local_album_stack_rectangle
                override fun isForViewType(item: Album, position: Int): Boolean {
                    return super.isForViewType(item, position) && fragment.currentGridItemStyle == GridItemStyle.RECTANGLE
                }
            })
            // Handles the LIST mode for every album, whatever its grid style or photo count.
            addDelegate(object : ItemDelegate<Album> {

                override fun getLayoutRes(): Int {
                    return R.layout.recycler_item_linear_local_album
                }

                override fun isForViewType(item: Album, position: Int): Boolean {
                    return LayoutMode.LIST == fragment.currentLayoutMode
                }

                override fun bindViewHolder(holder: BaseViewHolder, t: Album, position: Int) {
                    val itemChecked = fragment.isItemChecked(t)
                    // Appends the count to the name in brackets; for example, an album named
                    // Camera with count 12 shows Camera(12). The subtitle comes from
                    // AlbumInfoFormatter, and there is no selection mask in this layout.
                    holder.setText(R.id.tv_item_title, t.name + "(" + t.count + ")")
                    holder.setText(R.id.tv_item_subtitle, AlbumInfoFormatter.format(t))
                    holder.setText(R.id.tv_item_head3, t.head)
                    holder.setVisible(R.id.iv_item_checkbox, itemChecked)
                    holder.setVisible(R.id.iv_item_video, t.cover().isVideo())
                    IconBinder.bind(holder, R.id.iv_item_icon, t.type)
                    fragment.mImageLoader.load(t.cover(), holder.getView(R.id.iv_item_image), fragment.imageOptions)
                }
            })
        }
    }

    /**
     * The request codes are distinct, so onActivityResult can tell each returning screen apart.
     * The tag names the sorting dialog in the fragment manager.
     */
    companion object {
        private const val REQUEST_CODE_LOCAL_SORTING = 290
        private const val REQUEST_CODE_TAKEN_PHOTO = 281
        private const val REQUEST_CODE_PHOTOS = 288
        private const val REQUEST_CODE_SET_ALBUM_COVER = 291
        private const val FRAGMENT_TAG_AUTO_SORTING = "auto_sorting"
    }
}
