/*
 * Shows a mixed list of BasicInfoBean items, where isTitle makes each item either a section title
 * or a content row. getItemViewType maps each position to TYPE_TITLE or TYPE_NORMAL,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the holder back
 * using the same test. A content row shows either a selected or unselected icon or a text value.
 * Long-pressing the text copies the item's content.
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
import xyz.calretra.amps.debuggertool.bean.BasicInfoBean;
import xyz.calretra.amps.debuggertool.util.CommonUtil;

public class BasicInfoAdapter extends h0_2 {
    private Activity mAct;
    private List<BasicInfoBean> list;

    /**
     * View type codes. In onCreateViewHolder any value other than TYPE_TITLE gets the content
     * layout.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_NORMAL = 0;

    public BasicInfoAdapter(Activity activity, List<BasicInfoBean> list) {
        mAct = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public M0_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so a title holder is only created for items whose
        // isTitle is true.
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mAct).inflate(R_2.layout.amps_item_basic_info_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(mAct).inflate(R_2.layout.amps_item_basic_info_content, parent, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull M0_2 holder, int position) {
        BasicInfoBean data = list.get(position);
        // The cast matches because getItemViewType gives the same answer here as when the holder
        // was created for this position's type.
        if (getItemViewType(position) == TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.tvTitle.setText(data.getTitle());
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.tvTitle.setText(data.getTitle());

            //默认隐藏
            contentViewHolder.tvContent.setVisibility(View.GONE);
            contentViewHolder.ivContent.setVisibility(View.GONE);
            // Both views were hidden first because holders are reused, and exactly one of them is
            // shown again. getIsRight works three ways: -1 shows the text content, 1 shows
            // item_select, and any other value, such as 0, shows item_unselect.
            if (data.getIsRight() != -1) {
                contentViewHolder.ivContent.setVisibility(View.VISIBLE);
                contentViewHolder.ivContent.setImageResource(data.getIsRight() == 1 ? R_2.mipmap.item_select : R_2.mipmap.item_unselect);
            } else {
                contentViewHolder.tvContent.setVisibility(View.VISIBLE);
                contentViewHolder.tvContent.setText(data.getContent());
            }

            // 长按复制内容
            contentViewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommonUtil.copyToClipboard(mAct, data.getContent());
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads isTitle from the current list, so a change to the list is picked up on the next
        // layout pass.
        if (list.get(position).isTitle()) {
            return TYPE_TITLE;
        } else {
            return TYPE_NORMAL;
        }
    }


    /**
     * Holds only the title text of a section header row.
     */
    public static class TitleViewHolder extends M0_2 {
        private TextView tvTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R_2.id.tvTitle);
        }
    }

    /**
     * Holds the label plus the two views that show the value; a bind shows only one of the two.
     */
    public static class ContentViewHolder extends M0_2 {
        private TextView tvTitle, tvContent;
        private ImageView ivContent;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R_2.id.tvTitle);
            tvContent = itemView.findViewById(R_2.id.tvContent);
            ivContent = itemView.findViewById(R_2.id.ivContent);
        }
    }
}
