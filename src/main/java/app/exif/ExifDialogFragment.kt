/*
 * Shows a read-only list of labelled values in a scrollable dialog with one positive button.
 * newInstance packs a title and a list of (string resource id, value) pairs into the fragment
 * arguments, and onCreateDialog reads them back to build one table row per pair. The dialog is
 * shown inside onCreateDialog so its buttons exist and can be tinted with the theme color before
 * it is returned.
 */
package app.exif

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import ui.pagers.BaseDialogFragment

class ExifDialogFragment : BaseDialogFragment() {

    companion object {
        private const val EXTRA_TITLE = "exif.extra.TITLE"
        private const val EXTRA_ATTRIBUTES = "exif.extra.ATTRIBUTES"

        /**
         * The pair list goes into the arguments as a Serializable, so it survives fragment
         * recreation; each pair's first value must be a string resource id because onCreateDialog
         * passes it to getString.
         */
        fun newInstance(title: String, attributes: ArrayList<Pair<Int, String?>>) = ExifDialogFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_TITLE, title)
                putSerializable(EXTRA_ATTRIBUTES, attributes)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val tableView = TableLayout(context).apply {
            // Column 1 holds the values; making it shrinkable lets long values wrap instead of
            // widening the table past the dialog.
            setColumnShrinkable(1, true)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.spacing_16)
            setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0)
        }

        val inflater = LayoutInflater.from(context)
        val attributes = requireArguments().getSerializable(EXTRA_ATTRIBUTES) as ArrayList<Pair<Int, String?>>
        attributes.forEach {
            val rowView = inflater.inflate(R.layout.table_row_exif, null)
            rowView.findViewById<TextView>(R.id.row_exif_key).text = getString(it.first)
            // A null value is shown as "-" so the row is never blank.
            rowView.findViewById<TextView>(R.id.row_exif_value).text = it.second ?: "-"
            val rowParams = TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rowParams.topMargin = resources.getDimensionPixelOffset(R.dimen.table_row_margin_top)
            tableView.addView(rowView, rowParams)
        }

        val scrollView = ScrollView(context)
        scrollView.addView(tableView)

        val builder = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(requireArguments().getString(EXTRA_TITLE)!!)
            setView(scrollView)
            setPositiveButton(R.string.pp_common_positive, null)
        }

        val dialog = builder.create()

        // AlertDialog creates its button views when it is first shown, so show() must come before
        // getButton, or getButton would return null.
        dialog.show()

        val colorStateList = PhotosApp.getInstance().themeHelper.tintStateList

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorStateList)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorStateList)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(colorStateList)

        return dialog
    }
}
