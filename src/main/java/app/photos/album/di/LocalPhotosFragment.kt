/*
 * Shows the media files of one album as a list or grid, lets the user select items and copy, move,
 * delete, share, rename or inspect them, and keeps layout choices per album. Dependencies are
 * injected in onAttach, so the album, logger and image loader can be used only after that.
 * onCreate starts a scan of the album directory. onViewCreated restores the span count and layout
 * manager stored under the album path, and pauseLoading writes them back under the same key. The
 * folder and sorting dialogs are given this fragment as target, and their results are handled in
 * onActivityResult by request code.
 */
package app.photos.album.di

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.account.Album
import app.account.FileEntity
import app.account.LayoutManagerType
import app.account.LayoutManagerType.GRID_LAYOUT_MANAGER
import app.account.LayoutManagerType.LINEAR_LAYOUT_MANAGER
import app.activity2.folderChooser
import app.activity2.getLongReadableDate
import app.activity2.handleSAFPermission
import app.activity2.hasStoragePermissions
import app.activity2.openFile
import app.activity2.setTitle
import app.activity2.shareUrisIntent
import app.activity2.showStorageRationale
import app.activity2.showToast
import app.copymove.CopyMoveFragment
import app.exif.FileDetailsDisplayer
import app.files.rename.FileRenamer
import app.folder.select.FolderFragment
import app.mediaselect.BaseMediaFilesFragment
import app.mediaselect.MediaItemAdapter
import app.mediaselect.PageState
import app.mediaselect.SelectionMode
import app.model.ContentAction
import app.model.ContentViewLogger
import app.sorting.ui.SortingDialogFragment
import app.theme.LogUtils
import h.b.d.c0.image.ImageAdapter
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity
import javax.inject.Inject
import app.base.recycler.ItemAdapter
import ui.pagers.adapter.holder.ViewHolder

class LocalPhotosFragment : BaseMediaFilesFragment<FileEntity, AlbumPhotoView, PhotosView>(), AlbumPhotoView {

    /**
     * Receives a content action on every item click and before each rename dialog.
     */
    @Inject lateinit var answers: ContentViewLogger

    /**
     * The album being shown. Its path keys the stored span count and layout manager and is
     * compared against copy targets, its name is the title outside selection mode, and its
     * directoryPath is scanned in onCreate.
     */
    @Inject lateinit var albumEntity: Album
    /**
     * Used by both adapters: it loads a thumbnail into the row image on bind and clears that image
     * when the holder is recycled.
     */
    @Inject lateinit var mImageLoader: ImageAdapter<FileEntity>

    /**
     * Passes true, whereas onResume passes false when storage permission is held.
     */
    override fun loadData() = presenter.setForcedUpdate(true)

    /**
     * Stores the current column count and layout type under the album path; onViewCreated reads
     * the same two keys back, so the layout survives recreation of the view.
     */
    override fun pauseLoading() {
        propertiesRepository.setPathSpanCount(albumEntity.path, spanCount)
        propertiesRepository.setPathLayoutManagerAndSave(albumEntity.path, currentLayoutManagerType)
    }

    /**
     * The refresh gesture is disabled, so the presenter calls in loadData and onResume are the
     * only reload triggers here.
     */
    override fun isRefreshEnabled() = false

    /**
     * The isLocalPhotoName preference is read only when the adapter is created. Both adapters
     * share the linear row layout and differ in their grid layout, and TwoLinesPhotoAdapter also
     * sets the title in grid mode.
     */
    override fun createAdapter(): ItemAdapter<FileEntity> {
        return if (propertiesRepository.isLocalPhotoName) {
            TwoLinesPhotoAdapter(this)
        } else {
            PhotoAdapter(this)
        }
    }

    /**
     * The cast holds because createAdapter returns only MediaItemAdapter subclasses. A full
     * notifyDataSetChanged rebinds every row, which also refreshes the checkbox and mask overlays.
     */
    override fun onItemsLoaded(items: List<FileEntity>) {
        (adapter as MediaItemAdapter<FileEntity>).apply {
            setItems(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Only the storage-permission action does anything; any other action code is ignored.
     */
    override fun onEmptyAction(action: Int) {
        when (action) {
            EMPTY_ACTION_GRANT_STORAGE_PERMISSIONS -> {
                requireActivity().showStorageRationale()
            }
            else -> Unit
        }
    }


    /**
     * Selection is cleared and deletion started only inside the callback of handleSAFPermission,
     * so nothing is deleted until that callback runs; selection mode ends before viewModel
     * receives the list.
     */
    override fun onDeleteConfirmed(items: List<FileEntity>) {

        requireActivity().handleSAFPermission(items)  {
            setSelectionMode(SelectionMode.NONE)
            viewModel.deleteFiles(items)
        }

    }



    override fun getItemClass(): Class<FileEntity> = FileEntity::class.java

    /**
     * Outside selection mode the title is the album name; in single and multiple mode it is the
     * same formatted string with the checked count, e.g. 3 checked items fill the placeholder with
     * 3.
     */
    override fun onSelectionEmpty() {
        val title = when(choiceModeValue) {
            SelectionMode.NONE -> albumEntity.name
            SelectionMode.SINGLE -> getString(R.string.pp_common_checked_items_title, checkedItemCount)
            SelectionMode.MULTIPLE -> getString(R.string.pp_common_checked_items_title, checkedItemCount)
        }
        setTitle(title)
    }

    /**
     * Opens the folder picker under the copy request code; the chosen folder arrives in
     * onActivityResult. With nothing selected only a toast is shown and no dialog opens.
     */
    fun copyToFolder() {
        if (!selectedItems.isEmpty()) {
            val folderSelector = FolderFragment.FACTORY.newInstance(this.getString(R.string.pp_common_copy_to))
            folderSelector.setTargetFragment(this, REQUEST_SELECT_TARGET_FOLDER)
            folderSelector.show(parentFragmentManager, TAG_FOLDER_SELECTOR)
        } else {
            showToast(R.string.pp_common_no_checked_items)
        }
    }

    /**
     * Same flow as copyToFolder but under the move request code, which onActivityResult routes to
     * cutTo.
     */
    fun cutToFolder() {
        if (!selectedItems.isEmpty()) {
            val folderSelector = FolderFragment.FACTORY.newInstance(this.getString(R.string.pp_common_cut_to))
            folderSelector.setTargetFragment(this, REQUEST_MOVE_TO_TARGET_FOLDER)
            folderSelector.show(parentFragmentManager, TAG_FOLDER_SELECTOR)
        } else {
            showToast(R.string.pp_common_no_checked_items)
        }
    }

    /**
     * Relies on FileEntity equality and returns -1 when the item is no longer in the loaded list;
     * showInfo skips the dialog in that case.
     */
    fun indexOfItem(item: FileEntity) = items.indexOf(item)
    /**
     * Videos go to an external viewer through their uri; photos open LocalPhotoViewActivity with
     * the album and the clicked position.
     */
    override fun onItemClick(index: Int, item: FileEntity) {
        answers.logContentView(ContentAction.ClickPhotoItem)

        if (item.isVideo) {
            activity?.also { it.openFile(item.uri) }
        } else {
            startActivityForResult(LocalPhotoViewActivity.createIntent(requireContext(), albumEntity, index), REQUEST_VIEW_PHOTO)
        }
    }

    /**
     * The selected paths are copied into an array before the dialog starts, e.g. two selected
     * items give an array of their two paths; selection mode is reset in the completion callback.
     */
    fun transferSelected(isCopy: Boolean, targetFolder: String) {
        val items = selectedItems
        CopyMoveFragment.showCopyMove(requireActivity(), isCopy, Array(items.size) { items[it].path }, targetFolder) {
            setSelectionMode(SelectionMode.NONE)
        }
    }

    /**
     * Acts only when exactly one item is selected, matching onPrepareOptionsMenu, which shows the
     * info item only for a single checked item.
     */
    fun showInfo() {

        val items = selectedItems
        if (items.size == 1) {
            activity?.also {
                val index = indexOfItem(items[0])
                if (index >= 0) {
                    val item = items[0]
                    FileDetailsDisplayer(it, item, index).show()
                }
            }
        }
    }

    /**
     * Same single-item rule as showInfo; the rename is logged before the dialog, and selection
     * mode ends only when the dialog callback runs.
     */
    fun renameItem() {

        val items = selectedItems
        if (items.size == 1) {
            answers.logContentView(ContentAction.Rename)
            val item = items[0]
            activity?.also {
                FileRenamer(it, item, TAG_RENAME_PHOTO, themeHelper.primaryColor)
                    .showRenameDialog {
                        setSelectionMode(SelectionMode.NONE)
                    }
            }
        }
    }

    /**
     * Shares the uris of every selected item in one intent; with an empty selection only a toast
     * is shown.
     */
    fun shareItems() {
        if (!selectedItems.isEmpty()) {
            val imageUris = selectedItems.map { it.uri }
            activity?.also {
                it.shareUrisIntent(imageUris)
            }
        } else {
            showToast(R.string.pp_common_no_checked_items)
        }
    }

    /**
     * Thin wrapper: true selects copy in transferSelected.
     */
    fun copyTo(parentPath: String) {
        transferSelected(true, parentPath)
    }

    /**
     * Thin wrapper: false selects move in transferSelected.
     */
    fun cutTo(parentPath: String) {
        transferSelected(false, parentPath)
    }

    /**
     * The dialog receives the presenter's current sorting and a fixed array of option values; its
     * choice comes back under REQUEST_APPLY_SORTING in EXTRA_CURRENT_SORTING.
     */
    fun showSortingDialog(sorting: Int) {
        val sortingDialog = SortingDialogFragment.newInstance(sorting,
            arrayOf(1, 32, 4, 2))
        sortingDialog.setTargetFragment(this, REQUEST_APPLY_SORTING)
        sortingDialog.show(parentFragmentManager, TAG_SORTING_DIALOG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AlbumPhotosComponent.builder()
            .appComponent(appComponent)
            .module(AlbumFragmentModule(this))
            .build()
            .inject(this)
    }

    /**
     * Without setHasOptionsMenu the menu callbacks below would not run. The directory scan is
     * requested once per fragment creation, not on every resume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        viewModel.scanFile(albumEntity.directoryPath)
    }




    /**
     * Resets the title to the album name when not selecting, because the title is otherwise only
     * updated by selection changes.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (choiceModeValue == SelectionMode.NONE) {
            onSelectionEmpty()
        }
        inflater.inflate(R.menu.fragment_local_photos, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handled items still fall through to super, whose result is returned. The check-all toggle
     * inverts the checked state set in onPrepareOptionsMenu: when everything is selected, tapping
     * it deselects all.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_sorting -> showSortingDialog(presenter.sorting)
            R.id.menu_copy -> copyToFolder()
            R.id.menu_cut -> cutToFolder()
            R.id.menu_delete -> deleteChecked()
            R.id.menu_check_all -> selectAll(!item.isChecked)
            R.id.menu_increase_column_count -> incrementSpanCount()
            R.id.menu_reduce_column_count -> decrementSpanCount()
            R.id.menu_share -> shareItems()
            R.id.menu_info -> showInfo()
            R.id.menu_rename -> renameItem()
            R.id.menu_layout_manager_linear -> applyLayoutManager(LINEAR_LAYOUT_MANAGER)
            R.id.menu_layout_manager_grid -> applyLayoutManager(GRID_LAYOUT_MANAGER)
            R.id.menu_choice_mode -> setSelectionMode(SelectionMode.MULTIPLE)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Browsing mode shows view, sorting, choice mode and layout items; selection mode shows
     * delete, cut, copy, share and check-all instead. Info and rename also need exactly one
     * selected item. Safe calls skip items that the inflated menu lacks.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_view_module)?.isVisible = (choiceModeValue == SelectionMode.NONE)
        menu.findItem(R.id.menu_sorting)?.isVisible = (choiceModeValue == SelectionMode.NONE)
        menu.findItem(R.id.menu_delete)?.isVisible = (choiceModeValue != SelectionMode.NONE)
        menu.findItem(R.id.menu_cut)?.isVisible = (choiceModeValue != SelectionMode.NONE)
        menu.findItem(R.id.menu_copy)?.isVisible = (choiceModeValue != SelectionMode.NONE)
        menu.findItem(R.id.menu_share)?.isVisible = (choiceModeValue != SelectionMode.NONE)
        menu.findItem(R.id.menu_choice_mode)?.isVisible = (choiceModeValue == SelectionMode.NONE)
        menu.findItem(R.id.menu_check_all)?.also {
            it.isVisible = (choiceModeValue != SelectionMode.NONE)
            it.isChecked = isAllSelected()
        }
        menu.findItem(R.id.menu_layout_manager)?.also {
            it.isVisible = (choiceModeValue == SelectionMode.NONE)
        }
        menu.findItem(R.id.menu_info)?.isVisible = (choiceModeValue != SelectionMode.NONE) && (checkedItemCount == 1)
        menu.findItem(R.id.menu_rename)?.isVisible = (choiceModeValue != SelectionMode.NONE) && (selectedItems.size == 1)
    }

    /**
     * Permission is checked on every resume, so a grant made elsewhere takes effect on return;
     * without it the no-permission page state is shown instead of loading.
     */
    override fun onResume() {
        super.onResume()
        if (requireActivity().hasStoragePermissions()) {
            presenter.setForcedUpdate(false)
        } else {
            showState(PageState.NO_STORAGE_PERMISSIONS)
        }
    }

    /**
     * Restored after super so the view exists; spanCount is set before applyLayoutManager, so a
     * restored grid can use the stored column count.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spanCount = propertiesRepository.getPathSpanCount(albumEntity.path)
        applyLayoutManager(propertiesRepository.getPathLayoutManager(albumEntity.path))
    }

    /**
     * Routes dialog results by request code; any result other than RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.logInfo(tag, "onActivityResult: ")
        when (requestCode) {
            REQUEST_APPLY_SORTING -> {
                if (resultCode == RESULT_OK) {
                    // An OK result without an intent throws a NullPointerException, and a missing
                    // extra yields -1, which makes check throw an IllegalStateException.
                    val sorting = data!!.getIntExtra(EXTRA_CURRENT_SORTING, -1)
                    check(sorting != -1) { "Invalid sorting $sorting" }
                    // The chosen sorting value is passed to setSorting, the same call path the
                    // menu uses when it passes presenter.sorting into the dialog, so both sides
                    // read and write one value.
                    presenter.setSorting(sorting)
                }
            }
            REQUEST_SELECT_TARGET_FOLDER -> {
                if (resultCode == RESULT_OK) {
                    // With a null intent the code falls back to folderChooser, whose callback
                    // supplies a File whose absolutePath is used as the target.
                    if (data != null) {
                        // The extra is required; if it is absent, the double-bang operator throws.
                        val targetFolder = data.getStringExtra(EXTRA_PARENT_FOLDER)!!
                        // Copying into the album's own folder is rejected
                        if (targetFolder == albumEntity.path) {
                            showToast(R.string.pp_local_album_details_copy_failed_select_same_parent_path)
                            return
                        }
                        // The selection may have changed while the dialog was open; if it is
                        // empty, nothing is copied.
                        if (!selectedItems.isEmpty()) {
                            copyTo(targetFolder)
                        }
                    } else {
                        folderChooser(this) { file ->
                            copyTo(file.absolutePath)
                        }
                    }
                }
            }
            REQUEST_MOVE_TO_TARGET_FOLDER -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Same contract as the copy branch: the extra must be present.
                        val targetFolder = data.getStringExtra(EXTRA_PARENT_FOLDER)!!
                        // An empty selection skips the move silently.
                        if (!selectedItems.isEmpty()) {
                            cutTo(targetFolder)
                        }
                    } else {
                        folderChooser(this) { file ->
                            cutTo(file.absolutePath)
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the two-line linear row and a single grid photo cell; title and subtitle are set only
     * in linear mode.
     */
    class PhotoAdapter constructor(
        private val fragment: LocalPhotosFragment
    ) : MediaItemAdapter<FileEntity>(
        fragment,
        R.layout.recycler_item_linear_two_lines,
        R.layout.recycler_item_grid_photo
    ) {

        /**
         * Created once per adapter and attached to each new holder, so binds do not rebuild it.
         */
        private val checkboxDrawable: Drawable = fragment.themeHelper.checkCircleDrawable()

        /**
         * Clearing the image on recycle keeps a pending load for the old item from showing in the
         * reused view.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            fragment.mImageLoader.clear(holder.getView(R.id.iv_item_image) as ImageView, fragment.options)
        }

        /**
         * The checkbox shows when the fragment reports the item as checked, and the video badge
         * shows for videos. In linear mode the subtitle is the long date, four spaces, then the
         * formatted file size; in grid mode a mask covers checked items.
         */
        override fun bindItem(holder: ViewHolder, item: FileEntity, layoutManagerType: LayoutManagerType) {
            fragment.mImageLoader.load(item, holder.getView(R.id.iv_item_image) as ImageView, fragment.options)
            val checked = fragment.isItemChecked(item)
            holder.setVisible(R.id.iv_item_checkbox, checked)
            holder.setVisible(R.id.iv_item_video, item.isVideo)

            when (layoutManagerType) {
                LINEAR_LAYOUT_MANAGER -> {
                    holder.setText(R.id.tv_item_title, item.name)
                    holder.setText(R.id.tv_item_subtitle, item.getLongReadableDate() + "    " + Formatter.formatFileSize(context, item.size))
                }

                GRID_LAYOUT_MANAGER -> {
                    holder.setVisible(R.id.view_item_mask, checked)
                }
                else -> {}
            }
        }

        /**
         * Every holder gets the shared checkbox drawable once at creation; bindItem only toggles
         * its visibility.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return super.onCreateViewHolder(parent, viewType).apply {
                setImageDrawable(R.id.iv_item_checkbox, checkboxDrawable)
            }
        }
    }

    /**
     * Same binding as PhotoAdapter, but its grid cell layout also has a title line.
     */
    class TwoLinesPhotoAdapter constructor(
        private val fragment: LocalPhotosFragment
    ) : MediaItemAdapter<FileEntity>(
        fragment,
        R.layout.recycler_item_linear_two_lines,
        R.layout.recycler_item_grid_photo_two_lines
    ) {

        /**
         * Built once per adapter, like in PhotoAdapter.
         */
        private val checkboxDrawable: Drawable = fragment.themeHelper.checkCircleDrawable()

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            fragment.mImageLoader.clear(holder.getView(R.id.iv_item_image) as ImageView, fragment.options)
        }

        override fun bindItem(holder: ViewHolder, item: FileEntity, layoutManagerType: LayoutManagerType) {
            fragment.mImageLoader.load(item, holder.getView(R.id.iv_item_image) as ImageView, fragment.options)
            val checked = fragment.isItemChecked(item)
            holder.setVisible(R.id.iv_item_checkbox, checked)
            holder.setVisible(R.id.iv_item_video, item.isVideo)
            // Set before the layout switch, so grid cells show the name as well as linear rows.
            holder.setText(R.id.tv_item_title, item.name)

            when (layoutManagerType) {
                LINEAR_LAYOUT_MANAGER -> {
                    holder.setText(R.id.tv_item_title, item.name)
                    holder.setText(R.id.tv_item_subtitle, item.getLongReadableDate() + "    " + Formatter.formatFileSize(context, item.size))
                }

                GRID_LAYOUT_MANAGER -> {
                    holder.setVisible(R.id.view_item_mask, checked)
                }
                else -> {}
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return super.onCreateViewHolder(parent, viewType).apply {
                setImageDrawable(R.id.iv_item_checkbox, checkboxDrawable)
            }
        }
    }

    /**
     * The request codes must stay distinct so onActivityResult can tell the dialogs apart. The
     * tags name dialog fragments in the fragment manager, and the extra keys must match what the
     * folder and sorting dialogs put into their result intents.
     */
    companion object {
        private const val REQUEST_VIEW_PHOTO = 272
        private const val REQUEST_SELECT_TARGET_FOLDER = 278
        private const val REQUEST_MOVE_TO_TARGET_FOLDER = 279
        private const val REQUEST_APPLY_SORTING = 290
        private const val EMPTY_ACTION_GRANT_STORAGE_PERMISSIONS = 7
        private const val TAG_FOLDER_SELECTOR = "localphotos.tag.FOLDER_SELECTOR"
        private const val TAG_RENAME_PHOTO = "localphotos.tag.RENAME_PHOTO"
        private const val TAG_SORTING_DIALOG = "localphotos.tag.SORTING"
        private const val EXTRA_PARENT_FOLDER = "extra.PARENT_FOLDER"
        private const val EXTRA_CURRENT_SORTING = "extra.CURR_SORTING"
    }

}
