/*
 * Shows a list of AdSourceModel entries, one row each with an icon found from the entry's seat id,
 * its space id and a bidding marker. onCreateViewHolder inflates the rows and the typed
 * onBindViewHolder fills them. Clicks report the row's current layout position to the listener
 * given to setOnItemClickListener. The list is kept by reference, so the caller's later changes to
 * it show only after the caller notifies.
 */
package xyz.calretra.amps.debuggertool.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.M0_2;
import androidx.recyclerview.widget.h0_2;

import java.util.List;

import xyz.calretra.amps.debuggertool.R_2;
import xyz.calretra.amps.debuggertool.bean.AdnStaticInfoBean;
import xyz.calretra.amps.debuggertool.util.CommonUtil;
import xyz.calretra.amps.model.config.response.AdSourceModel;

public class AdSourceListAdapter extends h0_2 {
    private final Activity mAct;
    private OnItemClickListener listener;
    private final List<AdSourceModel> list;

    public interface OnItemClickListener {
        // item点击回调
        void onItemClick(int position);
    }

    public AdSourceListAdapter(Activity activity, List<AdSourceModel> list) {
        mAct = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public AdListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R_2.layout.amps_item_ad_source_list, parent, false);
        return new AdListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull M0_2 holder, int position) {
        // The cast holds because onCreateViewHolder only creates AdListHolder instances.
        onBindViewHolder((AdListHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull AdListHolder holder, int position) {
        AdSourceModel data = list.get(position);
        // item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });

        AdnStaticInfoBean adnStaticInfoBean = CommonUtil.getAdnStaticInfoBean(data.getSeatId());
        // No icon is set for an unknown seat id. A reused holder then has its previous icon
        // cleared.
        if (adnStaticInfoBean != null) {
            holder.ivAdn.setImageResource(adnStaticInfoBean.getAdnImg());
        } else {
            holder.ivAdn.setImageDrawable(null);
        }
        // The id shown comes from getSpaceId, not from the seat id used for the icon.
        holder.tvAdSourceId.setText(data.getSpaceId());
        // The bidding marker is hidden only when the bidding type equals "WF" exactly. Any other
        // value, such as "wf" or "", shows it, and a null type throws because equals is called on
        // it.
        holder.tvBidding.setVisibility(data.getBiddingType().equals("WF") ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Looks up the icon, id text and bidding marker once, when the holder is created.
     */
    public static class AdListHolder extends M0_2 {
        private final View itemView;
        private final ImageView ivAdn;
        private final TextView tvAdSourceId;
        private final TextView tvBidding;

        public AdListHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivAdn = itemView.findViewById(R_2.id.ivAdn);
            tvAdSourceId = itemView.findViewById(R_2.id.tvAdSourceId);
            tvBidding = itemView.findViewById(R_2.id.tvBidding);
        }
    }
}
