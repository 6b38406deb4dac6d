/*
 * Shows a list of SpaceModel entries, one row each with its space id, and shows an ad type header
 * on a row only where that row's ad type differs from the row before it. onCreateViewHolder
 * inflates the rows and the typed onBindViewHolder fills them. Row clicks go to the listener given
 * to setOnItemClickListener. The list is kept by reference and never sorted, so entries of one ad
 * type form a single group only if the caller keeps them next to each other.
 */
package xyz.calretra.amps.debuggertool.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.M0_2;
import androidx.recyclerview.widget.h0_2;

import java.util.List;

import xyz.calretra.amps.debuggertool.R_2;
import xyz.calretra.amps.debuggertool.util.CommonUtil;
import xyz.calretra.amps.model.config.response.SpaceModel;

public class AdListAdapter extends h0_2 {
    /**
     * Activity whose inflater builds each row.
     */
    private final Activity mAct;
    private OnItemClickListener listener;
    private final List<SpaceModel> list;

    public interface OnItemClickListener {
        // item点击回调
        void onItemClick(int position);
    }

    public AdListAdapter(Activity activity, List<SpaceModel> list) {
        mAct = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public AdListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R_2.layout.amps_item_ad_list, parent, false);
        return new AdListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull M0_2 holder, int position) {
        // The cast holds because onCreateViewHolder only creates AdListHolder instances.
        onBindViewHolder((AdListHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull AdListHolder holder, int position) {
        SpaceModel data = list.get(position);
        // item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });

        //默认隐藏类型
        holder.tvAdType.setVisibility(View.GONE);

        // The header was hidden just above because holders are reused. Example: ad types A, A, B
        // show headers on rows 0 and 2, while row 1 matches row 0 and stays hidden even if its
        // holder showed a header before.
        if (position == 0) {
            holder.tvAdType.setVisibility(View.VISIBLE);
            String adTypeStr = CommonUtil.getAdType(data.getAdType());
            holder.tvAdType.setText(adTypeStr + "广告");
        } else if (position > 0) {
            // equals is called on the previous entry's ad type, so a null there throws
            // NullPointerException.
            if (!list.get(position - 1).getAdType().equals(data.getAdType())) {
                holder.tvAdType.setVisibility(View.VISIBLE);
                String adTypeStr = CommonUtil.getAdType(data.getAdType());
                holder.tvAdType.setText(adTypeStr + "广告");
            }
        }
        holder.tvSpaceId.setText(data.getSpaceId());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class AdListHolder extends M0_2 {
        private final View itemView;
        private final TextView tvAdType;
        private final TextView tvSpaceId;

        public AdListHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvAdType = itemView.findViewById(R_2.id.tvAdType);
            tvSpaceId = itemView.findViewById(R_2.id.tvSpaceId);
        }
    }
}
