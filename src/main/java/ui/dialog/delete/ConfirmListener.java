/*
 * Positive-button handler for the cloud-files delete dialog. It stores the inverse of the checkbox
 * as whether the dialog should appear again, then runs the caller's callback.
 */
package ui.dialog.delete;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.account.PropertiesRepository;
import app.ui.binding.DeleteCloudFilesStrategyBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class ConfirmListener implements DialogInterface.OnClickListener {
    private final DeleteCloudFilesStrategyBinding binding;
    private final PropertiesRepository propertiesRepository;

    private final Function0<Unit> callback;

    ConfirmListener(DeleteCloudFilesStrategyBinding binding, PropertiesRepository propertiesRepository, Function0<Unit> callback) {
        this.binding = binding;
        this.propertiesRepository = propertiesRepository;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PropertiesRepository repository = this.propertiesRepository;
        CheckBox checkBox = this.binding.checkBox;
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "binding.checkBox");
        // A checked box means "don't ask again": it stores false, so DeleteCloudFilesDialog skips
        // straight to the callback next time.
        repository.setDeleteStrategyVisible(!checkBox.isChecked());
        // The callback runs only after the preference has been saved.
        callback.invoke();
    }
}
