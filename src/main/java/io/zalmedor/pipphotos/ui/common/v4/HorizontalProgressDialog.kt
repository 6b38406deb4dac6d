/*
 * Shows a progress bar with percent and count labels. The bar and labels start from the
 * newInstance arguments, and callers then move them forward through setMaxProgress and
 * setProgress, both of which recompute the labels in updateProgressText. The single button and the
 * back key both end in cancelAndDismiss, which notifies the target fragment, if one is set, and
 * then dismisses.
 */
package io.zalmedor.pipphotos.ui.common.v4

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.zalmedor.pipphotos.PhotosApp
import io.zalmedor.pipphotos.R

class HorizontalProgressDialog : DialogFragment() {

    companion object {

        const val EXTRA_TITLE = "v4.progress.dialog.extra.TITLE"
        const val EXTRA_PROGRESS = "v4.progress.dialog.extra.PROGRESS"
        const val EXTRA_MAX = "v4.progress.dialog.extra.MAX"
        const val EXTRA_CANCEL = "v4.progress.dialog.extra.CANCEL"

        fun newInstance(
            title: CharSequence,
            progress: Int,
            max: Int
        ): HorizontalProgressDialog {
            val fragment = HorizontalProgressDialog()
            val args = Bundle()
            args.putCharSequence(EXTRA_TITLE, title)
            args.putInt(EXTRA_PROGRESS, progress)
            args.putInt(EXTRA_MAX, max)
            fragment.arguments = args
            return fragment
        }

    }

    private var progressBar: ProgressBar? = null
    private var percentText: TextView? = null
    private var progressText: TextView? = null

    fun setMaxProgress(max: Int) {
        // A max of zero or less fails the check with IllegalStateException; this also keeps the
        // divisor in the percent calculation positive.
        check(max > 0)
        progressBar?.max = max
        updateProgressText(
            progressBar?.progress ?: 0,
            max
        )
    }

    fun setProgress(progress: Int) {
        // Calls made while the fragment is not added are ignored; negative progress fails the
        // check.
        if (!isAdded) return
        check(progress >= 0)
        progressBar?.progress = progress
        updateProgressText(progress, progressBar?.max ?: 100)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context!!, R.layout.fragment_horizontal_progress_dialog, null)
        progressBar = view.findViewById(R.id.progressBar)
        percentText = view.findViewById(R.id.text_percent)
        progressText = view.findViewById(R.id.text_progress)

        val title = arguments?.getCharSequence(EXTRA_TITLE)
        // Max is set before progress because ProgressBar clamps progress to its current max. For
        // example, with progress 150 and max 200, setting progress first would clamp it to the
        // default max of 100. Arguments without EXTRA_MAX give 0, which setMaxProgress rejects.
        setMaxProgress(arguments?.getInt(EXTRA_MAX) ?: 0)
        setProgress(arguments?.getInt(EXTRA_PROGRESS) ?: 0)

        val builder = MaterialAlertDialogBuilder(requireContext())
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title!!)
        }

        // The only button is the positive one, labelled with the negative string, and it cancels
        // rather than confirms.
        builder.setView(view).setPositiveButton(R.string.pp_common_negative) { _, _ ->
            cancelAndDismiss()
        }

        val dialog = builder.create()
        // AlertDialog creates its buttons only when shown, so show must come before the getButton
        // recoloring.
        dialog.show()
        val accentColor = PhotosApp.instance.styler().accentColor()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(accentColor)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Back is consumed and routed through cancelAndDismiss so the target fragment hears of it;
        // other keys return false and keep default handling.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            val handled = keyCode == KeyEvent.KEYCODE_BACK
            if (handled) {
                cancelAndDismiss()
            }
            handled
        }
    }

    /**
     * Reports the cancellation to the target fragment, if any, and closes the dialog.
     */
    private fun cancelAndDismiss() {
        targetFragment?.let {
            val intent = Intent().apply {
                putExtra(EXTRA_CANCEL, true)
            }
            // The result code is RESULT_OK even for a cancel, so the receiver must check
            // EXTRA_CANCEL to tell them apart.
            it.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
        dismiss()
    }

    private fun updateProgressText(current: Int, max: Int) {
        // The percent is truncated: current 7 and max 9 give 700f / 9 = 77.8, shown as 77.
        percentText?.text = getString(
            R.string.pp_common_deleting_percent,
            ((current * 100).toFloat() / max).toInt()
        )
        progressText?.text = getString(
            R.string.pp_common_deleting_progress,
            current,
            max
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
