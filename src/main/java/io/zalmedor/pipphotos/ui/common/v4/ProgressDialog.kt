/*
 * Shows a dialog with a message and an optional title read from the newInstance arguments, and
 * adds no buttons. The boolean stored under EXTRA_CANCELED makes the dialog cancelable and
 * defaults to false. When it is false, outside touches do not cancel and BackKeyListener swallows
 * the back key, so the user cannot close the dialog either way.
 */
package io.zalmedor.pipphotos.ui.common.v4

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R
import photos.app.core.util.TextHelper

class ProgressDialog : DialogFragment() {

    companion object {

        const val EXTRA_TITLE = "v4.progress.dialog.key.TITLE"
        const val EXTRA_MESSAGE = "v4.progress.dialog.key.MESSAGE"
        const val EXTRA_CANCELED = "v4.progress.dialog.key.CANCELED"

        fun newInstance(
            title: CharSequence?,
            message: CharSequence?,
            canceled: Boolean = false
        ): ProgressDialog {
            val fragment = ProgressDialog()
            val args = Bundle()
            args.putCharSequence(EXTRA_TITLE, title)
            args.putCharSequence(EXTRA_MESSAGE, message)
            args.putBoolean(EXTRA_CANCELED, canceled)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Read from the arguments in onCreateDialog and checked again in onResume, which runs later,
     * to decide whether to install the key listener.
     */
    private var cancelable = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.fragment_progress_dialog, null)
        val progressMessage = view.findViewById<TextView>(R.id.progress_message)
        progressMessage.text = arguments?.getCharSequence(EXTRA_MESSAGE)

        val title = arguments?.getCharSequence(EXTRA_TITLE)
        cancelable = arguments?.getBoolean(EXTRA_CANCELED) ?: false

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(view)
        builder.setCancelable(cancelable)
        if (TextHelper.instance.isNotEmpty(title)) {
            builder.setTitle(title)
        }

        val dialog = builder.create()
        // AlertDialog buttons exist only after show, so getButton is called after it.
        dialog.show()
        val accentColor = PhotosApp.instance.styler().accentColor()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(accentColor)

        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        if (!cancelable) {
            // Installed in onResume, once the dialog exists. setCancelable(false) already blocks
            // cancelling with back, and this listener also keeps the key from reaching any other
            // handling.
            dialog!!.setOnKeyListener(BackKeyListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Consumes the back key so a non-cancelable dialog stays open.
     */
    object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returns true for both the press and the release of back, and false for every other
            // key, so those still get default handling.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }


}
