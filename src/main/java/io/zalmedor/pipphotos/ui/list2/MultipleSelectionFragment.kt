/*
 * Grid list whose items can be checked through a RecyclerView SelectionTracker, switching between
 * ChoiceMode.NONE and MULTIPLE. The tracker's key provider and details lookup both work over
 * selectedItems, which setItems refills in place. When the tracker reports a change, the observer
 * picks the new mode, updates the toolbar title and menu, and tells any SelectionHost parent or
 * activity. The adapter and tracker are built in onViewCreated, so calls made earlier find a null
 * tracker and do nothing or return empty defaults. Deletion shows a confirmation dialog and then
 * hands the checked items to deleteItems.
 */
package io.zalmedor.pipphotos.ui.list2

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.photos.core.extensions.createSelectionOptions
import app.photos.core.extensions.refreshOptionsMenu
import app.photos.core.extensions.setDismissButton
import app.photos.core.extensions.setToolbarTitle
import app.photos.core.extensions.showToast
import app.photos.core.ui.selection.ChoiceMode
import app.photos.core.ui.selection.SelectedDetailsLookup
import app.photos.core.ui.selection.SelectedKeyProvider
import app.photos.core.ui.selection.SelectionHost
import app.photos.core.ui.selection.SelectionPresenter
import app.photos.core.ui.selection.SelectionView
import app.photos.core.util.Logger
import app.photos.core.util.settings.SelectionOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.widget.EmptyLayout

/**
 * 支持多选的列表
 */
abstract class MultipleSelectionFragment<T : Parcelable, V : SelectionView<T>,
        P : SelectionPresenter<T, V>> : GridFragment<V, P>(),
    SelectionView<T> {

    /**
     * Stays null until onViewCreated, so every use goes through a safe call.
     */
    private var selectionTracker: SelectionTracker<T>? = null
    lateinit var opt: SelectionOptions
        private set
    /**
     * Holds the full list currently shown, not the checked ones. The same instance is handed to
     * the key provider and details lookup, so it must be changed in place and never reassigned.
     */
    private val selectedItems = ArrayList<T>()
    private var choiceMode: ChoiceMode = ChoiceMode.NONE

    override fun configureViews() {
        super.configureViews()
        opt = createSelectionOptions(this)
    }

    open fun createSelectionTracker(): SelectionTracker<T> {
        // The tracker uses recyclerView, so an adapter has to be set before this runs.
        val tracker = SelectionTracker.Builder(
            "multiple-selection", recyclerView,
            SelectedKeyProvider(1, selectedItems),
            SelectedDetailsLookup(recyclerView, selectedItems),
            StorageStrategy.createParcelableStorage(getItemClass())
        ).build()

        tracker.addObserver(object : SelectionTracker.SelectionObserver<T>() {
            override fun onSelectionRestored() {
                onSelectionChanged()
            }

            override fun onSelectionChanged() {
                Logger.d(getLogTag(),
                    "onSelectionChanged: ${tracker.hasSelection()} $choiceMode"
                )
                // The first checked item moves the fragment from NONE into MULTIPLE. Later changes
                // only update the title, for example "3" after a third item is checked.
                if (tracker.hasSelection()) {
                    if (choiceMode == ChoiceMode.NONE) {
                        setChoiceMode(ChoiceMode.MULTIPLE)
                    } else {
                        // The menu is rebuilt only when the count lands on exactly one. The title
                        // is refreshed on every change.
                        if (tracker.selection.size() == 1) {
                            refreshOptionsMenu()
                        }
                        val newTitle = getString(
                            R.string.pp_common_checked_items_title,
                            getCheckedItemCount()
                        )
                        setToolbarTitle(newTitle)
                    }
                } else {
                    // When the last item is unchecked, MULTIPLE mode ends. If the mode was already
                    // NONE, only onSelectionEnded runs.
                    if (choiceMode == ChoiceMode.MULTIPLE) {
                        setChoiceMode(ChoiceMode.NONE)
                    } else {
                        onSelectionEnded()
                    }
                }
                // Hosts are told about the mode after every tracker change, even when the mode did
                // not change.
                notifyChoiceModeChanged()
            }
        }
        )
        return tracker
    }

    fun notifyChoiceModeChanged() {
        // If both the parent fragment and the activity implement SelectionHost, both are notified.
        parentFragment?.let { parent ->
            (parent as? SelectionHost)?.onChoiceModeChanged(choiceMode)
        }
        activity?.let { activity ->
            (activity as? SelectionHost)?.onChoiceModeChanged(choiceMode)
        }
    }

    fun getCheckedItemCount(): Int = selectionTracker?.selection?.size() ?: 0

    open fun getChoiceMode(): ChoiceMode = choiceMode

    fun getSelectedItems(): MutableList<T> = selectedItems

    /**
     * Compares the checked count with the number of shown items: 3 checked out of 3 gives true.
     * With no tracker, null never equals the size, so the result is false.
     */
    fun isAllChecked(): Boolean =
        selectionTracker?.selection?.size() == getSelectedItems().size

    open fun getCheckedItems(): List<T> =
        selectionTracker?.selection?.toMutableList() ?: emptyList()

    override fun clearSelection() {
        selectionTracker?.clearSelection()
    }

    fun syncSelection(forcedUpdate: Boolean) {
        // Throws IllegalStateException unless the fragment is in MULTIPLE mode.
        check(choiceMode == ChoiceMode.MULTIPLE)
        selectionTracker?.setItemsSelected(selectedItems, forcedUpdate)
    }

    override fun setChoiceMode(choiceMode: ChoiceMode) {
        // The field is set before the branches run, so callbacks fired from clearSelection already
        // see the new mode.
        this.choiceMode = choiceMode
        when (choiceMode) {
            ChoiceMode.NONE -> {
                selectionTracker?.clearSelection()
                // Swipe-to-refresh is turned off during selection and turned back on only if
                // swiping is enabled at all.
                if (isSwipeEnabled) {
                    refreshIndicator.isEnabled = true
                }
                onSelectionEnded()
                refreshOptionsMenu()
            }
            ChoiceMode.MULTIPLE -> {
                if (isSwipeEnabled) {
                    refreshIndicator.isEnabled = false
                }
                val newTitle = getString(
                    R.string.pp_common_checked_items_title,
                    getCheckedItemCount()
                )
                setToolbarTitle(newTitle)
                refreshOptionsMenu()
            }
            else -> throw IllegalStateException()
        }
    }

    override fun setItemChecked(item: T, isChecked: Boolean) {
        check(choiceMode == ChoiceMode.MULTIPLE)
        selectionTracker?.setItemsSelected(listOf(item), isChecked)
    }

    override fun isItemChecked(item: T): Boolean =
        selectionTracker?.isSelected(item) ?: false

    override fun onBackPressed(): Boolean {
        // In selection mode, Back leaves the mode and is consumed. Otherwise the parent class
        // handles it.
        if (getChoiceMode() == ChoiceMode.MULTIPLE) {
            setChoiceMode(ChoiceMode.NONE)
            clearSelection()
            return true
        }
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Logger.d(getLogTag(),
            "onResume: choice mode ${getChoiceMode()}"
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the checked keys so they can be restored when the view is rebuilt in
        // onViewCreated.
        selectionTracker?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshIndicator.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                this@MultipleSelectionFragment.onRefresh()
            }
        }
        )
        emptyLayout.setOnEmptyListener(object : EmptyLayout.OnEmptyListener {
            override fun onAction(action: Int) {
                this@MultipleSelectionFragment.onEmptyAction(action)
            }
        }
        )
        // Order matters here: adapter first, then the tracker, then the restore. Restoring can
        // fire onSelectionRestored, which leads to the normal change handling.
        setAdapter(createAdapter())
        selectionTracker = createSelectionTracker()
        selectionTracker?.onRestoreInstanceState(savedInstanceState)
    }

    override fun setItems(items: List<T>) {
        // Clears and refills the existing list rather than replacing it, so the key provider keeps
        // seeing current data.
        selectedItems.clear()
        selectedItems.addAll(items)
        onItemsChanged(items)
    }

    abstract fun getItemClass(): Class<T>

    abstract fun onRefresh()

    abstract fun onEmptyAction(action: Int)

    abstract fun onSelectionEnded()

    abstract fun onItemsChanged(items: List<T>)

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    open fun confirmDelete() {
        // The checked items are captured now. Confirming later deletes this captured list, even if
        // the selection changes while the dialog is open.
        val items = getCheckedItems()
        if (items.isEmpty()) {
            showToast(R.string.pp_common_no_checked_items)
            return
        }
        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.pp_common_delete_dialog_title)
        builder.setMessage(R.string.pp_common_delete_dialog_message)
        builder.setPositiveButton(R.string.pp_common_positive) { dialog, which ->
            deleteItems(items)
        }
        builder.setDismissButton(R.string.pp_common_negative)
        val dialog = builder.create()
        dialog.show()
        // The buttons are recolored after show because an AlertDialog's buttons are only available
        // once it is shown.
        val color = PhotosApp.getInstance().getThemeHelper().getAccentColor()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(color)
    }

    abstract fun deleteItems(items: List<T>)

}
