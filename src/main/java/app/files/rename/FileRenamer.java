package app.files.rename;

import androidx.appcompat.app.AlertDialog;

import app.account.FileEntity;
import app.activity2.ActivityExtensionsKt;
import app.copymove.CopyMoveFragment;
import app.theme.FileSizeCalculator;

import e.l.d.d_2;

import io.zalmedor.pipphotos.R;

import j.Unit;
import j.u.c.Function0;
import j.u.c.Function1;
import j.u.c.Function2;
import j.u.d.Intrinsics;
import j.u.d.Lambda;

import java.io.File;

public final class FileRenamer {
  public final d_2 activity;

  public final FileEntity fileEntity;

  /**
   * Builds a rename action for one file; tag and code are checked for null on tag only and neither
   * is stored.
   */
  public FileRenamer(d_2 activity, FileEntity fileEntity, String tag, int code) {
    Intrinsics.d(activity, "activity");
    Intrinsics.d(fileEntity, "fileEntity");
    Intrinsics.d(tag, "tag");
    this.activity = activity;
    this.fileEntity = fileEntity;
  }

  public static final /* synthetic */ d_2 access$getActivity$p(FileRenamer $this) {
    return $this.activity;
  }

  public static final /* synthetic */ FileEntity access$getFileEntity$p(FileRenamer $this) {
    return $this.fileEntity;
  }

  /**
   * Shows a rename dialog prefilled with the current name; callback runs only after a rename is
   * started for a name not already taken.
   */
  public final void showRenameDialog(final Function0<Unit> callback) {
    Intrinsics.d(callback, "callback");
    final class DialogSetup extends Lambda implements Function1 {
      public DialogSetup() {
        super(1);
      }

      @Override
      public Object a(Object o1) {
        configure((RenameDialog) o1);
        return Unit.a;
      }

      public final void configure(RenameDialog receiver$0) {
        Intrinsics.d(receiver$0, "$receiver");
        final class ConfirmHandler extends Lambda implements Function2 {
          public ConfirmHandler() {
            super(2);
          }

          public final void onConfirm(AlertDialog receiver$0, CharSequence input) {
            Intrinsics.d(receiver$0, "<anonymous parameter 0>");
            Intrinsics.d(input, "input");
            // The new path keeps the file in its current parent directory, so only the name
            // changes.
            String path = access$getFileEntity$p(FileRenamer.this).getParentPath();
            String newPath = FileSizeCalculator.StorageUtils.buildPath(path, input.toString());
            // An existing target aborts with a toast and the dialog listener returns without
            // renaming, so nothing is overwritten.
            if (new File(newPath).exists()) {
              ActivityExtensionsKt.showToast(access$getActivity$p(FileRenamer.this), R.string.pp_error_rename_exists);
              return;
            }
            final class CallbackRunner extends Lambda implements Function0 {
              public CallbackRunner() {
                super(0);
              }

              @Override
              public Object invoke() {
                runCallback();
                return Unit.a;
              }

              public final void runCallback() {
                callback.invoke();
              }
            }
            // The callback is handed on and runs when renameFile invokes it, not when the dialog
            // closes.
            CopyMoveFragment.companion.renameFile(access$getActivity$p(FileRenamer.this), access$getFileEntity$p(FileRenamer.this).getPath(), newPath, new CallbackRunner());
          }

          @Override
          public Object invoke(Object o1, Object o2) {
            onConfirm((AlertDialog) o1, (CharSequence) o2);
            return Unit.a;
          }
        }
        // The confirm handler is installed inside the setup lambda, so it exists before the dialog
        // accepts input.
        receiver$0.setOnConfirmListener(new ConfirmHandler());
      }
    }
    new RenameDialog(activity, fileEntity.getName(), false)
        .show(new DialogSetup());
  }
}
