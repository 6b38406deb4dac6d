/*
 * Adds dialog helpers: buttons on a MaterialAlertDialogBuilder with no click listener, and a
 * folder picker that opens LocalFolderPickerDialog. The picker starts at the last folder stored in
 * the host's PropertiesRepository if that folder still exists, and otherwise at external storage.
 * On selection it stores the new path, then hands the File to the caller. The Fragment overload
 * forwards to the Activity version.
 */
package app.activity2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.PropertiesRepository;
import app.base.ActionModeHost;
import ui.local.folderpicker.LocalFolderPickerDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

public final class DialogExtensionsKt {
    /**
     * Adds a negative button labelled by the string resource with a null listener, so a click only
     * lets the dialog close itself. The builder is returned for chaining.
     */
    @NotNull
    public static final MaterialAlertDialogBuilder negativeButton(@NotNull MaterialAlertDialogBuilder $this$setNegativeButton, @StringRes int textId){
        Intrinsics.checkParameterIsNotNull($this$setNegativeButton, "$this$setNegativeButton");
        MaterialAlertDialogBuilder setNegativeButton = $this$setNegativeButton.setNegativeButton(textId, (DialogInterface.OnClickListener) null);
        Intrinsics.checkExpressionValueIsNotNull(setNegativeButton, "setNegativeButton(textId, null)");
        return setNegativeButton;


    }

    /**
     * Same as negativeButton, but for the positive button.
     */
    @NotNull
    public static final MaterialAlertDialogBuilder positiveButton(@NotNull MaterialAlertDialogBuilder $this$setPositiveButton, @StringRes int textId){
        Intrinsics.checkParameterIsNotNull($this$setPositiveButton, "$this$setPositiveButton");
        MaterialAlertDialogBuilder setPositiveButton = $this$setPositiveButton.setPositiveButton(textId, (DialogInterface.OnClickListener) null);
        Intrinsics.checkExpressionValueIsNotNull(setPositiveButton, "setPositiveButton(textId, null)");
        return setPositiveButton;
    }

    public static final void folderChooser(@NotNull Activity $this$folderChooser, @NotNull final Function1<? super File, Unit> callback){
        Intrinsics.checkParameterIsNotNull($this$folderChooser, "$this$folderChooser");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Holds the repository in a shared reference so the selection callback below reads the
        // same instance. It stays null unless the activity is an ActionModeHost, and then the last
        // folder is neither read nor saved.
        final Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = null;
        if (($this$folderChooser instanceof ActionModeHost)) {
            objectRef.element = ((ActionModeHost) $this$folderChooser).getPropertiesRepository();
        }
        File storageCard = Environment.getExternalStorageDirectory();
        PropertiesRepository propertiesRepository = (PropertiesRepository) objectRef.element;
        String lastLocalFolder = propertiesRepository != null ? propertiesRepository.getLastLocalFolder() : null;
        // Example: a stored path whose folder was deleted fails exists(), so the picker falls back
        // to external storage.
        if (lastLocalFolder != null) {
            File lastFolder = new File(lastLocalFolder);
            if (lastFolder.exists() && lastFolder.isDirectory()) {
                storageCard = lastFolder;
            }
        }
        // Adapts the picker's one-argument callback: it records the chosen folder's absolute path
        // as the next starting point, then passes the File to the caller's callback.
        final class FolderCallback extends Lambda implements Function1 {
            public FolderCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object selected) {
                this.onFolderSelected((File) selected);
                return Unit.INSTANCE;
            }

            public final void onFolderSelected(@NotNull File file) {
                Intrinsics.checkParameterIsNotNull(file, "file");
                PropertiesRepository propertiesRepository = (PropertiesRepository) objectRef.element;
                if (propertiesRepository != null) {
                    propertiesRepository.setLastLocalFolder(file.getAbsolutePath());
                }
                callback.invoke(file);
            }

        }

        FolderCallback folderPickerCallback = new FolderCallback();
        new LocalFolderPickerDialog($this$folderChooser, storageCard).show(folderPickerCallback);
    }

    public static final void folderChooser(@NotNull Fragment fragment, @NotNull Function1<? super File, Unit> callback){
        Intrinsics.checkParameterIsNotNull(fragment, "$this$folderChooser");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // requireActivity throws if the fragment is not attached, so call this only while it is
        // attached.
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        folderChooser(requireActivity, callback);
    }

}
