package app.files.rename;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import app.theme.FileSizeCalculator;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Input dialog for a new file name, prefilled with the current one; the confirm listener gets the
 * dialog and the entered text when the positive button is pressed.
 */
public final class RenameDialog {
  private final FragmentActivity activity;
  private final String name;
  private final boolean allowEmpty;
  private Function2<? super AlertDialog, ? super CharSequence, Unit> onConfirmListener;

  public RenameDialog(FragmentActivity activity, String name, boolean allowEmpty) {
    this.activity = activity;
    this.name = name;
    this.allowEmpty = allowEmpty;
  }

  public final void setOnConfirmListener(Function2<? super AlertDialog, ? super CharSequence, Unit> listener) {
    this.onConfirmListener = listener;
  }

  /**
   * Runs setup on this dialog first, so the confirm listener is in place before the dialog shows.
   */
  public final void show(Function1<? super RenameDialog, Unit> setup) {
    setup.invoke(this);
    final View view = activity.getLayoutInflater().inflate(R.layout.dialog_rename, null, false);
    final TextInputEditText input = view.findViewById(R.id.input);
    input.setText(name);
    // Only the base name is selected, so typing keeps the extension.
    int dot = name.lastIndexOf('.');
    // For example, "photo.jpg" selects "photo" (0..5). ".nomedia" or a name without a dot selects
    // the whole name, since a dot at 0 marks no extension.
    input.setSelection(0, dot > 0 ? dot : name.length());
    final AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
        .setTitle(R.string.pp_common_action_rename)
        .setView(view)
        .setPositiveButton(R.string.pp_common_positive, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            CharSequence text = input.getText();
            if (onConfirmListener != null) {
              // The listener gets the trimmed text, or "" when the field holds none. After it
              // returns, the dialog closes, as it does for any positive button.
              onConfirmListener.invoke((AlertDialog) dialogInterface, text == null ? "" : text.toString().trim());
            }
          }
        })
        .setNegativeButton(R.string.pp_common_negative, null)
        .create();
    // This is set before show so the keyboard opens together with the dialog.
    if (dialog.getWindow() != null) {
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    dialog.show();
    // An AlertDialog has its buttons only once it is shown, so tinting and fetching them must come
    // after show().
    ColorStateList color = PhotosApp.getInstance().getThemeHelper().getTintStateList();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        updatePositive(input, positive, s.toString().trim());
      }
    });
    // The starting state comes from the prefilled name, untrimmed, before any edit.
    updatePositive(input, positive, name);
  }

  // A name with a character a file name can't hold shows an error and can't be confirmed.
  private void updatePositive(TextInputEditText input, Button positive, String text) {
    boolean empty = text.isEmpty();
    // An empty name counts as valid, so no error shows; whether it may be confirmed is left to
    // allowEmpty below.
    boolean valid = empty || FileSizeCalculator.INSTANCE.isValidFilename(text);
    input.setError(valid ? null : activity.getString(R.string.pp_rename_invalid_name));
    positive.setEnabled(valid && (allowEmpty || !empty));
  }
}
