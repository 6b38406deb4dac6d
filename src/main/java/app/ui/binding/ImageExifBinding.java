/*
 * Inflates or wraps the image EXIF dialog layout, a ScrollView containing a table. It exposes the
 * table, a table row and a text view, the last two with location IDs. inflate passes its new root
 * to bind, which finds the three children in order, throws a NullPointerException naming the first
 * missing one, and casts the root to ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.zalmedor.pipphotos.R;

public final class ImageExifBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView location;

  @NonNull
  public final TableRow rowLocation;

  @NonNull
  public final TableLayout table;

  public ImageExifBinding(@NonNull ScrollView rootView, @NonNull TextView location,
      @NonNull TableRow rowLocation, @NonNull TableLayout table) {
    this.rootView = rootView;
    this.location = location;
    this.rowLocation = rowLocation;
    this.table = table;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageExifBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageExifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater never attaches, parent only affects layout params. An attachToParent of
    // true adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_image_exif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageExifBinding bind(@NonNull View rootView) {
    String missingId;
    // The reported name is the field name, not the resource ID: a missing R.id.row_location is
    // reported as "rowLocation". Because location is checked first, it wins when several views are
    // absent.
    missingId: {
      missingId = "location";
      TextView location = rootView.findViewById(R.id.location);
      if (location == null) {
        break missingId;
      }

      missingId = "rowLocation";
      TableRow rowLocation = rootView.findViewById(R.id.row_location);
      if (rowLocation == null) {
        break missingId;
      }

      missingId = "table";
      TableLayout table = rootView.findViewById(R.id.table);
      if (table == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after the lookups
      // succeed.
      return new ImageExifBinding((ScrollView) rootView, location, rowLocation, table);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
