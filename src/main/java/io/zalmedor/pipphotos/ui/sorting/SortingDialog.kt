/*
 * Shows a dialog of radio buttons for picking a sort field and an ascending or descending order,
 * all encoded as one Int of bit flags. newInstance packs the current sorting and the allowed
 * fields into arguments. onCreateDialog reads them, preselects the matching buttons and hides the
 * fields that are not offered. On the positive button it encodes the choice back into an Int. The
 * result goes straight to the target fragment's onActivityResult under the extra.CURR_SORTING key,
 * so without a target fragment the choice is dropped.
 */
package io.zalmedor.pipphotos.ui.sorting

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.photos.core.data.SortingOptions
import app.photos.core.util.setNegativeButton
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R

/**
 * `SortingDialog` lets user choose sorting options.
 */
class SortingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both values are put there by newInstance; building the dialog any other way makes these
        // !! throw.
        val currSorting = arguments!!.getInt(EXTRA_CURR_SORTING)
        val sortBys = arguments!!.getIntArray(EXTRA_SORT_BYS)!!

        val view = View.inflate(context!!, R.layout.fragment_sorting_dialog, null)
        val sortBysGroup = view.findViewById<RadioGroup>(R.id.rg_sort_bys)
        val ordersGroup = view.findViewById<RadioGroup>(R.id.rg_sort_order)

        // A currSorting that matches none of the four field predicates throws instead of leaving
        // the group with nothing checked.
        val sortByCheckId = when {
            SortingOptions.isSortByName(currSorting) -> R.id.rb_sort_by_name
            SortingOptions.isSortByPath(currSorting) -> R.id.rb_sort_by_path
            SortingOptions.isSortByDateModified(currSorting) -> R.id.rb_sort_by_date_modified
            SortingOptions.isSortBySize(currSorting) -> R.id.rb_sort_by_size
            else -> throw IllegalStateException("Invalid sort by: ${currSorting}")
        }

        sortBysGroup.check(sortByCheckId)
        ordersGroup.check(
                if (SortingOptions.isSortDescending(currSorting)) R.id.rb_sort_desc
                else R.id.rb_sort_asc
        )

        // Hide the options that are not offered
        sortByValues
                .filter { !sortBys.contains(it) }
                .map { sortBy ->
                    when (sortBy) {
                        // This mapping must mirror the one in the positive-button handler; for
                        // example, sortBys [1, 2] hides path (32) and size (4).
                        1  -> R.id.rb_sort_by_name
                        32 -> R.id.rb_sort_by_path
                        2  -> R.id.rb_sort_by_date_modified
                        4  -> R.id.rb_sort_by_size
                        else -> throw IllegalStateException("Invalid sort by: $sortBy")
                    }
                }
                .forEach {
                    view.findViewById<RadioButton>(it).visibility = View.GONE
                }

        val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.pp_sort_title)
                .setView(view)
                .setPositiveButton(R.string.pp_common_positive) { di, _ ->
                    targetFragment?.run {
                        // Qualified because inside run the receiver is the target fragment, whose
                        // own targetRequestCode would be read otherwise.
                        val reqCode = this@SortingDialog.targetRequestCode
                        val intent = Intent()

                        var checkedSortBy = when (sortBysGroup.checkedRadioButtonId) {
                            R.id.rb_sort_by_name          -> 1
                            R.id.rb_sort_by_path          -> 32
                            R.id.rb_sort_by_date_modified -> 2
                            R.id.rb_sort_by_size          -> 4
                            else -> throw IllegalStateException(
                                    "Invalid checked sort by id ${sortBysGroup.checkedRadioButtonId}"
                            )
                        }

                        // Example: size with descending gives 4 or 0x400 = 0x404 (1028); with
                        // ascending the value stays 4.
                        if (ordersGroup.checkedRadioButtonId == R.id.rb_sort_desc) {
                            // Descending order flag
                            checkedSortBy = checkedSortBy.or(0x400)
                        }
                        intent.putExtra("extra.CURR_SORTING", checkedSortBy)
                        // The call is made directly on the target fragment, so the result is
                        // handled synchronously inside the click handler.
                        onActivityResult(reqCode, Activity.RESULT_OK, intent)
                    }
                }.apply { setNegativeButton(R.string.pp_common_negative) }
                .create()

        // show() comes before getButton because AlertDialog creates its buttons only once the
        // dialog is created and shown.
        dialog.show()

        val actionColor = PhotosApp.assembler().theme.colorAccent

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(actionColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(actionColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(actionColor)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val EXTRA_CURR_SORTING = "sorting.extra.CURR_SORTING"
        private const val EXTRA_SORT_BYS = "sorting.extra.SORT_BYS"

        // Sort-by flags: name, path, date modified, size
        private val sortByValues = arrayOf(1, 32, 2, 4)

        /**
         * sortBys limits which fields are visible; currSorting must encode one of the four fields,
         * or onCreateDialog throws.
         */
        fun newInstance(currSorting: Int, sortBys: Array<Int>): SortingDialog {
            val dialog = SortingDialog()
            dialog.arguments = Bundle().apply {
                putInt(EXTRA_CURR_SORTING, currSorting)
                // Converted to IntArray because Bundle stores primitive int arrays, not
                // Array<Int>.
                putIntArray(EXTRA_SORT_BYS, sortBys.toIntArray())
            }
            return dialog
        }
    }

}
