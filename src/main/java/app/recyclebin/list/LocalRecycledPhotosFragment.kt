/*
 * Shows recycled local files in a list or grid and lets the user restore or clean them, either the
 * selected ones or all of them at once. Items come only from the view model's recycledItems
 * observer, which hands them to the base class through setItems once the fragment is resumed and
 * then rebuilds the options menu. Menu entries are shown or hidden by the current selection mode,
 * the item count and the checked count. Layout type and span count are loaded from
 * propertiesRepository in onViewCreated and written back in pauseLoading. The nested adapter draws
 * each entity through the injected imageLoader and the fragment's checked state.
 */
package app.recyclebin.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.account.LayoutManagerType
import app.account.RecycledFileEntity
import app.activity2.imageOptions
import app.activity2.invalidateOptionsMenu
import app.activity2.negativeButton
import app.activity2.setTitle
import app.activity2.showToast
import h.b.d.c0.image.ImageAdapter
import app.exif.RecycledPhotoDetails
import app.mediaselect.BaseMediaFilesFragment
import app.mediaselect.MediaItemAdapter
import app.mediaselect.PageState
import app.mediaselect.SelectionMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.localrecycledphotoview.LocalRecycledPhotoViewActivity
import javax.inject.Inject
import ui.pagers.adapter.holder.ViewHolder

class LocalRecycledPhotosFragment :
    BaseMediaFilesFragment<RecycledFileEntity, RecycleListItemView, RecycleListView>(),
    RecycleListItemView {

    /**
     * Filled by the component built in onAttach; the adapter reads it in bindItem and
     * onViewRecycled, so a view bound before injection would throw because the property is
     * lateinit.
     */
    @Inject
    lateinit var imageLoader: ImageAdapter<RecycledFileEntity>

    /**
     * Saves the current layout manager type and column count, so the next onViewCreated can
     * restore them.
     */
    override fun pauseLoading() {
        propertiesRepository.localRecycledLayoutManager = currentLayoutManagerType
        propertiesRepository.localRecycledSpanCount = spanCount
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun getItemClass(): Class<RecycledFileEntity> = RecycledFileEntity::class.java

    override fun createAdapter(): RecyclerView.Adapter<*> = RecycledPhotosAdapter(this)

    /**
     * Replaces the adapter's contents and redraws every row; the cast holds because createAdapter
     * always returns a RecycledPhotosAdapter.
     */
    override fun onItemsLoaded(items: List<RecycledFileEntity>) {
        (adapter as RecycledPhotosAdapter).run {
            setItems(items)
            notifyDataSetChanged()
        }
    }

    override fun onDeleteConfirmed(items: List<RecycledFileEntity>) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs right after super.onAttach and before onCreate, so imageLoader is set
        // before any view or adapter exists.
        RecycleListComponentImpl.builder()
            .setAppComponent(appComponent)
            .build()
            .injectFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The recycle bin title is set only outside selection mode; in selection mode the title is
        // left unchanged.
        if (choiceModeValue == SelectionMode.NONE) {
            setTitle(R.string.pp_local_recycle_bin_title)
        }
        inflater.inflate(R.menu.fragment_local_recycled_photos, menu)
    }

    /**
     * Outside selection mode the layout and column entries are shown, and restore-all and
     * clean-all appear only when items is not empty. In selection mode the restore and clean
     * entries for selected files are shown, and info only when exactly one item is checked. For
     * example, with two items checked, restore and clean are visible and info is hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_layout_manager)?.run {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_view_module)?.run {
            isVisible = choiceModeValue == SelectionMode.NONE
        }
        menu.findItem(R.id.menu_restore_files)?.run {
            isVisible = choiceModeValue != SelectionMode.NONE
        }
        menu.findItem(R.id.menu_restore_all)?.run {
            isVisible = choiceModeValue == SelectionMode.NONE && items.isNotEmpty()
        }
        menu.findItem(R.id.menu_clean_files)?.run {
            isVisible = choiceModeValue != SelectionMode.NONE
        }
        menu.findItem(R.id.menu_clean_all)?.run {
            isVisible = choiceModeValue == SelectionMode.NONE && items.isNotEmpty()
        }
        menu.findItem(R.id.menu_info)?.run {
            isVisible = choiceModeValue != SelectionMode.NONE && checkedItemCount == 1
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reduce_column_count -> {
                decrementSpanCount()
            }
            R.id.menu_increase_column_count -> {
                incrementSpanCount()
            }
            R.id.menu_layout_manager_grid -> {
                applyLayoutManager(LayoutManagerType.GRID_LAYOUT_MANAGER)
            }
            R.id.menu_layout_manager_linear -> {
                applyLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER)
            }
            R.id.menu_restore_all -> {
                showRestoreAllDialog()
            }
            R.id.menu_restore_files -> {
                restoreSelectedFiles()
            }
            R.id.menu_clean_all -> {
                showCleanAllDialog()
            }
            R.id.menu_clean_files -> {
                showCleanSelectedDialog()
            }
            R.id.menu_info -> {
                showPhotoInfo()
            }
        }
        // Branches that handle the item still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the values saved by pauseLoading, setting the span count before the layout
        // manager is applied.
        spanCount = propertiesRepository.localRecycledSpanCount
        applyLayoutManager(propertiesRepository.localRecycledLayoutManager)

        // Items arrive from the view model, and the fragment keeps no other source. Because
        // loadData, isRefreshEnabled and onDeleteConfirmed do nothing here, this observer is the only
        // path that fills the list.
        viewModel.recycledItems.observe(viewLifecycleOwner) { items ->
            // Defer the UI update until the fragment is resumed
            lifecycleScope.launchWhenResumed {
                // An empty list selects the EMPTY page and any other list selects SUCCESS; the
                // menu is then rebuilt so restore-all and clean-all follow the new item count.
                showState(if (items.isEmpty()) PageState.EMPTY else PageState.SUCCESS)
                setItems(items)
                invalidateOptionsMenu()
            }
        }
        // Error messages from the view model are shown as toasts while the view exists.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            showToast(message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEmptyAction(viewType: Int) {

    }

    override fun onSelectionEmpty() {

    }

    override fun loadData() {

    }

    /**
     * Returns without a dialog when there is nothing to clean. Confirming calls
     * cleanAllRecycledFiles, and the negative button is added through the negativeButton helper.
     */
    fun showCleanAllDialog() {
        if (items.isEmpty()) {
            return
        }
        requireActivity().run {
            MaterialAlertDialogBuilder(this).run {
                setTitle(R.string.pp_local_recycle_bin_action_clean_all)
                setMessage(R.string.pp_local_recycle_bin_dialog_message_clean)
                setPositiveButton(R.string.pp_common_positive) { _, _ ->
                    viewModel.cleanAllRecycledFiles()
                }
                negativeButton(R.string.pp_common_negative)
                create()
            }.apply {
                // AlertDialog creates its buttons only when it is shown, so the theme tint is
                // applied after show().
                show()
                val colorStateList = PhotosApp.getInstance().themeHelper.tintStateList
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorStateList)
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorStateList)
                getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(colorStateList)
            }
        }
    }

    fun showCleanSelectedDialog() {
        // The selection is read once, before the dialog opens. On confirm, selection mode is left
        // first and that same value is passed to cleanRecycledFiles.
        val selection = selectedItems
        if (selection.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
            return
        }

        requireActivity().run {
            MaterialAlertDialogBuilder(this).run {
                setTitle(R.string.pp_local_recycle_bin_action_clean)
                setMessage(R.string.pp_local_recycle_bin_dialog_message_clean)
                setPositiveButton(R.string.pp_common_positive) { _, _ ->
                    setSelectionMode(SelectionMode.NONE)
                    viewModel.cleanRecycledFiles(selection)
                }
                negativeButton(R.string.pp_common_negative)
                create()
            }.apply {
                show()
                val colorStateList = PhotosApp.getInstance().themeHelper.tintStateList
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorStateList)
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorStateList)
                getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(colorStateList)
            }
        }
    }

    /**
     * Returns -1 when the item is not in items; the match uses the entity's equals.
     */
    fun indexOfItem(item: RecycledFileEntity): Int {
        return items.indexOf(item)
    }

    override fun onItemClick(index: Int, item: RecycledFileEntity) {
        // Only the position is passed, so the viewer activity must resolve it against the same
        // ordering of recycled items.
        startActivity(LocalRecycledPhotoViewActivity.createIntent(requireContext(), index))
    }

    /**
     * Unlike clean-all, this method does not check items itself; its menu entry is visible only
     * when items is not empty.
     */
    fun showRestoreAllDialog() {
        requireActivity().run {
            MaterialAlertDialogBuilder(this).run {
                setTitle(R.string.pp_local_recycle_bin_action_restore_all)
                setMessage(R.string.pp_local_recycle_bin_dialog_message_restore_all)
                setPositiveButton(R.string.pp_common_positive) { _, _ ->
                    viewModel.restoreAllRecycledFiles()
                }
                negativeButton(R.string.pp_common_negative)
                create()
            }.apply {
                show()
                val colorStateList = PhotosApp.getInstance().themeHelper.tintStateList
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorStateList)
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorStateList)
                getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(colorStateList)
            }
        }
    }

    fun restoreSelectedFiles() {
        val selection = selectedItems
        if (selection.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
            return
        }

        // Selection mode is left before the restore request, in the same order as the clean
        // confirmation.
        setSelectionMode(SelectionMode.NONE)
        viewModel.restoreRecycledFiles(selection)
    }

    /**
     * Acts only when exactly one item is selected and that item is found in items. It also skips
     * silently when the fragment has no activity.
     */
    fun showPhotoInfo() {
        val items = selectedItems
        if (items.size == 1) {
            val item = items[0]
            val index = indexOfItem(item)
            if (index >= 0) {
                activity?.run {
                    RecycledPhotoDetails(this, item, index).show()
                }
            }
        }
    }

    /**
     * Uses a two-line row layout for the linear mode and a square cell for the grid mode. It keeps
     * the fragment to reach imageLoader, options and the checked state.
     */
    class RecycledPhotosAdapter(
        private val fragment: LocalRecycledPhotosFragment
    ) : MediaItemAdapter<RecycledFileEntity>(
        fragment,
        R.layout.recycler_item_linear_two_lines,
        R.layout.recycler_item_grid_local_album_default_square
    ) {
        /**
         * Created once per adapter and set on every holder's checkbox in onCreateViewHolder, so
         * bindItem only toggles its visibility.
         */
        private val checkedDrawable: Drawable = fragment.themeHelper.checkCircleDrawable()

        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            // Passes the recycled holder's image view to imageLoader.clear with the same options
            // that bindItem loads with.
            fragment.imageLoader.clear(holder.getView<ImageView>(R.id.iv_item_image), fragment.options)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            holder.setImageDrawable(R.id.iv_item_checkbox, checkedDrawable)
            return holder
        }

        /**
         * The check mark shows when the item is checked, and iv_item_video when isSourceAvailable
         * is true. Linear rows show targetPath as the title, while grid cells show the mask when
         * the item is checked. Any other layout type returns before the subtitle is set. For
         * example, a checked grid item shows the check mark and the mask, with restorePath as its
         * subtitle.
         */
        override fun bindItem(holder: ViewHolder, item: RecycledFileEntity, layoutManagerType: LayoutManagerType) {
            fragment.imageLoader.load(item, holder.getView<ImageView>(R.id.iv_item_image), fragment.options)
            val checked = fragment.isItemChecked(item)
            holder.setVisible(R.id.iv_item_checkbox, checked)
            holder.setVisible(R.id.iv_item_video, item.isSourceAvailable)
            when (layoutManagerType) {
                LayoutManagerType.LINEAR_LAYOUT_MANAGER -> {
                    holder.setText(R.id.tv_item_title, item.targetPath)
                }
                LayoutManagerType.GRID_LAYOUT_MANAGER -> {
                    holder.setVisible(R.id.view_item_mask, checked)
                }
                else -> return
            }
            holder.setText(R.id.tv_item_subtitle, item.restorePath)
        }
    }
}
