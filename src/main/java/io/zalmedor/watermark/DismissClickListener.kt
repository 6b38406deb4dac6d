/*
 * Stateless dialog button handler that dismisses the dialog for any button.
 */
package io.zalmedor.watermark

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
