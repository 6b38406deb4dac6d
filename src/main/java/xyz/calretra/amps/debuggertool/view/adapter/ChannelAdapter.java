/*
 * Shows channels as checkable rows and keeps each row's checked state in its ChannelInfoBean, so
 * the selection lives in the data and survives view reuse. setChannelList replaces the list and
 * redraws. selectAll, selectReverse, clearSelection and setSelectedIds change the selected flags
 * in bulk, and getSelectedIds reads them back as seat ids. Taps, selectAll and selectReverse
 * report each change to the OnCheckedChangeListener by seat id, while clearSelection and
 * setSelectedIds only redraw.
 */
package xyz.calretra.amps.debuggertool.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.M0_2;
import androidx.recyclerview.widget.h0_2;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.debuggertool.R_2;
import xyz.calretra.amps.debuggertool.bean.ChannelInfoBean;

/**
 * 通道列表适配器
 */
public class ChannelAdapter extends h0_2 {

    /**
     * Starts empty and is never null, because setChannelList swaps null for an empty list.
     */
    private List<ChannelInfoBean> channelList = new ArrayList<>();
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(String channelId, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChannelList(List<ChannelInfoBean> list) {
        // The given list is kept by reference, so later selection changes are written onto the
        // caller's own beans.
        this.channelList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /* ********** 多选功能实现区 ********** */

    // 全选
    public void selectAll() {
        for (ChannelInfoBean channel : channelList) {
            channel.setSelected(true);
        }
        // The list is redrawn before the callbacks run. The listener is called for every channel,
        // including ones that were already selected.
        notifyDataSetChanged();
        // 逐个回调选中状态
        if (listener != null) {
            for (ChannelInfoBean channel : channelList) {
                listener.onCheckedChanged(channel.getSeatId(), true);
            }
        }
    }

    // 反选
    public void selectReverse() {
        for (ChannelInfoBean channel : channelList) {
            channel.setSelected(!channel.isSelected());
        }
        notifyDataSetChanged();
        // 逐个回调选中状态
        if (listener != null) {
            // Reports every channel's new state. Example: flags true, false become false, true and
            // report (id0, false) then (id1, true).
            for (ChannelInfoBean channel : channelList) {
                listener.onCheckedChanged(channel.getSeatId(), channel.isSelected());
            }
        }
    }

    // 清空选择
    public void clearSelection() {
        for (ChannelInfoBean channel : channelList) {
            channel.setSelected(false);
        }
        notifyDataSetChanged();
    }

    // 获取已选ID列表
    public List<String> getSelectedIds() {
        // Ids come back in list order. A seat id shared by two selected channels appears twice.
        List<String> result = new ArrayList<>();
        for (ChannelInfoBean channel : channelList) {
            if (channel.isSelected()) {
                result.add(channel.getSeatId());
            }
        }
        return result;
    }

    // 从外部设置已选ID列表
    public void setSelectedIds(List<String> ids) {
        // null leaves the selection unchanged, while an empty list deselects every channel.
        // Matching uses contains, so it compares seat ids with equals.
        if (ids == null) return;
        for (ChannelInfoBean channel : channelList) {
            channel.setSelected(ids.contains(channel.getSeatId()));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R_2.layout.amps_item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull M0_2 holder, int position) {
        onBindViewHolder((ChannelViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelInfoBean channel = channelList.get(position);
        holder.tvChannelName.setText(channel.getChannelName());
        holder.tvChannelId.setText(channel.getSeatId());
        // setChecked does not fire the click listeners below, so rebinding a row reports no
        // change.
        holder.cbChannel.setChecked(channel.isSelected());

        // 点击整个item/checkbox都能选中
        holder.itemView.setOnClickListener(v -> {
            // Flips the bean and the checkbox directly instead of calling notify, so only this row
            // is redrawn.
            channel.setSelected(!channel.isSelected());
            holder.cbChannel.setChecked(channel.isSelected());
            if (listener != null) {
                listener.onCheckedChanged(channel.getSeatId(), channel.isSelected());
            }
        });

        holder.cbChannel.setOnClickListener(v -> {
            // The checkbox has already toggled itself when this runs, so its new state is copied
            // into the bean rather than flipped a second time.
            channel.setSelected(holder.cbChannel.isChecked());
            if (listener != null) {
                listener.onCheckedChanged(channel.getSeatId(), channel.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    /**
     * Finds the checkbox and two text views once; the fields are package-private and are read
     * directly by onBindViewHolder.
     */
    public static class ChannelViewHolder extends M0_2 {
        CheckBox cbChannel;
        TextView tvChannelName, tvChannelId;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            cbChannel = itemView.findViewById(R_2.id.cbChannel);
            tvChannelName = itemView.findViewById(R_2.id.tvChannelName);
            tvChannelId = itemView.findViewById(R_2.id.tvChannelId);
        }
    }
}
