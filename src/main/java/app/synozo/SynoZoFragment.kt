/*
 * Shows the device's media files in a grid split into per-date sections, with multi-selection and
 * copy, move, delete, share, rename and sort actions. The presenter delivers lists to
 * onItemsLoaded, which computes header positions in buildSections and hands both to the adapter.
 * The selection tracker's observer switches between browse and selection mode, and
 * onPrepareOptionsMenu shows actions to match that mode. Copy, move and sorting open dialogs that
 * target this fragment with a request code, and their answers return through onActivityResult.
 * Event-bus events and onResume ask the presenter to reload, while the column count is read on
 * view creation and saved in pauseLoading.
 */
package app.synozo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.FileEntity
import app.account.LayoutManagerType
import app.common.CancelEvent
import app.common.ProgressEvent
import app.common.UploadEvents
import app.activity2.folderChooser
import app.activity2.handleSAFPermission
import app.activity2.hasStoragePermissions
import app.activity2.launchCamera
import app.activity2.openFile
import app.activity2.setTitle
import app.activity2.shareUrisIntent
import app.activity2.showStorageRationale
import app.activity2.showToast
import app.model.ContentAction
import app.model.ContentViewLogger
import app.copymove.CopyMoveFragment
import app.exif.FileDetailsDisplayer
import app.folder.select.FolderFragment
import app.mediaselect.BaseMediaFilesFragment
import app.mediaselect.PageState
import app.mediaselect.SelectionMode
import app.files.rename.FileRenamer
import app.sorting.ui.SortingDialogFragment
import app.theme.LogUtils
import h.b.d.c0.image.ImageAdapter
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SynoZoFragment : BaseMediaFilesFragment<FileEntity, PhotoListView, PhotoGridPresenter>(), PhotoListView {

  @Inject
  lateinit var imageLoader: ImageAdapter<FileEntity>

  @Inject
  lateinit var answers: ContentViewLogger

  /**
   * Request codes tie each dialog or activity started here to its branch in onActivityResult.
   */
  companion object Companion {
    private const val EXTRA_HAS_OPTIONS_MENU = "extra.HAS_OPTIONS_MENU"
    private const val RENAME_PHOTO_TAG = "synozo.tag.RENAME_PHOTO"
    private const val REQUEST_VIEW_PHOTO = 272
    private const val REQUEST_FOLDER_SELECTOR_COPY = 278
    private const val REQUEST_FOLDER_SELECTOR_MOVE = 279
    private const val REQUEST_TAKE_PHOTO = 281
    private const val REQUEST_SORTING = 290
  }

  // ====================================================================
  // Lifecycle
  // ====================================================================

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Fills the @Inject fields once the fragment is attached, so they are ready before onCreate
    // and the view callbacks use them.
    DaggerGridComponent.builder()
        .setDependencies(appComponent)
        .build().inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The options menu is only enabled when the arguments carry the flag as true; without
    // arguments it stays off.
    val showOptionsMenu = arguments?.getBoolean(EXTRA_HAS_OPTIONS_MENU, false) ?: false
    setHasOptionsMenu(showOptionsMenu)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The saved column count and the grid layout manager are set before the base setup runs,
    // because createAdapter casts the list's layout manager to GridLayoutManager.
    spanCount = propertiesRepository.localAllPhotosSpanCount
    applyLayoutManager(LayoutManagerType.GRID_LAYOUT_MANAGER)
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      REQUEST_FOLDER_SELECTOR_COPY ->
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            // A result with data carries the target folder path in an extra, and a missing extra
            // throws; a result without data falls back to folderChooser and copies once a folder
            // is picked.
            copyToFolder(data.getStringExtra("extra.PARENT_FOLDER")!!)
          } else {
            folderChooser(this) { folder -> copyToFolder(folder.absolutePath) }
          }
        }
      REQUEST_FOLDER_SELECTOR_MOVE ->
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            // Same routing as the copy branch, but ending in a move.
            moveToFolder(data.getStringExtra("extra.PARENT_FOLDER")!!)
          } else {
            folderChooser(this) { folder -> moveToFolder(folder.absolutePath) }
          }
        }
      REQUEST_TAKE_PHOTO ->
        eventBus.post(CancelEvent())
      REQUEST_SORTING ->
        if (resultCode == Activity.RESULT_OK) {
          // -1 marks a missing extra, and check then throws IllegalStateException instead of
          // passing it to the presenter.
          val sorting = data!!.getIntExtra("extra.CURR_SORTING", -1)
          check(sorting != -1) { "Invalid sorting $sorting" }
          presenter.setSorting(sorting)
        }
    }
  }

  // ====================================================================
  // Base fragment contracts
  // ====================================================================

  override fun getItemClass(): Class<FileEntity> = FileEntity::class.java

  override fun isRefreshEnabled() = false

  override fun createAdapter(): RecyclerView.Adapter<*> {
    // The adapter reports adapter positions, which count section headers. In browse mode the
    // position is converted to an item index before onItemClick, and in multi-select mode a tap
    // toggles the item. Single mode is not supported here and throws.
    return PhotoGridAdapter(this, contentIndicator.layoutManager as GridLayoutManager) { adapterPos, item ->
      when (choiceModeValue) {
        SelectionMode.NONE -> onItemClick((adapter as PhotoGridAdapter).toItemPosition(adapterPos), item)
        SelectionMode.MULTIPLE -> setItemChecked(item, !isItemChecked(item))
        SelectionMode.SINGLE -> throw IllegalStateException()
      }
    }
  }

  override fun createSelectionTracker(): SelectionTracker<FileEntity> {

    class RecyclerViewItemDetails : ItemDetailsLookup<FileEntity>() {
      /**
       * Maps a touch to the item under it; headers and empty space yield null, so the tracker
       * ignores them.
       */
      override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<FileEntity>? {
        val view = contentIndicator.findChildViewUnder(event.x, event.y)
        return if (view != null) {
          val viewHolder = contentIndicator.getChildViewHolder(view)
          if (viewHolder is PhotoViewHolder) viewHolder.getSelectionItem() else null
        } else null
      }
    }

    // SCOPE_CACHED means keys are only looked up for bound views. getPosition turns a list index
    // into an adapter position, and getKey returns null for header rows so they can never be
    // selected.
    class RecyclerViewItemKeyProvider(private val adapter: PhotoGridAdapter) : ItemKeyProvider<FileEntity>(
        ItemKeyProvider.SCOPE_CACHED) {
      override fun getPosition(key: FileEntity): Int = adapter.toAdapterPosition(items.indexOf(key))
      override fun getKey(position: Int): FileEntity? =
        if (adapter.isSection(position)) null else adapter.getItem(position)
    }

    val adapter = adapter as PhotoGridAdapter
    // Parcelable storage lets the tracker save and restore the selected FileEntity keys with the
    // instance state.
    val tracker = SelectionTracker.Builder(
        "local-sectioned-photos",
        contentIndicator,
        RecyclerViewItemKeyProvider(adapter),
        RecyclerViewItemDetails(),
        StorageStrategy.createParcelableStorage(FileEntity::class.java)
    ).build()
    // A first selection in browse mode switches to multi-select. Later changes refresh the action
    // mode if there is one, or else set the checked-count title. Clearing the selection in
    // multi-select returns to browse mode.
    tracker.addObserver(object : SelectionTracker.SelectionObserver<FileEntity>() {
      override fun onSelectionChanged() {
        LogUtils.logInfo(logTag, "onSelectionChanged: " + tracker.hasSelection() + " " + choiceModeValue)
        if (tracker.hasSelection()) {
          if (choiceModeValue == SelectionMode.NONE) {
            setSelectionMode(SelectionMode.MULTIPLE)
          } else if (actionMode != null) {
            actionMode?.invalidate()
          } else {
            val subtitle = getString(R.string.pp_common_checked_items_title, checkedItemCount)
            setTitle(subtitle)
          }
        } else {
          if (choiceModeValue == SelectionMode.MULTIPLE) {
            setSelectionMode(SelectionMode.NONE)
          } else {
            onSelectionEmpty()
          }
        }
        // Runs after every change so views that depend on the choice mode refresh even when the
        // mode itself did not change.
        notifyChoiceModeChanged()
      }
    })
    return tracker
  }

  override fun onSelectionEmpty() {
  }

  override fun loadData() {
    // A base-class load request always forces the presenter to refresh.
    presenter.setForcedUpdate(true)
  }

  // ====================================================================
  // Event bus
  // ====================================================================

  override fun useEventBus() = true

  /**
   * Each bus handler runs on the main thread and forces a reload; registration depends on
   * useEventBus returning true.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onExcludeAlbumsEvent(event: UploadEvents) {
    LogUtils.logInfo(logTag, "onExcludeAlbumsEvent: ")
    presenter.setForcedUpdate(true)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onSettingsEvent(event: ProgressEvent) {
    LogUtils.logInfo(logTag, "onExcludeAlbumsEvent: ")
    presenter.setForcedUpdate(true)
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onTakePhotoEvent(event: CancelEvent) {
    LogUtils.logInfo(logTag, "onTakePhotoEvent: ")
    presenter.setForcedUpdate(true)
  }

  // ====================================================================
  // Deletion
  // ====================================================================

  override fun onDeleteConfirmed(items: List<FileEntity>) {
    // The delete runs only inside the callback that handleSAFPermission invokes for these items,
    // and selection mode is cleared before the delete starts.
    requireActivity().handleSAFPermission(items) {
      setSelectionMode(SelectionMode.NONE)
      viewModel.deleteFiles(items)
    }
  }

  // ====================================================================
  // PhotoListView
  // ====================================================================

  override fun onEmptyAction(action: Int) {
    // Only action code 7 leads to the storage rationale; other codes are ignored.
    if (action == 7) {
      requireActivity().showStorageRationale()
    }
  }

  override fun onItemsLoaded(items: List<FileEntity>) {
    // Sections are computed from the same list the adapter receives, so header keys match the
    // adapter's positions.
    val sections = buildSections(items)
    (adapter as PhotoGridAdapter).updateData(sections, items)
  }

  // Each new date gets a header, which shifts the adapter positions of later items by one.
  fun buildSections(items: List<FileEntity>): SparseArray<Section> {
    // For items dated day1, day1, day2, headers are placed at 0 and 3, giving rows header, A, B,
    // header, C. Each Section holds the index of its first item, its adapter position and the date
    // title.
    val sections = SparseArray<Section>()
    val dates = mutableSetOf<String>()
    // Dates are formatted in the default locale and time zone, with dateModified read as epoch
    // milliseconds by Date.
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // The fold accumulator counts the headers inserted so far. A date already seen earlier gets no
    // second header, even when its items are not next to each other in the list.
    items.foldIndexed(0) { index, offset, photo ->
      val title = formatter.format(Date(photo.dateModified))
      if (!dates.contains(title)) {
        dates.add(title)
        sections.put(offset + index, Section(index, offset + index, title))
        offset + 1
      } else {
        offset
      }
    }
    return sections
  }

  // ====================================================================
  // Menu Handler
  // ====================================================================

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // The list title is only set in browse mode; in selection mode the observer sets a
    // checked-count title.
    if (choiceModeValue == SelectionMode.NONE) {
      setTitle(R.string.pp_local_all_photos_title)
    }
    inflater.inflate(R.menu.fragment_local_all_photos, menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // Browse actions show only in browse mode and file actions only in multi-select. Info and
    // rename also need exactly one checked item, and check-all appears in any selection mode with
    // its tick mirroring isAllSelected.
    menu.findItem(R.id.menu_take_photo)?.isVisible =
      choiceModeValue == SelectionMode.NONE
    menu.findItem(R.id.menu_view_module)?.isVisible =
      choiceModeValue == SelectionMode.NONE
    menu.findItem(R.id.menu_choice_mode)?.isVisible =
      choiceModeValue == SelectionMode.NONE
    menu.findItem(R.id.menu_check_all)?.apply {
      isVisible = choiceModeValue != SelectionMode.NONE
      isChecked = isAllSelected
    }
    menu.findItem(R.id.menu_sorting)?.isVisible =
      choiceModeValue == SelectionMode.NONE
    menu.findItem(R.id.menu_delete)?.isVisible =
      choiceModeValue == SelectionMode.MULTIPLE
    menu.findItem(R.id.menu_copy)?.isVisible =
      choiceModeValue == SelectionMode.MULTIPLE
    menu.findItem(R.id.menu_cut)?.isVisible =
      choiceModeValue == SelectionMode.MULTIPLE
    menu.findItem(R.id.menu_share)?.isVisible =
      choiceModeValue == SelectionMode.MULTIPLE
    menu.findItem(R.id.menu_info)?.isVisible =
      choiceModeValue == SelectionMode.MULTIPLE && checkedItemCount == 1
    menu.findItem(R.id.menu_rename)?.isVisible =
      choiceModeValue == SelectionMode.MULTIPLE && checkedItemCount == 1
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_take_photo -> {
        answers.logContentView(ContentAction.TakePhoto)
        launchCamera()
      }
      R.id.menu_increase_column_count -> {
        answers.logContentView(ContentAction.IncreaseColumn)
        incrementSpanCount()
      }
      R.id.menu_reduce_column_count -> {
        answers.logContentView(ContentAction.ReduceColumn)
        decrementSpanCount()
      }
      R.id.menu_choice_mode -> setSelectionMode(SelectionMode.MULTIPLE)
      // Selects or clears all items depending on whether check-all was ticked before the tap.
      R.id.menu_check_all -> selectAll(!item.isChecked)
      R.id.menu_sorting -> {
        answers.logContentView(ContentAction.Sorting)
        showSortingDialog(presenter.sorting)
      }
      R.id.menu_delete -> {
        answers.logContentView(ContentAction.Delete)
        deleteChecked()
      }
      R.id.menu_copy -> {
        answers.logContentView(ContentAction.Copy)
        copySelectedItems()
      }
      R.id.menu_cut -> {
        answers.logContentView(ContentAction.Cut)
        cutSelectedItems()
      }
      R.id.menu_share -> {
        answers.logContentView(ContentAction.Share)
        shareSelected()
      }
      R.id.menu_info -> showInfo()
      R.id.menu_rename -> renameSelected()
    }
    // Handled items still fall through to super, whose result is returned.
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()
    // With storage permission the presenter reloads without forcing; without it the fragment shows
    // the no-permission page state.
    if (requireActivity().hasStoragePermissions()) {
      presenter.setForcedUpdate(false)
    } else {
      showState(PageState.NO_STORAGE_PERMISSIONS)
    }
  }

  override fun pauseLoading() {
    // Saves the column count that onViewCreated reads back.
    propertiesRepository.setLocalAllPhotosSpanCount(spanCount)
  }

  // ====================================================================
  // Public API
  // ====================================================================

  override fun onItemClick(position: Int, item: FileEntity) {
    // position is already an item index, converted from the adapter position by the click handler
    // in createAdapter.
    answers.logContentView(ContentAction.ClickPhotoItem)
    // Non-images go to an external viewer by URI. Images open the in-app viewer at the given
    // list index.
    if (!item.isImage) {
      activity?.openFile(item.uri)
    } else {
      startActivityForResult(
          LocalPhotoViewActivity.createIntent(requireContext(), null, position),
          REQUEST_VIEW_PHOTO)
    }
  }

  override fun copyToFolder(parentPath: String) {
    pasteItems(isCopy = true, parentPath = parentPath)
  }

  override fun moveToFolder(parentPath: String) {
    pasteItems(isCopy = false, parentPath = parentPath)
  }

  fun pasteItems(isCopy: Boolean, parentPath: String) {
    // Takes one snapshot of the selection so the paths passed to the dialog stay consistent; the
    // completion callback returns to browse mode.
    val selectedItems = selectedItems
    CopyMoveFragment.showCopyMove(requireActivity(), isCopy,
        Array(selectedItems.size) { selectedItems[it].path },
        parentPath) { setSelectionMode(SelectionMode.NONE) }
  }

  override fun copySelectedItems() {
    // The folder dialog targets this fragment, so the chosen folder comes back through the copy
    // branch of onActivityResult; an empty selection only shows a toast.
    if (selectedItems.isNotEmpty()) {
      val dialog = FolderFragment.newInstance(getString(R.string.pp_common_copy_to))
      dialog.setTargetFragment(this, REQUEST_FOLDER_SELECTOR_COPY)
      dialog.show(parentFragmentManager, "synozo.tag.FOLDER_SELECTOR")
    } else {
      showToast(R.string.pp_common_no_checked_items)
    }
  }

  override fun cutSelectedItems() {
    // Same as copy, except the move request code sends the result to moveToFolder.
    if (selectedItems.isNotEmpty()) {
      val dialog = FolderFragment.newInstance(getString(R.string.pp_common_cut_to))
      dialog.setTargetFragment(this, REQUEST_FOLDER_SELECTOR_MOVE)
      dialog.show(parentFragmentManager, "synozo.tag.FOLDER_SELECTOR")
    } else {
      showToast(R.string.pp_common_no_checked_items)
    }
  }

  override fun shareSelected() {
    if (selectedItems.isNotEmpty()) {
      // Shares the content URIs of all selected items at once.
      activity?.shareUrisIntent(selectedItems.map { it.uri })
    } else {
      showToast(R.string.pp_common_no_checked_items)
    }
  }

  override fun showInfo() {
    val selectedItems = selectedItems
    // Details are only shown for exactly one selected item, and only when the fragment has an
    // activity and the item is still in the list.
    if (selectedItems.size == 1) {
      val context = activity
      if (context != null) {
        val position = items.indexOf(selectedItems[0])
        if (position >= 0) {
          FileDetailsDisplayer(context, selectedItems[0], position).show()
        }
      }
    }
  }

  override fun renameSelected() {
    val selectedItems = selectedItems
    // Renaming needs exactly one selected item; the callback passed to the dialog clears selection
    // mode, and the analytics event is only logged in that case.
    if (selectedItems.size == 1) {
      answers.logContentView(ContentAction.Rename)
      val context = activity
      if (context != null) {
        FileRenamer(context, selectedItems[0], RENAME_PHOTO_TAG,
            themeHelper.primaryColor).showRenameDialog { setSelectionMode(SelectionMode.NONE) }
      }
    }
  }

  override fun showSortingDialog(currentSorting: Int) {
    // The chosen sorting comes back through the sorting branch of onActivityResult, where it is
    // checked and passed to the presenter.
    val dialog = SortingDialogFragment.newInstance(currentSorting, arrayOf(2))
    dialog.setTargetFragment(this, REQUEST_SORTING)
    dialog.show(parentFragmentManager, "synozo.tag.SORTING")
  }

}
