/*
 * Binds the delete-photos dialog layout, a ConstraintLayout holding a check box, a radio group,
 * two radio buttons and a guideline. The check box, the group and both buttons are exposed as
 * final fields. Callers either inflate the layout, which hands the new tree to bind, or bind an
 * existing tree. bind looks up five children in a fixed order and fails with a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;

public final class DeletePhotosStrategyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RadioButton deleteRadio;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton recycleBinRadio;

  public DeletePhotosStrategyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull RadioButton deleteRadio, @NonNull Guideline guideline,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton recycleBinRadio) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.deleteRadio = deleteRadio;
    this.radioGroup = radioGroup;
    this.recycleBinRadio = recycleBinRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletePhotosStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller decides where the returned root
    // goes, typically as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePhotosStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps parent only as the source of layout params. The
    // manual addView then attaches only on request, and that path requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_photos_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletePhotosStrategyBinding bind(@NonNull View rootView) {
    String missingId;
    // The lookup order is checkBox, deleteRadio, guideline, radioGroup, recycleBinRadio. If
    // several are absent, the earliest in this order is the one named. For example, a tree lacking
    // both radio buttons reports "deleteRadio".
    missingId: {
      missingId = "checkBox";
      CheckBox checkBox = rootView.findViewById(R.id.checkBox);
      if (checkBox == null) {
        break missingId;
      }

      missingId = "deleteRadio";
      RadioButton deleteRadio = rootView.findViewById(R.id.deleteRadio);
      if (deleteRadio == null) {
        break missingId;
      }

      missingId = "guideline";
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      missingId = "radioGroup";
      RadioGroup radioGroup = rootView.findViewById(R.id.radioGroup);
      if (radioGroup == null) {
        break missingId;
      }

      missingId = "recycleBinRadio";
      RadioButton recycleBinRadio = rootView.findViewById(R.id.recycleBinRadio);
      if (recycleBinRadio == null) {
        break missingId;
      }

      // All five views were found by this point. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new DeletePhotosStrategyBinding((ConstraintLayout) rootView, checkBox, deleteRadio,
          guideline, radioGroup, recycleBinRadio);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
