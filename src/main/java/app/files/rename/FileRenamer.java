/*
 * Handles renaming one file from an activity. showRenameDialog opens a RenameDialog prefilled with
 * the file's current name, and on confirm builds the target path in the same parent directory from
 * the typed text. If a file already exists at that path it shows an error toast and stops.
 * Otherwise it hands the old and new paths, together with the caller's callback, to
 * CopyMoveFragment.showRename. The nested handler classes read the activity and file entity
 * through the two static accessors.
 */
package app.files.rename;

import androidx.appcompat.app.AlertDialog;

import app.account.FileEntity;
import app.activity2.ActivityExtensionsKt;
import app.copymove.CopyMoveFragment;
import app.theme.FileSizeCalculator;

import androidx.fragment.app.FragmentActivity;

import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class FileRenamer {
  public final FragmentActivity activity;

  public final FileEntity fileEntity;

  public FileRenamer(FragmentActivity activity, FileEntity fileEntity, String tag, int code) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(fileEntity, "fileEntity");
    Intrinsics.checkNotNullParameter(tag, "tag");
    this.activity = activity;
    this.fileEntity = fileEntity;
  }

  /**
   * Static accessors that the nested handler classes use to read the activity and the file entity.
   */
  public static final /* synthetic */ FragmentActivity access$getActivity$p(FileRenamer $this) {
    return $this.activity;
  }

  public static final /* synthetic */ FileEntity access$getFileEntity$p(FileRenamer $this) {
    return $this.fileEntity;
  }

  /**
   * callback is not called when the new name clashes with an existing file; otherwise it is passed
   * to showRename, which decides when it runs.
   */
  public final void showRenameDialog(final Function0<Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    // Function1 that show calls with the dialog; its only job is to install the confirm handler.
    final class DialogSetup extends Lambda implements Function1 {
      public DialogSetup() {
        super(1);
      }

      @Override
      public Object invoke(Object o1) {
        configure((RenameDialog) o1);
        return Unit.INSTANCE;
      }

      public final void configure(RenameDialog receiver$0) {
        Intrinsics.checkNotNullParameter(receiver$0, "$receiver");
        // Function2 that receives the dialog and the text the user typed.
        final class ConfirmHandler extends Lambda implements Function2 {
          public ConfirmHandler() {
            super(2);
          }

          public final void onConfirm(AlertDialog receiver$0, CharSequence input) {
            Intrinsics.checkNotNullParameter(receiver$0, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(input, "input");
            // The text is used as typed, through toString, with no trimming or checks here; e.g.
            // if getParentPath gives /sdcard/Pics for /sdcard/Pics/a.jpg and joinPath adds a
            // separator, the input b.jpg targets /sdcard/Pics/b.jpg.
            String path = FileSizeCalculator.INSTANCE.getParentPath(access$getFileEntity$p(FileRenamer.this).getPath());
            String newPath = FileSizeCalculator.INSTANCE.joinPath(path, input.toString());
            // Typing the unchanged name also ends here whenever the joined path equals the current
            // path, because that file exists.
            if (new File(newPath).exists()) {
              ActivityExtensionsKt.showToast(access$getActivity$p(FileRenamer.this), R.string.pp_error_rename_exists);
              return;
            }
            // Function0 that wraps the caller's callback so showRename can invoke it.
            final class CallbackRunner extends Lambda implements Function0 {
              public CallbackRunner() {
                super(0);
              }

              @Override
              public Object invoke() {
                runCallback();
                return Unit.INSTANCE;
              }

              public final void runCallback() {
                callback.invoke();
              }
            }
            // The callback is handed on and runs when showRename's rename invokes it, not when the
            // dialog closes.
            CopyMoveFragment.Companion.showRename(access$getActivity$p(FileRenamer.this), access$getFileEntity$p(FileRenamer.this).getPath(), newPath, new CallbackRunner());
          }

          @Override
          public Object invoke(Object o1, Object o2) {
            onConfirm((AlertDialog) o1, (CharSequence) o2);
            return Unit.INSTANCE;
          }
        }
        receiver$0.setOnConfirmListener(new ConfirmHandler());
      }
    }
    // The dialog is prefilled with the file's current name, and show runs DialogSetup on it to
    // install the confirm handler.
    new RenameDialog(activity, fileEntity.getName(), false)
        .show(new DialogSetup());
  }
}
