/*
 * On cancel, passes false to the pending dismiss callback held by ActionModeHost, if there is one,
 * and then clears it so a later cancel cannot call it again.
 */
package ui.dialog.permission;

import android.content.DialogInterface;

import app.base.ActionModeHost;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

final class DismissListener implements DialogInterface.OnCancelListener {
    public static final DismissListener INSTANCE = new DismissListener();

    public final void onCancel(DialogInterface dialogInterface) {
        Function1<Boolean, Unit> dismissCallback = ActionModeHost.dismissCallback.get();

        if (dismissCallback != null) {
            Unit invoke = dismissCallback.invoke(false);
        }

        ActionModeHost.dismissCallback.set(null);
    }
}
