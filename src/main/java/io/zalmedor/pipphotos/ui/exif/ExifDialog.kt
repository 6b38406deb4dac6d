/*
 * Shows EXIF attributes as a scrollable two-column table of names and values inside a Material
 * alert dialog. newInstance packs a title and a list of string-resource-id and value pairs into
 * the arguments. onCreateDialog reads them back, inflates one table row per pair in list order,
 * and wraps the table in a ScrollView so long lists fit. After showing the dialog it tints the
 * buttons with the theme's accent color.
 */
package io.zalmedor.pipphotos.ui.exif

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
import io.zalmedor.pipphotos.ui.common.BaseDialogFragment

/**
 * Exif dialog.
 */
class ExifDialog : BaseDialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val table = TableLayout(this.context)
        // Column 1 holds the values and is made shrinkable so long values wrap instead of widening
        // the row past the table.
        table.setColumnShrinkable(1, true)
        table.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = resources.getDimensionPixelOffset(R.dimen.spacing_16)
        table.setPaddingRelative(padding, 0, padding, 0)

        val inflater = LayoutInflater.from(this.context)
        // Each pair's first element is a string resource id for the label and its second is the
        // value. A null value is shown as "-".
        val attributes = arguments!!.getSerializable(EXTRA_ATTRIBUTES) as ArrayList<Pair<Int, String?>>
        for (attr in attributes) {
            // Inflated without a parent and then added to the table explicitly.
            val row = inflater.inflate(R.layout.table_row_exif, null)
            val key = row.findViewById<TextView>(R.id.row_exif_key)
            key.text = this.getString(attr.first)
            val value = row.findViewById<TextView>(R.id.row_exif_value)
            value.text = attr.second ?: "-"
            table.addView(row)
        }
        val scrollView = ScrollView(this.context)
        scrollView.addView(table)

        val builder = MaterialAlertDialogBuilder(this.requireContext())
        val title = this.arguments!!.getString(EXTRA_TITLE)!!
        builder.setTitle(title)

        builder.setView(scrollView)

        // With a null listener the positive button only dismisses the dialog.
        builder.setPositiveButton(R.string.pp_common_positive, null)

        val dialog = builder.create()
        // AlertDialog creates its buttons when shown, so show must come before the getButton
        // calls.
        dialog.show()

        val color = PhotosApp.instance().themeSettings().accentColor()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)

        return dialog
    }

    companion object {

        private const val EXTRA_TITLE = "exif.extra.TITLE"

        private const val EXTRA_ATTRIBUTES = "exif.extra.ATTRIBUTES"

        fun newInstance(title: String, attributes: ArrayList<Pair<Int, String>>) = ExifDialog().apply {
            arguments = Bundle().apply {
                putString(EXTRA_TITLE, title)
                // The list goes into the Bundle as a Serializable, which works because both
                // ArrayList and Kotlin's Pair are Serializable.
                putSerializable(EXTRA_ATTRIBUTES, attributes)
            }
        }

    }

}
