/*
 * Shows local photos in a grid split into date sections, with a multi-select mode that drives
 * copy, cut, delete, share, info and rename. The presenter delivers photo lists through
 * onItemsChanged, which builds section headers keyed by adapter position and hands headers and
 * items together to the SectionedPhotosAdapter. Adapter clicks and SelectionTracker changes both
 * move the inherited choiceMode between NONE and MULTIPLE, and onPrepareOptionsMenu picks the
 * visible menu items from that mode and the checked count. Copy, cut and sorting open
 * target-fragment dialogs whose results return through onActivityResult by request code, while
 * EventBus events and onResume ask the presenter to refresh.
 */
package io.zalmedor.pipphotos.ui.synozo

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

import app.photos.core.ui.list.ChoiceMode
import app.photos.core.ui.list.LoadStatus
import app.photos.core.ui.sectioned.SectionHeader
import app.photos.core.ui.sectioned.SectionedPhotosAdapter
import app.photos.core.ui.sectioned.SectionedPhotosPresenter
import app.photos.core.ui.sectioned.SectionedPhotosView
import app.photos.core.ui.sectioned.SectionedPhotosComponent
import app.photos.core.ui.sectioned.PhotoHolder
import app.photos.core.ui.info.PhotoInfoDialog
import app.photos.core.ui.rename.RenamePhotoDialog
import app.photos.core.util.Logger
import app.photos.core.analytics.AnalyticsEvent
import app.photos.core.analytics.AnalyticsLogger
import app.photos.core.model.LayoutManagerType
import app.photos.core.model.Photo
import app.photos.core.event.ExcludeAlbumsEvent
import app.photos.core.event.SettingsEvent
import app.photos.core.event.TakePhotoEvent
import app.photos.core.util.image.ImageLoader
import app.photos.core.ext.BrowserHelper
import app.photos.core.ext.clearSubtitle
import app.photos.core.ext.pickFolder
import app.photos.core.ext.setSubtitle
import app.photos.core.ext.setTitle
import app.photos.core.ext.showToast
import app.photos.core.ext.takePhoto

import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.copyphotos.CopyPhotosFragment
import io.zalmedor.pipphotos.ui.deletephotos.DeletePhotosFragment
import io.zalmedor.pipphotos.ui.list2.LocalMultipleSelectionFragment
import io.zalmedor.pipphotos.ui.localphotoview.LocalPhotoViewActivity
import io.zalmedor.pipphotos.ui.localselector.LocalAlbumSelectorDialog
import io.zalmedor.pipphotos.ui.sorting.SortingDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

import javax.inject.Inject

/**
 * Acts as the SectionedPhotosView for a SectionedPhotosPresenter; presenter, adapter2, choiceMode,
 * checkedItems and selectedItems come from the base class and are cast or read here without null
 * checks.
 */
class SynoZoFragment : LocalMultipleSelectionFragment(

), SectionedPhotosView {

    /**
     * Both injected fields are filled by the inject call in onAttach, so they must not be read
     * before the fragment is attached.
     */
    @Inject
    lateinit var imageLoader: ImageLoader<Photo>
    @Inject lateinit  var answers: AnalyticsLogger

    /**
     * Saves the current span count so that onViewCreated can restore it from
     * propertiesRepository.spanCount() on the next view creation.
     */
    override fun onCancelPending() {
        propertiesRepository.saveSpanCount(spanCount)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // This cast holds only if the recycler's layout manager is a GridLayoutManager;
        // onViewCreated requests GRID_LAYOUT_MANAGER before calling super.
        val manager = recyclerView.layoutManager as GridLayoutManager
        return SectionedPhotosAdapter(this, manager) { position, item ->
            when (choiceMode) {
                ChoiceMode.NONE -> {
                    val sectionedAdapter = adapter2 as SectionedPhotosAdapter
                    // The raw click position goes through getAdapterPosition before it reaches
                    // onPhotoClicked, which passes the result to the viewer intent.
                    val itemPosition = sectionedAdapter.getAdapterPosition(position)
                    onPhotoClicked(itemPosition, item)
                }
                ChoiceMode.MULTIPLE -> {
                    // In multi-select mode a click only toggles the item's checked state and opens
                    // nothing.
                    setItemChecked(item, !isItemChecked(item))
                }
                // This fragment handles only NONE and MULTIPLE; a click while in SINGLE mode
                // throws.
                ChoiceMode.SINGLE -> throw IllegalStateException()
            }
        }
    }

    /**
     * Swipe is turned off and section headers are turned on; the headers come from
     * buildSectionHeaders.
     */
    override val isSwipeEnabled: Boolean
        get() = false
    override val hasSectionHeaders: Boolean
        get() = true
    override fun createSelectionTracker(): SelectionTracker<Photo> {
        val sectionedAdapter = adapter2 as SectionedPhotosAdapter
        // Keys are Photo objects; an observer attached after build keeps choiceMode and the
        // subtitle in step with the selection.
        return SelectionTracker.Builder(
            "local-sectioned-photos",
            recyclerView,
            object : ItemKeyProvider<Photo>(SCOPE_CACHED) {
                override fun getKey(position: Int): Photo? {
                    // Section headers carry no selection key
                    return if (sectionedAdapter.isSectionHeader(position)) {
                        null
                    } else {
                        sectionedAdapter.getItem(position)
                    }
                }

                override fun getPosition(key: Photo): Int {
                    // Maps a key back to an adapter position by taking its index in selectedItems
                    // and converting that item index with getPositionForItem; a key that is not in
                    // selectedItems gives index -1 to that call.
                    return sectionedAdapter.getPositionForItem(selectedItems.indexOf(key))
                }
            },
            object : ItemDetailsLookup<Photo>() {
                override fun getItemDetails(event: MotionEvent): ItemDetails<Photo>? {
                    // Only views backed by a PhotoHolder produce item details, so touches on
                    // headers or empty space return null and start no selection.
                    val view = recyclerView.findChildViewUnder(event.x, event.y)
                    if (view != null) {
                        val holder = recyclerView.getChildViewHolder(view)
                        if (holder is PhotoHolder) {
                            return holder.itemDetails()
                        }
                    }
                    return null
                }
            },
            StorageStrategy.createParcelableStorage(Photo::class.java)
        ).build().apply {
            addObserver(SynoZoFragment.SelectionChangeListener(this, this@SynoZoFragment))
        }
    }


    /**
     * A pull-to-refresh forces a refresh with true, whereas onResume passes false.
     */
    override fun onRefresh() {
        (presenter as SectionedPhotosPresenter).refresh(true)
    }

    override fun getItemClass(): Class<Photo> = Photo::class.java

    override fun onEmptyAction(actionId: Int) {
        // Only action id 7 is handled; every other empty-state action does nothing.
        if (actionId == 7) {
            val hostActivity = requireActivity()
            BrowserHelper.requestStoragePermission(hostActivity)
        }
    }

    override fun onItemsChanged(items: List<Photo>) {
        // Headers are rebuilt from the whole list on every change so their positions match the new
        // items.
        val array = buildSectionHeaders(items)
        val sectionedAdapter = adapter2 as SectionedPhotosAdapter
        sectionedAdapter.setData(array, items)
    }

    /**
     * Example: dates A, A, B, A give a header at 0 (item 0, headerCount 1), none for item 1, a
     * header at 3 for item 2 (2 + 1, headerCount 2), and none for item 3, because a date that was
     * already seen adds no second header even when other dates came in between.
     */
    fun buildSectionHeaders(list: List<Photo>): SparseArray<SectionHeader> {
        val array = SparseArray<SectionHeader>()
        val set = LinkedHashSet<String>()
        // Formatting uses the default locale and the default time zone, so day boundaries follow
        // the device settings, and dateAdded is read as milliseconds by Date(long).
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var index = 0
        var headerCount = 0
        // Each new date opens a section; its header position is shifted by the headers before it
        for (photo in list) {
            val title = format.format(Date(photo.dateAdded()))
            if (!(set.contains(title))) {
                set.add(title)
                val headerPosition = index + headerCount
                // The header stores both the index of its first photo in the item list and its own
                // position in the adapter, which counts earlier headers.
                array.put(headerPosition, SectionHeader(index, headerPosition, title))
                headerCount++
            }
            index++
        }
        return array
    }

    fun copyToFolder(parentPath: String) {
        // Called from onActivityResult once the folder selector returns for request code 278.
        copyOrCutPhotos(true, parentPath)
    }

    fun showCopyDialog() {
        val checked = checkedItems
        // With nothing checked only a toast is shown; otherwise the selector result comes back
        // under request code 278, which onActivityResult routes to copyToFolder.
        if (checked.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
        } else {
            val string = getString(R.string.pp_common_copy_to)
            val dialog = LocalAlbumSelectorDialog.newInstance(string)
            dialog.setTargetFragment(this, 278)
            dialog.show(parentFragmentManager, "synozo.tag.FOLDER_SELECTOR")
        }
    }

    fun cutToFolder(parentPath: String) {
        // Called from onActivityResult once the folder selector returns for request code 279.
        copyOrCutPhotos(false, parentPath)
    }

    fun showCutDialog() {
        val checked = checkedItems
        if (checked.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
        } else {
            val string = getString(R.string.pp_common_cut_to)
            val dialog = LocalAlbumSelectorDialog.newInstance(string)
            // Cut uses the same selector dialog and tag as copy, told apart only by request code
            // 279 in onActivityResult.
            dialog.setTargetFragment(this, 279)
            dialog.show(parentFragmentManager, "synozo.tag.FOLDER_SELECTOR")
        }
    }

    fun showInfo() {
        val list = checkedItems
        // Info needs exactly one checked photo; its index in selectedItems plus one is passed to
        // the dialog, so the first photo counts as 1, and a photo not found there shows no dialog.
        if (list.size == 1) {
            val activity = activity
            if (activity != null) {
                val checkedPhoto = list[0]
                val indexOf = selectedItems.indexOf(checkedPhoto)
                if (indexOf >= 0) {
                    val photo = list[0]
                    PhotoInfoDialog(activity, photo, indexOf + 1).show()
                }
            }
        }
    }

    fun renamePhoto() {
        val list = checkedItems
        // The rename event is logged as soon as exactly one photo is checked, even when no
        // activity is attached, and the callback returns the list to NONE mode.
        if (list.size == 1) {
            answers.log(AnalyticsEvent.Rename)
            val photo = list[0]
            getActivity()?.let { activity ->
                val primaryColor = themeColors.primaryColor
                RenamePhotoDialog(activity, photo, "synozo.tag.RENAME_PHOTO", primaryColor)
                    .setCallback { setChoiceMode(ChoiceMode.NONE) }
            }
        }
    }

    fun sharePhotos() {
        val checked = checkedItems
        if (checked.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
        } else {
            val iterable = checked
            // Shares path() of every checked photo, in checked order, and does nothing when the
            // fragment is detached.
            val list = ArrayList<String>(
                iterable.size
            )
            for (photo in iterable) {
                list.add(photo.path())
            }
            val activity = activity
            if (activity != null) {
                BrowserHelper.shareImages(activity, list)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // The camera result posts TakePhotoEvent whatever the result code, and
            // onTakePhotoEvent then forces a refresh.
            281 -> {
                eventBus.post(TakePhotoEvent())
            }
            278 -> if (resultCode == Activity.RESULT_OK) {
                // A returned intent must carry extra.PARENT_FOLDER because the !! throws on null;
                // with no intent at all the user picks a folder instead.
                if (intent != null) {
                    val stringExtra = intent.getStringExtra("extra.PARENT_FOLDER")
                    copyToFolder(stringExtra!!)
                } else {
                    pickFolder(this) {
                        copyToFolder(it.absolutePath)
                    }
                }
            }
            279 -> if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    val stringExtra = intent.getStringExtra("extra.PARENT_FOLDER")
                    cutToFolder(stringExtra!!)
                } else {
                    pickFolder(this) {
                        cutToFolder(it.absolutePath)
                    }
                }
            }
            290 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful sorting result must carry extra.CURR_SORTING; a missing extra
                    // reads as -1 and throws.
                    val intExtra = intent!!.getIntExtra("extra.CURR_SORTING", -1)
                    if (intExtra != -1) {
                        (presenter as SectionedPhotosPresenter).setSorting(intExtra)
                    } else {
                        throw java.lang.IllegalStateException("Invalid sorting $intExtra")
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, after super.onAttach, so imageLoader and answers are set before
        // onCreate and any view callback.
        SectionedPhotosComponent.builder().appComponent(appComponent).build().inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = getArguments()
        // The options menu is shown only when the arguments set extra.HAS_OPTIONS_MENU to true;
        // missing arguments mean no menu.
        setHasOptionsMenu(arguments?.getBoolean("extra.HAS_OPTIONS_MENU", false) ?: false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The title is set only in NONE mode; in multi-select mode SelectionChangeListener manages
        // the subtitle instead.
        if (choiceMode == ChoiceMode.NONE) {
            setTitle(R.string.pp_local_all_photos_title)
        }
        inflater.inflate(R.menu.fragment_local_all_photos, menu)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExcludeAlbumsEvent(event: ExcludeAlbumsEvent) {
        // A change to excluded albums forces a full refresh through the presenter.
        Logger.debug(logTag, "onExcludeAlbumsEvent: ")
        (presenter as SectionedPhotosPresenter).refresh(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch still falls through to the super call, so the base class also sees each
        // item.
        when (item.itemId) {
            R.id.menu_check_all -> {
                // Check-all flips from the item's current checked state, which
                // onPrepareOptionsMenu sets from isAllChecked.
                syncSelection(!item.isChecked)
            }
            R.id.menu_choice_mode -> {
                setChoiceMode(ChoiceMode.MULTIPLE)
            }
            R.id.menu_copy -> {
                answers.log(AnalyticsEvent.Copy)
                showCopyDialog()
            }
            R.id.menu_cut -> {
                answers.log(AnalyticsEvent.Cut)
                showCutDialog()
            }
            R.id.menu_delete -> {
                answers.log(AnalyticsEvent.Delete)
                confirmDelete()
            }
            R.id.menu_increase_column_count -> {
                answers.log(AnalyticsEvent.IncreaseColumn)
                incrementSpanCount()
            }
            R.id.menu_info -> {
                showInfo()
            }
            R.id.menu_reduce_column_count -> {
                answers.log(AnalyticsEvent.ReduceColumn)
                decrementSpanCount()
            }
            R.id.menu_rename -> {
                renamePhoto()
            }
            R.id.menu_share -> {
                answers.log(AnalyticsEvent.Share)
                sharePhotos()
            }
            R.id.menu_sorting -> {
                answers.log(AnalyticsEvent.Sorting)
                showSortingDialog((presenter as SectionedPhotosPresenter).sorting)
            }
            R.id.menu_take_photo -> {
                answers.log(AnalyticsEvent.TakePhoto)
                takePhoto(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Browsing items show only in NONE mode, bulk actions only in MULTIPLE, check-all in any
        // mode other than NONE, and info and rename only when exactly one item is checked; the
        // safe calls skip ids that are absent from the inflated menu.
        super.onPrepareOptionsMenu(menu)

        menu.findItem(R.id.menu_take_photo)?.run {
            isVisible = choiceMode == ChoiceMode.NONE
        }
        menu.findItem(R.id.menu_view_module)?.run {
            isVisible = choiceMode == ChoiceMode.NONE
        }
        menu.findItem(R.id.menu_choice_mode)?.run {
            isVisible = choiceMode == ChoiceMode.NONE
        }
        menu.findItem(R.id.menu_check_all)?.run {
            isVisible = choiceMode != ChoiceMode.NONE
            isChecked = isAllChecked
        }
        menu.findItem(R.id.menu_sorting)?.run {
            isVisible = choiceMode == ChoiceMode.NONE
        }
        menu.findItem(R.id.menu_delete)?.run {
            isVisible = choiceMode == ChoiceMode.MULTIPLE
        }
        menu.findItem(R.id.menu_copy)?.run {
            isVisible = choiceMode == ChoiceMode.MULTIPLE
        }
        menu.findItem(R.id.menu_cut)?.run {
            isVisible = choiceMode == ChoiceMode.MULTIPLE
        }
        menu.findItem(R.id.menu_share)?.run {
            isVisible = choiceMode == ChoiceMode.MULTIPLE
        }
        menu.findItem(R.id.menu_info)?.run {
            isVisible = choiceMode == ChoiceMode.MULTIPLE && checkedItemCount2 == 1
        }
        menu.findItem(R.id.menu_rename)?.run {
            isVisible = choiceMode == ChoiceMode.MULTIPLE && checkedItemCount2 == 1
        }
    }

    override fun onResume() {
        super.onResume()
        // The !! throws if the fragment is not attached; without storage permission no refresh is
        // requested and the permission status is shown.
        val activity = activity!!
        if (BrowserHelper.hasStoragePermission(activity)) {
            (presenter as SectionedPhotosPresenter).refresh(false)
        } else {
            showLoadStatus(LoadStatus.NO_STORAGE_PERMISSIONS)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingsEvent(event: SettingsEvent) {
        // Settings changes force the same full refresh as excluded-album changes.
        Logger.debug(logTag, "onExcludeAlbumsEvent: ")
        (presenter as SectionedPhotosPresenter).refresh(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTakePhotoEvent(event: TakePhotoEvent) {
        // Reached both from the camera result in onActivityResult and from any other poster of
        // TakePhotoEvent.
        Logger.debug(logTag, "onTakePhotoEvent: ")
        (presenter as SectionedPhotosPresenter).refresh(true)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Span count and grid layout type are set before super.onViewCreated runs.
        setSpanCount(propertiesRepository.spanCount())
        setLayoutManagerType(LayoutManagerType.GRID_LAYOUT_MANAGER)
        super.onViewCreated(view, bundle);
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun deleteItems(items: List<Photo>) {
        val hostActivity = requireActivity()
        // Deletion receives the photos as an array, and its callback returns the list to NONE
        // mode.
        val photos = items.toTypedArray()
        DeletePhotosFragment.deletePhotos(hostActivity, photos) { setChoiceMode(ChoiceMode.NONE) }
    }

    /**
     * Called by SelectionChangeListener when the selection empties while the mode is not MULTIPLE;
     * it does nothing here.
     */
    override fun onSelectionEnded() {
    }

    override fun onPhotoClicked(position: Int, photo: Photo) {
        answers.log(AnalyticsEvent.ClickPhotoItem)
        // Folder items open through BrowserHelper; other photos start the viewer under request
        // code 272, which has no branch in onActivityResult.
        if (photo.isFolder()) {
            val activity = activity
            if (activity != null) {
                BrowserHelper.openFolder(activity, photo.path())
            }
        } else {
            startActivityForResult(
                LocalPhotoViewActivity.createIntent(context!!, null, position),
                272
            )
        }
    }

    fun showSortingDialog(sortingIndex: Int) {
        val dialog =
            SortingDialog.newInstance(sortingIndex, arrayOf(2))
        dialog.setTargetFragment(this, 290)
        dialog.show(parentFragmentManager, "synozo.tag.SORTING")
    }

    fun copyOrCutPhotos(isCopy: Boolean, destPath: String) {
        val checked = checkedItems
        val hostActivity = requireActivity()
        // Copy and move take filePath() of each checked photo, in checked order, while sharing
        // uses path().
        val paths = Array(checked.size) { checked[it].filePath() }
        // isCopy selects copy over move; once the operation finishes the callback returns the list
        // to NONE mode.
        CopyPhotosFragment.startCopyMove(hostActivity, isCopy, paths, destPath) { setChoiceMode(ChoiceMode.NONE) }
    }

    /**
     * Keeps choiceMode and the subtitle in step with the tracker: a new selection in NONE mode
     * enters MULTIPLE, further changes update the checked-count subtitle, and an emptied selection
     * either leaves MULTIPLE or calls onSelectionEnded.
     */
    class SelectionChangeListener(
        private val tracker: SelectionTracker<Photo>,
        private val fragment: SynoZoFragment
    ) : SelectionTracker.SelectionObserver<Photo>() {
        override fun onSelectionChanged() {
            Logger.debug(fragment.logTag, "onSelectionChanged: ${tracker.hasSelection()} ${fragment.choiceMode}")
            if (tracker.hasSelection()) {
                if (fragment.choiceMode == ChoiceMode.NONE) {
                    fragment.setChoiceMode(ChoiceMode.MULTIPLE)
                } else {
                    // The subtitle is cleared when exactly one item is selected, then set again
                    // from checkedItemCount2.
                    if (tracker.selection.size() == 1) {
                        fragment.clearSubtitle()
                    }
                    val string = fragment.getString(
                        R.string.pp_common_checked_items_title,
                        fragment.checkedItemCount2
                    )
                    fragment.setSubtitle(string)
                }
            } else {
                if (fragment.choiceMode == ChoiceMode.MULTIPLE) {
                    fragment.setChoiceMode(ChoiceMode.NONE)
                } else {
                    fragment.onSelectionEnded()
                }
            }
            // Runs after every branch so listeners and the menu see the updated mode on each
            // selection change.
            fragment.notifyChoiceModeChanged()
        }
    }

    companion object {

    }
}
