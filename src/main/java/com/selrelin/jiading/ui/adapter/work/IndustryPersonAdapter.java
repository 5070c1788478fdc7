/*
 * Lists industry personnel from IndustryListBean.WorkList entries. Each row shows an avatar, a
 * real name and three lines built as "label:value" from string resources: company, process and a
 * count of managed projects. The list is passed to the constructor and read by position during
 * binding. Row taps go to an OnIndustryClickListener along with the tapped entry and its position.
 */
package com.selrelin.jiading.ui.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.workareamanage.IndustryListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class IndustryPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<IndustryListBean.WorkList> items;
    private OnIndustryClickListener listener;

    /**
     * The list is kept by reference. getItemCount reads its size, so it has to be non-null.
     */
    public IndustryPersonAdapter(List<IndustryListBean.WorkList> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_industrial_person, parent, false);
        // Replaces the constructor's context with the parent's, so later string lookups and image
        // loads during binding use the RecyclerView's context.
        context = parent.getContext();
        return new IndustryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof IndustryViewHolder){
            IndustryViewHolder myViewHolder =(IndustryViewHolder) holder;
            IndustryListBean.WorkList personInfo = items.get(position);
            myViewHolder.nameText.setText(personInfo.getReal_name());
            // Each line joins a resource label, a colon and the value. A null value prints as
            // "null" through string concatenation.
            myViewHolder.departText.setText(ToolUtils.getStringRes(context,R.string.belong_company) + ":" + personInfo.getOrg_name());
            myViewHolder.subDepartText.setText(ToolUtils.getStringRes(context,R.string.responsible_the_process) + ":" + personInfo.getProcess_name());
            // The count gets the "个" unit suffix, so a count of 3 shows as the label, a colon,
            // then "3个".
            myViewHolder.manageCountText.setText(ToolUtils.getStringRes(context,R.string.manage_projects_under_jurisdiction) + ":" + personInfo.getItemCounts() + "个");
            // With no head image the avatar view shows the default avatar.
            if (personInfo.getHead_img() != null) {
                GlideImageLoader.getInstance(context).load(myViewHolder.avatar,personInfo.getHead_img(), R.mipmap.ic_default_avatar);
            } else {
                myViewHolder.avatar.setImageResource(R.mipmap.ic_default_avatar);
            }
        }
        // The click handler is set outside the type check, so every holder gets it. When tapped,
        // it re-reads the entry from items at the bound position, and it does nothing without a
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    IndustryListBean.WorkList clickIndustry = items.get(position);
                    listener.clickPosition(clickIndustry,position);
                }
            }
        });
    }

    /**
     * Caches the five views of one item_industrial_person row, so binding does not search the
     * layout again.
     */
    class IndustryViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nameText;
        private TextView departText;
        private TextView subDepartText;
        private TextView manageCountText;

        public IndustryViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_part_name);
            departText = itemView.findViewById(R.id.tv_sub_depart_name);
            subDepartText = itemView.findViewById(R.id.tv_sub_depart);
            manageCountText = itemView.findViewById(R.id.tv_manage_count);
        }
    }

    public void setOnItemClickListener(OnIndustryClickListener listener) {
        this.listener = listener;
    }

    public interface OnIndustryClickListener {

        void clickPosition(IndustryListBean.WorkList item,int position);

    }
}
