/*
 * Holds one section title row, looking up its TextView once when the holder is created; the
 * adapter sets the title text on every bind. A layout without that id fails at construction.
 */
package app.synozo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
  public final TextView getTitleView() {
    return titleView;
  }

  public final TextView titleView;

  public SectionViewHolder(View view) {
    super(view);
    Intrinsics.checkParameterIsNotNull(view, "view");
    View title = view.findViewById(R.id.tv_item_section);
    Intrinsics.checkExpressionValueIsNotNull(title, "view.findViewById(R.id.tv_item_section)");
    this.titleView = (TextView) title;
  }
}
