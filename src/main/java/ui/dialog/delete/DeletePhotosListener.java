/*
 * Positive-button handler for the photo delete dialog. It turns the checked radio button into a
 * DeleteMode and saves it, saves whether to show the dialog again, then runs the caller's
 * callback.
 */
package ui.dialog.delete;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import app.account.PropertiesRepository;
import app.account.DeleteMode;
import app.ui.binding.DeletePhotosStrategyBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class DeletePhotosListener implements DialogInterface.OnClickListener {

    private final DeletePhotosStrategyBinding binding;
    private final PropertiesRepository propertiesRepository;

    private final Function0<Unit> callback;

    DeletePhotosListener(
            DeletePhotosStrategyBinding binding, PropertiesRepository propertiesRepository, Function0<Unit> callback) {
        this.binding = binding;
        this.propertiesRepository = propertiesRepository;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DeleteMode mode;
        RadioButton recycleBinRadio = this.binding.recycleBinRadio;
        Intrinsics.checkNotNullExpressionValue(recycleBinRadio, "binding.recycleBinRadio");
        // recycleBinRadio is tested first, so it wins if both report checked. If neither is
        // checked, the click throws IllegalStateException and nothing is saved.
        if (recycleBinRadio.isChecked()) {
            mode = DeleteMode.RECYCLE_BIN;
        } else {
            RadioButton deleteRadio = this.binding.deleteRadio;
            Intrinsics.checkNotNullExpressionValue(deleteRadio, "binding.deleteRadio");
            if (deleteRadio.isChecked()) {
                mode = DeleteMode.DELETE_DIRECTLY;
            } else {
                throw new IllegalStateException(("No such condition").toString());
            }
        }

        propertiesRepository.setDeleteStrategy(mode);
        PropertiesRepository repository = propertiesRepository;
        CheckBox checkBox = binding.checkBox;
        Intrinsics.checkNotNullExpressionValue(checkBox, "binding.checkBox");
        // A checked box stores false, so DeletePhotosDialog skips the prompt and calls back
        // directly on later deletes.
        repository.setDeleteStrategyVisible(!checkBox.isChecked());
        // The callback runs only after both settings have been written.
        callback.invoke();
    }
}
