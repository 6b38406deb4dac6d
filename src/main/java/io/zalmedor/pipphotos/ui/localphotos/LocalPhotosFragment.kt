/*
 * Shows the photos and videos of one local album in a recycler list with multi-select, and lets
 * the user open, sort, delete, copy, move, rename, share and inspect them. Dependencies are
 * injected in onAttach through a Dagger component built with PhotosModule(this), and loading and
 * sorting go through the presenter cast to PhotosPresenter. The sorting and folder dialogs take
 * this fragment as their target, so their answers come back through onActivityResult, dispatched
 * by the request codes in the companion object. The options menu shows different items in browse
 * mode and in selection mode. Each selection action reads checkedItems and resets the choice mode
 * to NONE when it finishes.
 */
package io.zalmedor.pipphotos.ui.localphotos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.copyphotos.CopyPhotosFragment
import io.zalmedor.pipphotos.ui.deletephotos.DeletePhotosFragment
import io.zalmedor.pipphotos.ui.list2.LocalMultipleSelectionFragment
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity
import io.zalmedor.pipphotos.ui.localselector.LocalAlbumSelectorDialog
import io.zalmedor.pipphotos.ui.sorting.SortingDialog
import io.zalmedor.pipphotos.ui.common.recycler.RecyclerAdapterBase
import io.zalmedor.pipphotos.ui.common.recycler.holder.BaseViewHolder
import io.zalmedor.pipphotos.ui.list2.ChoiceMode
import io.zalmedor.pipphotos.ui.list2.LoadStatus
import io.zalmedor.pipphotos.ui.list2.MultipleSelectionAdapter
import io.zalmedor.pipphotos.ui.photos.DaggerPhotosComponent
import io.zalmedor.pipphotos.ui.photos.PhotosModule
import io.zalmedor.pipphotos.ui.photos.PhotosPresenter
import io.zalmedor.pipphotos.ui.photos.PhotosView
import io.zalmedor.pipphotos.ui.info.PhotoInfoDialog
import io.zalmedor.pipphotos.ui.rename.RenameDialog
import io.zalmedor.pipphotos.core.Logger
import io.zalmedor.pipphotos.core.image.ImageLoader
import io.zalmedor.pipphotos.analytics.AnalyticsEvent
import io.zalmedor.pipphotos.analytics.AnalyticsLogger
import io.zalmedor.pipphotos.data.Album
import io.zalmedor.pipphotos.data.FileEntity
import io.zalmedor.pipphotos.data.LayoutManagerType
import io.zalmedor.pipphotos.util.BrowserHelper
import io.zalmedor.pipphotos.util.FileUtils
import io.zalmedor.pipphotos.util.FragmentUiUtils
import io.zalmedor.pipphotos.util.showFolderPicker
import javax.inject.Inject

class LocalPhotosFragment :
    LocalMultipleSelectionFragment<FileEntity>(),
    PhotosView {

    /**
     * Used by both adapters to load thumbnails when binding and to clear them when a view is
     * recycled.
     */
    @Inject
    lateinit var mImageLoader: ImageLoader<FileEntity>

    @Inject
    lateinit var answers: AnalyticsLogger

    /**
     * The album being shown: its path keys the saved span count and layout type, and is compared
     * with a copy destination; its name becomes the subtitle in browse mode.
     */
    @Inject
    lateinit var albumEntity: Album

    override val itemClass
        get() = FileEntity::class.java

    override fun showSortingDialog(sortBy: Int) {
        // Hands the dialog the current sort value and a fixed array of four values.
        val dialog = SortingDialog.newInstance(
            sortBy,
            arrayOf(1, 32, 4, 2)
        )
        // The target fragment lets the dialog's result arrive in onActivityResult under
        // REQ_CODE_SORTING.
        dialog.setTargetFragment(this, REQ_CODE_SORTING)
        dialog.show(parentFragmentManager, TAG_SORTING)
    }

    override fun onItemClick(position: Int, t: FileEntity) {
        answers.log(AnalyticsEvent.ClickPhotoItem)
        // Open video.
        if (t.isVideo) {
            // A video goes to BrowserHelper.openFile with no result expected, and the return keeps
            // it out of the photo viewer. Nothing happens if the fragment has no activity.
            activity?.let {
                BrowserHelper.openFile(it, t.path)
            }
            return
        }
        // Open photo.
        val intent = LocalPhotoViewActivity.newIntent(context!!, albumEntity, position)
        // The viewer gets the album and the clicked adapter position. context!! throws if the
        // fragment is detached.
        startActivityForResult(intent, REQ_CODE_PHOTO_VIEW)
    }

    override fun deleteItems(items: List<FileEntity>) {
        // The delete flow is handed an array of the items, and its callback leaves selection mode.
        DeletePhotosFragment.deletePhotos(
            requireActivity(),
            items.toTypedArray()
        ) {
            setChoiceMode(ChoiceMode.NONE)
        }
    }

    /**
     * copy is true for a copy and false for a move. The source paths are taken from checkedItems
     * when the call is made, so three checked items produce a three-element array of absolute
     * paths.
     */
    fun transferPhotos(copy: Boolean, parentPath: String) {
        val items = checkedItems
        CopyPhotosFragment.startCopyMove(
            requireActivity(),
            copy,
            Array(items.size) { items[it].absolutePath },
            parentPath
        ) {
            setChoiceMode(ChoiceMode.NONE)
        }
    }

    override fun copyToFolder(parentPath: String) {
        transferPhotos(true, parentPath)
    }

    override fun showCopyDialog() {
        // Without this guard the folder dialog would open with nothing to copy.
        if (checkedItems.isEmpty()) {
            FragmentUiUtils.showToast(this, R.string.pp_common_no_checked_items)
            return
        }
        val title = getString(R.string.pp_common_copy_to)
        val dialog = LocalAlbumSelectorDialog.newInstance(title)
        // Copy and cut share one dialog class and tag, and the request code is the only thing that
        // tells their results apart in onActivityResult.
        dialog.setTargetFragment(this, REQ_CODE_COPY_DIALOG)
        dialog.show(
            parentFragmentManager,
            TAG_FOLDER_SELECTOR
        )
    }

    override fun moveToFolder(parentPath: String) {
        transferPhotos(false, parentPath)
    }

    override fun showCutDialog() {
        if (checkedItems.isEmpty()) {
            FragmentUiUtils.showToast(this, R.string.pp_common_no_checked_items)
            return
        }
        val title = getString(R.string.pp_common_cut_to)
        val dialog = LocalAlbumSelectorDialog.newInstance(title)
        dialog.setTargetFragment(this, REQ_CODE_CUT_DIALOG)
        dialog.show(
            parentFragmentManager,
            TAG_FOLDER_SELECTOR
        )
    }

    override fun renamePhoto() {
        val items = checkedItems
        // Works only when exactly one item is checked, which matches when onPrepareOptionsMenu
        // shows the rename item. With any other count the call does nothing.
        if (items.size == 1) {
            answers.log(AnalyticsEvent.Rename)
            val photo = items[0]
            activity?.let {
                val dialog = RenameDialog(it, photo, TAG_RENAME_PHOTO, themeHelper.getThemeId())
                dialog.show {
                    setChoiceMode(ChoiceMode.NONE)
                }
            }
        }
    }

    override fun showPhotoInfo() {
        val items = checkedItems
        if (items.size == 1) {
            activity?.let {
                // The position shown is 1-based, so the first item (index 0) appears as 1. An
                // index of -1 means the item is not in selectedItems, and then no dialog opens.
                val index = indexOfItem(items[0])
                if (index >= 0) {
                    val dialog = PhotoInfoDialog(it, items[0], index + 1)
                    dialog.show()
                }
            }
        }
    }

    override fun sharePhotos() {
        if (checkedItems.isEmpty()) {
            FragmentUiUtils.showToast(this, R.string.pp_common_no_checked_items)
            return
        }
        // Sized to the checked count, so adding one path per item never grows the list.
        val paths = ArrayList<String>(checkedItems.size)
        checkedItems.forEach {
            paths.add(it.path)
        }
        activity?.let {
            BrowserHelper.shareFiles(it, paths)
        }
    }

    fun indexOfItem(item: FileEntity): Int {
        // Returns -1 when the item is absent; showPhotoInfo relies on this.
        return selectedItems.indexOf(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log(logTag, "onActivityResult: ")
        
        // Only the copy, cut and sorting request codes are acted on here. Any other code falls
        // through the when and is ignored.
        when (requestCode) {
            REQ_CODE_COPY_DIALOG -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The !! throws if the dialog returned data without the parent-folder
                        // extra.
                        val parentPath =
                            data.getStringExtra(EXTRA_PARENT_FOLDER)!!
                        // Copying into the album's own folder is refused with a toast. The cut
                        // branch below makes no such check.
                        if (parentPath == albumEntity.path) {
                            FragmentUiUtils.showToast(
                                this,
                                R.string.pp_local_album_details_copy_failed_select_same_parent_path
                            )
                            return
                        }
                        if (checkedItems.isNotEmpty()) {
                            copyToFolder(parentPath)
                        }
                    } else {
                        // When the dialog returns OK without data, a folder picker opens instead,
                        // and the chosen folder's absolute path becomes the destination.
                        showFolderPicker { copyToFolder(it.absolutePath) }
                    }
                }
            }
            REQ_CODE_CUT_DIALOG -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val parentPath =
                            data.getStringExtra(EXTRA_PARENT_FOLDER)!!
                        if (checkedItems.isNotEmpty()) {
                            moveToFolder(parentPath)
                        }
                    } else {
                        showFolderPicker { moveToFolder(it.absolutePath) }
                    }
                }
            }
            REQ_CODE_SORTING -> {
                if (resultCode == Activity.RESULT_OK) {
                    // -1 is the default when the extra is missing, and it is turned into an
                    // exception instead of being passed on as a sort value.
                    val sorting = data!!.getIntExtra(EXTRA_CURR_SORTING, -1)
                    if (sorting == -1) {
                        throw IllegalStateException("Invalid sorting $sorting")
                    }
                    (presenter as PhotosPresenter).setSorting(sorting)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit fields. This must finish before onViewCreated or the adapters read
        // albumEntity or mImageLoader.
        DaggerPhotosComponent.builder()
            .appComponent(appComponent)
            .photosModule(PhotosModule(this))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu callbacks would not run.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // In browse mode this resets the subtitle to the album name each time the menu is built.
        if (choiceMode == ChoiceMode.NONE) {
            onSelectionEnded()
        }
        inflater.inflate(R.menu.fragment_local_photos, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_check_all -> {
                // The check-all item's isChecked comes from isAllChecked in onPrepareOptionsMenu,
                // so tapping it flips the selection: everything checked becomes unchecked, and
                // anything less becomes fully checked.
                syncSelection(!item.isChecked)
            }
            R.id.menu_choice_mode -> {
                setChoiceMode(ChoiceMode.MULTIPLE)
            }
            R.id.menu_sorting -> {
                showSortingDialog((presenter as PhotosPresenter).getSorting())
            }
            R.id.menu_delete -> {
                confirmDelete()
            }
            R.id.menu_cut -> {
                showCutDialog()
            }
            R.id.menu_copy -> {
                showCopyDialog()
            }
            R.id.menu_info -> {
                showPhotoInfo()
            }
            R.id.menu_rename -> {
                renamePhoto()
            }
            R.id.menu_share -> {
                sharePhotos()
            }
            R.id.menu_increase_column_count -> {
                incrementSpanCount()
            }
            R.id.menu_reduce_column_count -> {
                decrementSpanCount()
            }
            R.id.menu_layout_manager_linear -> {
                setLayoutManagerType(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
            }
            R.id.menu_layout_manager_grid -> {
                setLayoutManagerType(LayoutManagerType.GRID_LAYOUT_MANAGER)
            }
        }
        // The superclass result is returned whether or not a case above handled the item.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Browse-mode items (view, sorting, choice mode, layout) show only when choiceMode is
        // NONE. Action items (delete, cut, copy, share, check all) show only while selecting.
        menu.findItem(R.id.menu_view_module)?.let { it.isVisible = (choiceMode == ChoiceMode.NONE) }
        menu.findItem(R.id.menu_sorting)?.let { it.isVisible = (choiceMode == ChoiceMode.NONE) }
        menu.findItem(R.id.menu_delete)?.let { it.isVisible = (choiceMode != ChoiceMode.NONE) }
        menu.findItem(R.id.menu_cut)?.let { it.isVisible = (choiceMode != ChoiceMode.NONE) }
        menu.findItem(R.id.menu_copy)?.let { it.isVisible = (choiceMode != ChoiceMode.NONE) }
        menu.findItem(R.id.menu_share)?.let { it.isVisible = (choiceMode != ChoiceMode.NONE) }
        menu.findItem(R.id.menu_choice_mode)?.let { it.isVisible = (choiceMode == ChoiceMode.NONE) }
        menu.findItem(R.id.menu_check_all)?.let {
            it.isVisible = (choiceMode != ChoiceMode.NONE)
            it.isChecked = isAllChecked()
        }
        menu.findItem(R.id.menu_layout_manager)?.let {
            it.isVisible = (choiceMode == ChoiceMode.NONE)
        }
        menu.findItem(R.id.menu_info)?.let {
            // Info and rename appear only when exactly one item is checked, matching the size
            // checks in showPhotoInfo and renamePhoto.
            it.isVisible = (choiceMode != ChoiceMode.NONE && checkedItemCount == 1)
        }
        menu.findItem(R.id.menu_rename)?.let {
            it.isVisible = (choiceMode != ChoiceMode.NONE && checkedItems.size == 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked on every resume, so granting it elsewhere takes effect on return.
        // refresh(false) is used here, while a user pull goes through onRefresh with true.
        // activity!! throws if detached.
        val hasPermission = BrowserHelper.hasStoragePermission(activity!!)
        if (hasPermission) {
            (presenter as PhotosPresenter).refresh(false)
        } else {
            setLoadStatus(LoadStatus.NO_STORAGE_PERMISSIONS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the per-album display settings that onCancelPending saves under the same album
        // path.
        setSpanCount(propertiesRepository.getSpanCount(albumEntity.path))
        setLayoutManagerType(propertiesRepository.getLayoutManagerType(albumEntity.path))
    }

    override fun onEmptyAction(action: Int) {
        // Action 7 asks for the storage permission.
        if (action == 7) {
            val activity: FragmentActivity = requireActivity()
            BrowserHelper.requestStoragePermission(activity)
        }
    }

    override fun onItemsChanged(items: MutableList<FileEntity>) {
        // Replaces the whole list, and notifyDataSetChanged rebinds every visible row.
        val adapter = adapter as MultipleSelectionAdapter<FileEntity>
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {
        (presenter as PhotosPresenter).refresh(true)
    }

    override fun onSelectionEnded() {
        // SINGLE and MULTIPLE give the same subtitle, the checked-items string formatted with the
        // count: for example, 3 checked items format that string with 3.
        val subtitle = when (choiceMode) {
            ChoiceMode.NONE -> {
                albumEntity.name
            }
            ChoiceMode.SINGLE -> {
                getString(R.string.pp_common_checked_items_title, checkedItemCount)
            }
            ChoiceMode.MULTIPLE -> {
                getString(R.string.pp_common_checked_items_title, checkedItemCount)
            }
        }
        FragmentUiUtils.setSubtitle(this, subtitle)
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): RecyclerAdapterBase<FileEntity> {
        // The adapter type is fixed when the adapter is created, so changing isTwoLinePhotos has
        // no effect on an adapter that already exists.
        return if (propertiesRepository.isTwoLinePhotos) {
            TwoLinePhotoAdapter(this)
        } else {
            PhotoAdapter(this)
        }
    }

    override fun onCancelPending() {
        // Saves the current span count and layout type under the album path so onViewCreated can
        // restore them next time.
        propertiesRepository.saveSpanCount(albumEntity.path, getSpanCount())
        propertiesRepository.saveLayoutManagerType(albumEntity.path, getLayoutManagerType())
    }

    /**
     * Uses the two-line layout for the linear list and the photo-only layout for the grid. The
     * theme's check drawable is fetched once per adapter.
     */
    class PhotoAdapter(private val fragment: LocalPhotosFragment) :
        MultipleSelectionAdapter<FileEntity>(
            fragment,
            R.layout.recycler_item_linear_two_lines,
            R.layout.recycler_item_grid_photo
        ) {

        private val checkDrawable = fragment.themeHelper.getCheckDrawable()

        /**
         * Clears the loader's work on the image view before the holder is reused for another item.
         */
        override fun onViewRecycled(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            val itemView: ImageView =
                holder.getView(R.id.iv_item_image)
            fragment.mImageLoader.clear(itemView, fragment.options)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            // Set once when the holder is created and not on every bind, because the drawable is
            // the same for all rows.
            holder.setDrawable(R.id.iv_item_checkbox, checkDrawable)
            return holder
        }

        override fun bind(
            holder: BaseViewHolder,
            t: FileEntity,
            layoutManagerType: LayoutManagerType
        ) {
            val image: ImageView =
                holder.getView(R.id.iv_item_image)
            fragment.mImageLoader.load(t, image, fragment.options)

            // One checked state drives both the checkbox and, in grid mode, the mask overlay, so
            // the two stay in step.
            val checked = fragment.isItemChecked(t)
            holder.setFlag(R.id.iv_item_checkbox, checked)
            holder.setFlag(R.id.iv_item_video, t.isVideo)

            when (layoutManagerType) {
                LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                    holder.setText(R.id.tv_item_title, t.title)
                    // The subtitle is the formatted date, four spaces, then the size as made
                    // readable by android.text.format.Formatter.
                    holder.setText(
                        R.id.tv_item_subtitle,
                        "${FileUtils.formatDate(t)}    ${Formatter.formatFileSize(
                            context,
                            t.size
                        )}"
                    )
                }
                LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                    holder.setFlag(R.id.view_item_mask, checked)
                }
            }
        }
    }

    /**
     * Differs from PhotoAdapter in its grid layout, which has a title line, and in setting the
     * title for every layout type.
     */
    class TwoLinePhotoAdapter(private val fragment: LocalPhotosFragment) :
        MultipleSelectionAdapter<FileEntity>(
            fragment,
            R.layout.recycler_item_linear_two_lines,
            R.layout.recycler_item_grid_photo_two_lines
        ) {

        private val checkDrawable = fragment.themeHelper.getCheckDrawable()

        override fun onViewRecycled(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            val itemView: ImageView =
                holder.getView(R.id.iv_item_image)
            fragment.mImageLoader.clear(itemView, fragment.options)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.setDrawable(R.id.iv_item_checkbox, checkDrawable)
            return holder
        }

        override fun bind(
            holder: BaseViewHolder,
            t: FileEntity,
            layoutManagerType: LayoutManagerType
        ) {
            val image: ImageView =
                holder.getView(R.id.iv_item_image)
            fragment.mImageLoader.load(t, image, fragment.options)

            val checked = fragment.isItemChecked(t)
            holder.setFlag(R.id.iv_item_checkbox, checked)
            holder.setFlag(R.id.iv_item_video, t.isVideo)
            // Set before the branch so the grid's two-line layout also gets the title. The linear
            // branch sets it again.
            holder.setText(R.id.tv_item_title, t.title)

            when (layoutManagerType) {
                LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                    holder.setText(R.id.tv_item_title, t.title)
                    holder.setText(
                        R.id.tv_item_subtitle,
                        "${FileUtils.formatDate(t)}    ${Formatter.formatFileSize(
                            context,
                            t.size
                        )}"
                    )
                }
                LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                    holder.setFlag(R.id.view_item_mask, checked)
                }
            }
        }
    }

    companion object {
        /**
         * Each code must differ from the others, because onActivityResult dispatches on the code
         * alone.
         */
        private const val REQ_CODE_PHOTO_VIEW = 272
        private const val REQ_CODE_COPY_DIALOG = 278
        private const val REQ_CODE_CUT_DIALOG = 279
        private const val REQ_CODE_SORTING = 290

        private const val TAG_FOLDER_SELECTOR = "localphotos.tag.FOLDER_SELECTOR"
        private const val TAG_RENAME_PHOTO = "localphotos.tag.RENAME_PHOTO"
        private const val TAG_SORTING = "localphotos.tag.SORTING"

        /**
         * Keys read from the folder-selector and sorting dialog results in onActivityResult.
         */
        private const val EXTRA_PARENT_FOLDER = "extra.PARENT_FOLDER"
        private const val EXTRA_CURR_SORTING = "extra.CURR_SORTING"
    }
}
