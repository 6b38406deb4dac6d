/*
 * Asks the user to confirm deleting cloud files, or runs the callback at once when the stored
 * preference says the prompt is hidden. When the prompt is shown, it inflates a layout with a
 * checkbox and tints the checkbox and the buttons with the app theme. The positive button goes to
 * ConfirmListener, which saves the checkbox and then calls back. The negative button has no
 * listener, so the callback does not run.
 */
package ui.dialog.delete;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.theme.ThemeStyler;
import app.media.AppContainer;
import app.account.PropertiesRepository;
import app.ui.binding.DeleteCloudFilesStrategyBinding;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteCloudFilesDialog {
    public DeleteCloudFilesDialog(
            Activity activity, Function0<Unit> callback
    ) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        final PropertiesRepository propertiesRepository = AppContainer
                .INSTANCE
                .getPropertiesRepository(activity);

        if (propertiesRepository.isDeleteStrategyVisible()) {
            DeleteCloudFilesStrategyBinding binding = DeleteCloudFilesStrategyBinding
                    .inflate(activity.getLayoutInflater());

            ThemeStyler themeHelper = PhotosApp.Companion.getInstance().getThemeHelper();

            CheckBox checkBox = binding.checkBox;
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "binding.checkBox");
            themeHelper.applyCompoundButtonTint(checkBox);

            // This branch runs only when visibility is true, so the box always starts unchecked.
            checkBox.setChecked(!propertiesRepository.isDeleteStrategyVisible());

            AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.pp_common_delete_dialog_title)
                    .setView(binding.getRoot())
                    .setPositiveButton(
                            R.string.pp_common_positive, new ConfirmListener(
                                    binding, propertiesRepository, callback))
                    .setNegativeButton(
                            R.string.pp_common_negative, null)
                    .create();

            // The buttons are looked up after show, once the dialog's views exist.
            dialog.show();

            ColorStateList colorList = PhotosApp.Companion
                    .getInstance()
                    .getThemeHelper()
                    .getTintStateList();

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorList);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorList);
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(colorList);
        } else {
            // Prompt hidden: the callback runs immediately with no dialog.
            callback.invoke();
        }
    }
}
