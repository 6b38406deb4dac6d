/*
 * Shared no-op click handler for the negative button, so that button only closes the dialog.
 */
package ui.dialog.delete;

import android.content.DialogInterface;

final class DoNothingListener implements DialogInterface.OnClickListener {
    public static final DoNothingListener INSTANCE = new DoNothingListener();

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
