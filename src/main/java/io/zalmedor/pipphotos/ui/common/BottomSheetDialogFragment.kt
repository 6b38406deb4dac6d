/*
 * Dialog fragment whose dialog is a Material BottomSheetDialog built with the fragment's theme,
 * keeping the base class's logging and optional EventBus registration.
 */
package io.zalmedor.pipphotos.ui.common

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BottomSheetDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            context!!,
            theme
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
