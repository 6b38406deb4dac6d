/*
 * Lets the user choose how photos are deleted, to the recycle bin or directly, or runs the
 * callback at once when the stored preference hides this choice. When the dialog is shown, the
 * radio group starts on the stored DeleteMode, and every compound button and dialog button gets
 * the app theme tint. The positive button passes the choice to DeletePhotosListener, which saves
 * it and then calls back. The negative button leaves the stored settings unchanged and does not
 * call back.
 */
package ui.dialog.delete;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.theme.ThemeStyler;
import app.media.AppContainer;
import app.account.PropertiesRepository;
import app.account.DeleteMode;
import app.ui.binding.DeletePhotosStrategyBinding;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DeletePhotosDialog {
    public DeletePhotosDialog(
            Activity activity, Function0<Unit> callback
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");

        PropertiesRepository propertiesRepository = AppContainer
                .INSTANCE
                .getPropertiesRepository(activity);

        if (propertiesRepository.isDeleteStrategyVisible()) {
            DeletePhotosStrategyBinding binding = DeletePhotosStrategyBinding.inflate(activity.getLayoutInflater());

            ThemeStyler themeHelper = PhotosApp.Companion.getInstance().getThemeHelper();

            RadioButton recycleBinRadio = binding.recycleBinRadio;
            Intrinsics.checkNotNullExpressionValue(recycleBinRadio, "binding.recycleBinRadio");
            themeHelper.applyCompoundButtonTint(recycleBinRadio);

            RadioButton deleteRadio = binding.deleteRadio;
            Intrinsics.checkNotNullExpressionValue(deleteRadio, "binding.deleteRadio");
            themeHelper.applyCompoundButtonTint(deleteRadio);

            CheckBox checkBox = binding.checkBox;
            Intrinsics.checkNotNullExpressionValue(checkBox, "binding.checkBox");
            themeHelper.applyCompoundButtonTint(checkBox);

            int checkedId;

            // The stored mode picks the preselected radio button; for example, RECYCLE_BIN checks
            // recycleBinRadio. A mode outside these two values throws
            // NoWhenBranchMatchedException.
            DeleteMode mode = propertiesRepository.getDeleteStrategy();

            switch (mode) {
                case RECYCLE_BIN:
                    checkedId = R.id.recycleBinRadio;
                    break;
                case DELETE_DIRECTLY:
                    checkedId = R.id.deleteRadio;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            binding.radioGroup.check(checkedId);

            CheckBox checkBox2 = binding.checkBox;
            Intrinsics.checkNotNullExpressionValue(checkBox2, "binding.checkBox");
            // This branch runs only when visibility is true, so the "don't ask again" box always
            // starts unchecked.
            checkBox2.setChecked(!propertiesRepository.isDeleteStrategyVisible());

            // The negative listener does nothing itself; the dialog closes after the click, and
            // the callback is not invoked.
            AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.pp_common_delete_dialog_title)
                    .setView(binding.getRoot())
                    .setPositiveButton(
                            R.string.pp_common_positive, new DeletePhotosListener(
                                    binding, propertiesRepository, callback))
                    .setNegativeButton(
                            R.string.pp_common_negative, DoNothingListener.INSTANCE)
                    .create();

            dialog.show();

            ColorStateList colorList = PhotosApp.Companion
                    .getInstance()
                    .getThemeHelper()
                    .getTintStateList();

            // Button colours are applied after show, once the dialog's button views exist.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorList);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorList);
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(colorList);
        } else {
            // Choice hidden: the callback runs immediately with no prompt.
            callback.invoke();
        }
    }
}
