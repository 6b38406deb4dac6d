package app.tools;

import android.content.Context;

import com.google.android.material.card.MaterialCardView;

import e.f.e.b;

import app.base.recycler.ItemListAdapter;
import app.photos.main.ui.base.recycler.delegate.ViewHolder;

import io.zalmedor.pipphotos.R;

import j.u.d.Intrinsics;

import java.util.List;

/**
 * Binds each ToolsFragment.Item into its row. Icon, title and subtitle come from resources, and
 * the card background comes from the item's color resource.
 */
public final class ToolAdapter extends ItemListAdapter<ToolsFragment.Item> {
    public final ToolsFragment fragment;

    @Override
    public void convert(ViewHolder holder, ToolsFragment.Item t, int pos) {
        Intrinsics.d(holder, "holder");
        Intrinsics.d(t, "t");
        holder.setImageResource(R.id.iv_item_icon, t.getIconRes());
        holder.setTextRes(R.id.tv_item_title, t.getTitleRes());
        holder.setTextRes(R.id.tv_item_subtitle, t.getSubtitleRes());
        MaterialCardView cardView = (MaterialCardView)
                holder.findView(android.R.id.content);
        // The color is resolved through the fragment's context, so binding throws if the fragment
        // is no longer attached.
        cardView.setCardBackgroundColor
                (b.a(this.fragment.requireContext(), t.getBackgroundRes()));
    }

    public ToolAdapter(Context context,
                       int layoutRes,
                       List items,
                       ToolsFragment fragment) {
        super(context, layoutRes, items);
        this.fragment = fragment;
    }
}
