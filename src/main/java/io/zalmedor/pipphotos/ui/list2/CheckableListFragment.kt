/*
 * Adds check tracking to the grid list: MULTIPLE mode allows any set of checked positions, and any
 * other mode except NONE allows at most one. Checks are kept in a SparseBooleanArray keyed by
 * adapter position, along with a running count. Any change to the checked set triggers a full
 * adapter refresh so rows can redraw. Mode, checks and count are saved to the instance state
 * bundle and read back in onCreate.
 */
package io.zalmedor.pipphotos.ui.list2

import android.os.Bundle
import android.util.SparseBooleanArray
import app.gallery.core.ui.list.CheckStatesState
import app.gallery.core.ui.list.ChoiceMode
import app.gallery.core.ui.list.ListPresenter
import app.gallery.core.ui.list.ListView

abstract class CheckableListFragment<V, P> : GridFragment<V, P>(), ListView
        where P : ListPresenter<V>, V : ListView {

    private var choiceMode = ChoiceMode.NONE

    // Created lazily by setChoiceMode and kept after a switch back to NONE, which is why the
    // readers also test the mode.
    private var checkStates: SparseBooleanArray? = null
    private var checkedItemCount: Int = 0

    override fun configureViews() {
        super.configureViews()
        styler.applyTo(refreshIndicator)
    }

    fun clearCheckStates() {
        if (checkStates != null) {
            checkStates!!.clear()
        }
        checkedItemCount = 0
        if (recyclerView.adapter != null) {
            recyclerView.adapter!!.notifyDataSetChanged()
        }
    }

    fun getCheckedItemCount(): Int {
        return checkedItemCount
    }

    fun getCheckedStates(): SparseBooleanArray? {
        // In NONE mode callers get null, even if an array from an earlier mode still exists.
        return if (choiceMode == ChoiceMode.NONE) null else checkStates
    }

    open fun getChoiceMode(): ChoiceMode {
        return choiceMode
    }

    open fun setItemChecked(position: Int, value: Boolean) {
        if (choiceMode == ChoiceMode.NONE) {
            return
        }

        // Records whether the visible check state changed, so a call that changes nothing skips
        // the adapter refresh.
        var dataSetChanged = false

        if (choiceMode == ChoiceMode.MULTIPLE) {
            val oldValue = checkStates!!.get(position)
            checkStates!!.put(position, value)
            // The count moves only when the stored value flips: checking position 2 twice leaves
            // the count at 1, not 2.
            dataSetChanged = oldValue != value
            if (dataSetChanged) {
                if (value) {
                    checkedItemCount++
                } else {
                    checkedItemCount--
                }
            }
        } else {
            // Computed before the array is cleared, because clearing would change what
            // isItemChecked reports.
            dataSetChanged = isItemChecked(position) != value
            // Checking any row, or unchecking the row that is checked, drops the earlier check.
            // Example: with 3 checked, setItemChecked(5, true) clears 3, stores 5 and sets the
            // count to 1. With 3 checked, setItemChecked(7, false) changes nothing and triggers no
            // refresh.
            if (value || isItemChecked(position)) {
                checkStates!!.clear()
            }

            if (value) {
                checkStates!!.put(position, true)
                checkedItemCount = 1
            } else if (checkStates!!.size() == 0 || !checkStates!!.valueAt(0)) {
                checkedItemCount = 0
            }
        }

        if (dataSetChanged) {
            if (recyclerView.adapter != null) {
                recyclerView.adapter!!.notifyDataSetChanged()
            }
        }
    }

    open fun setChoiceMode(choiceMode: ChoiceMode) {
        this.choiceMode = choiceMode
        if (this.choiceMode != ChoiceMode.NONE && this.checkStates == null) {
            this.checkStates = SparseBooleanArray(0)
        }

        // Any mode change, even to the same mode, wipes all checks and refreshes the adapter.
        clearCheckStates()
    }

    open fun isItemChecked(position: Int): Boolean {
        return choiceMode != ChoiceMode.NONE && checkStates != null && checkStates!!.get(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start keeps the defaults: NONE mode, no array and a count of zero.
        if (savedInstanceState == null) {
            return
        }

        val saved = savedInstanceState.getString(CHOICE_MODE)
        choiceMode = ChoiceMode.valueOf(saved!!)
        val states = savedInstanceState.getParcelable<CheckStatesState>(CHECK_STATES)
        checkStates = if (states == null) null else states.states
        checkedItemCount = savedInstanceState.getInt(CHECKED_ITEM_COUNT, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CHOICE_MODE, choiceMode.name)
        outState.putParcelable(CHECK_STATES, CheckStatesState(checkStates))
        outState.putInt(CHECKED_ITEM_COUNT, checkedItemCount)
    }

    companion object {
        private const val CHOICE_MODE = "list.key.CHOICE_MODE"
        private const val CHECK_STATES = "list.key.CHECK_STATES"
        private const val CHECKED_ITEM_COUNT = "list.key.CHECKED_ITEM_COUNT"
    }
}
