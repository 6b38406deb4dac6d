/*
 * Shows one row per AdnInfoBean with its name, icon and three status badges: adapter, SDK and
 * Manifest. The adapter badge always follows isHasAdapter through the views' selected state. The
 * SDK and Manifest badges follow isHasSDK and isHasManifest, unless the name parses as an int;
 * then they switch to a yellow "不支持检测" style. Both branches of onBindViewHolder set every
 * background, icon, label and text color of those two badges, so a reused holder does not keep the
 * style of its previous row. Clicks report the current layout position to the listener.
 */
package xyz.calretra.amps.debuggertool.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.M0_2;
import androidx.recyclerview.widget.h0_2;

import java.util.List;

import p.b_2;

import xyz.calretra.amps.debuggertool.R_2;
import xyz.calretra.amps.debuggertool.bean.AdnInfoBean;

public class AdnInfoAdapter extends h0_2 {
    private final Activity mAct;
    private OnItemClickListener listener;
    private final List<AdnInfoBean> list;

    public interface OnItemClickListener {
        // item点击回调
        void onItemClick(int position);
    }

    public AdnInfoAdapter(Activity activity, List<AdnInfoBean> list) {
        mAct = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public AdnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mAct).inflate(R_2.layout.amps_item_adn_info, parent, false);
        return new AdnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull M0_2 holder, int position) {
        // The cast holds because onCreateViewHolder only creates AdnViewHolder instances.
        onBindViewHolder((AdnViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull AdnViewHolder holder, int position) {
        AdnInfoBean data = list.get(position);
        // item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });

        holder.tvTitle.setText(data.getAdnName());
        holder.ivAdn.setImageResource(data.getAdnImg());
        // The same flag goes to the container, the icon and the text, so all three parts of the
        // adapter badge switch together.
        holder.llAdapter.setSelected(data.isHasAdapter());
        holder.ivAdapter.setSelected(data.isHasAdapter());
        holder.tvAdapter.setSelected(data.isHasAdapter());

        // A name counts as a number only if Integer.parseInt accepts it. "123" and "-5" do. "12a",
        // "" and an out-of-range value such as "99999999999" do not, and neither does null, since
        // parseInt throws NumberFormatException for it. Those names take the normal branch.
        boolean isNumber;
        try {
            Integer.parseInt(data.getAdnName());
            isNumber = true;
        } catch (NumberFormatException e) {
            isNumber = false;
        }

        //名称为数字时不支持检测，否则显示SDK与Manifest的检测结果
        if (!isNumber) {
            // The selector background, icon, label and color are set again here because a holder
            // last used for a numeric-name row still has the yellow warning style.
            holder.llSdk.setBackgroundResource(R_2.drawable.amps_alert_bg_selector);
            holder.ivSdk.setImageDrawable(p.a_2.b(mAct, R_2.drawable.amps_alert_selector));
            holder.tvSdk.setText("SDK");
            holder.tvSdk.setTextColor(W0.a_2.n(mAct, R_2.color.amps_alert_text_color_selector));
            holder.llManifest.setBackgroundResource(R_2.drawable.amps_alert_bg_selector);
            holder.ivManifest.setImageDrawable(p.a_2.b(mAct, R_2.drawable.amps_alert_selector));
            holder.tvManifest.setText("Manifest");
            holder.tvManifest.setTextColor(W0.a_2.n(mAct, R_2.color.amps_alert_text_color_selector));

            // With the selector style in place, the selected flag alone picks the present or
            // missing look for the container, icon and text.
            holder.llSdk.setSelected(data.isHasSDK());
            holder.ivSdk.setSelected(data.isHasSDK());
            holder.tvSdk.setSelected(data.isHasSDK());

            holder.llManifest.setSelected(data.isHasManifest());
            holder.ivManifest.setSelected(data.isHasManifest());
            holder.tvManifest.setSelected(data.isHasManifest());
        } else {
            // The warning style ignores isHasSDK and isHasManifest and replaces the badge's icon,
            // label and color with fixed yellow resources.
            holder.llSdk.setBackgroundResource(R_2.drawable.shape_round_yellow_bg);
            holder.ivSdk.setImageResource(R_2.mipmap.icon_alert_warning);
            holder.tvSdk.setText("不支持检测");
            holder.tvSdk.setTextColor(b_2.a(mAct, R_2.color.color_yellow));
            holder.llManifest.setBackgroundResource(R_2.drawable.shape_round_yellow_bg);
            holder.ivManifest.setImageResource(R_2.mipmap.icon_alert_warning);
            holder.tvManifest.setText("不支持检测");
            holder.tvManifest.setTextColor(b_2.a(mAct, R_2.color.color_yellow));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Caches the row's views once, at creation, so each bind only sets values.
     */
    public static class AdnViewHolder extends M0_2 {
        private final View itemView;
        private final ImageView ivAdn;
        private final TextView tvTitle;
        private final LinearLayout llAdapter;
        private final LinearLayout llSdk;
        private final LinearLayout llManifest;
        private final ImageView ivAdapter;
        private final ImageView ivSdk;
        private final ImageView ivManifest;
        private final TextView tvAdapter;
        private final TextView tvSdk;
        private final TextView tvManifest;

        public AdnViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivAdn = itemView.findViewById(R_2.id.ivAdn);
            tvTitle = itemView.findViewById(R_2.id.tvTitle);
            llAdapter = itemView.findViewById(R_2.id.llAdapter);
            llSdk = itemView.findViewById(R_2.id.llSdk);
            llManifest = itemView.findViewById(R_2.id.llManifest);
            ivAdapter = itemView.findViewById(R_2.id.ivAdapter);
            ivSdk = itemView.findViewById(R_2.id.ivSdk);
            ivManifest = itemView.findViewById(R_2.id.ivManifest);
            tvAdapter = itemView.findViewById(R_2.id.tvAdapter);
            tvSdk = itemView.findViewById(R_2.id.tvSdk);
            tvManifest = itemView.findViewById(R_2.id.tvManifest);
        }
    }
}
