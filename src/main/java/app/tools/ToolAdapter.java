/*
 * Binds each ToolsFragment.Item to a tool card: it sets the icon, title and subtitle from the
 * item's resource ids and colors the card background from the item's color resource, resolved
 * through the owning fragment's context.
 */
package app.tools;

import android.content.Context;

import com.google.android.material.card.MaterialCardView;

import androidx.core.content.ContextCompat;

import app.base.recycler.ItemListAdapter;
import ui.pagers.adapter.holder.ViewHolder;

import io.zalmedor.pipphotos.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ToolAdapter extends ItemListAdapter<ToolsFragment.Item> {
    public final ToolsFragment fragment;

    @Override
    public void bindItem(ViewHolder holder, ToolsFragment.Item t, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(t, "t");
        holder.setImageResource(R.id.iv_item_icon, t.getIconRes());
        holder.setTextRes(R.id.tv_item_title, t.getTitleRes());
        holder.setTextRes(R.id.tv_item_subtitle, t.getSubtitleRes());
        MaterialCardView cardView = (MaterialCardView)
                holder.findView(android.R.id.content);
        // requireContext throws when the fragment is not attached, so binding depends on the
        // fragment staying attached while the list is shown.
        cardView.setCardBackgroundColor
                (ContextCompat.getColor(this.fragment.requireContext(), t.getBackgroundRes()));
    }

    public ToolAdapter(Context context,
                       int layoutRes,
                       List items,
                       ToolsFragment fragment) {
        // The items list is passed on as the base adapter's backing list, so its elements are read
        // as ToolsFragment.Item.
        super(context, layoutRes, items);
        this.fragment = fragment;
    }
}
