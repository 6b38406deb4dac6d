/*
 * Binds the delete-cloud-files dialog layout, whose root is a ConstraintLayout, and exposes the
 * root and its check box. inflate builds the view tree and passes it to bind. bind requires a
 * check box, a guideline and a message text view to be present, and throws a NullPointerException
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;

public final class DeleteCloudFilesStrategyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  public DeleteCloudFilesStrategyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull Guideline guideline, @NonNull TextView message) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteCloudFilesStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteCloudFilesStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params, because the inflater is told not
    // to attach. If attachToParent is true with a null parent, the addView call throws.
    View root = inflater.inflate(R.layout.dialog_delete_cloud_files_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteCloudFilesStrategyBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its name, so a null result jumps to the throw with that name. A
    // tree missing both the guideline and the message reports only "guideline", because it is
    // checked first.
    missingId: {
      missingId = "checkBox";
      CheckBox checkBox = rootView.findViewById(R.id.checkBox);
      if (checkBox == null) {
        break missingId;
      }

      missingId = "guideline";
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      missingId = "message";
      // The message view is looked up by the framework ID android.R.id.message rather than an app
      // resource ID. The layout's text view must therefore carry that platform ID, or bind fails
      // with "message".
      TextView message = rootView.findViewById(android.R.id.message);
      if (message == null) {
        break missingId;
      }

      return new DeleteCloudFilesStrategyBinding((ConstraintLayout) rootView, checkBox, guideline,
          message);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
