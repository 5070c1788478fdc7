/*
 * Shows the people attached to an education detail. Each row shows the update time in the number
 * field, the name, the role in parentheses, the address or a no-data text, an identity image and
 * an avatar. The layout's check box is hidden on every bind. Row taps pass their bind-time
 * position to onItemClick, which forwards it to the listener field only when that field is
 * non-null.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduDetailBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 *  我实名的人
 */
public class SafeEduPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<SafeEduDetailBean.ManageList> items;

    public SafeEduPersonAdapter(Context context, List<SafeEduDetailBean.ManageList> items) {
        this.context = context;
        this.items = items;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.adapter_show_project_person_item,
                parent, false);
        return new SafeEduPersonViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SafeEduDetailBean.ManageList model = items.get(position);

        SafeEduPersonViewHolder personViewHolder = (SafeEduPersonViewHolder) holder;

        holder.itemView.setTag(position);

        // Hidden on each bind, including recycled rows, because this adapter offers no selection.
        personViewHolder.checkBox.setVisibility(View.GONE);
        // The number view receives the record's update time, not a count.
        personViewHolder.numberView.setText(model.getUpdateTime());
        personViewHolder.nameView.setText(model.getRealName());
        personViewHolder.roleView.setText("(" + model.getRoleName() + ")");

        // A null or empty address shows the nodata string instead.
        if (!TextUtils.isEmpty(model.getAddress())) {
            personViewHolder.addressView.setText(model.getAddress());
        } else {
            personViewHolder.addressView.setText(ToolUtils.getStringRes(context, R.string.nodata));
        }

        // Both image loads pass ic_default_avatar as the extra resource argument, so the identity
        // image and the avatar use the same resource.
        GlideImageLoader.getInstance(context).load(personViewHolder.identifyImageView,
                model.getIdentifyImg(),R.mipmap.ic_default_avatar);

        GlideImageLoader.getInstance(context).load(personViewHolder.avatarView,
                model.getHeadImg(),R.mipmap.ic_default_avatar);
        // The lambda captures the position at bind time, not the tag.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });

    }

    /**
     * Does nothing when no listener is present.
     */
    private void onItemClick(int position, View view) {

        if (listener != null) {
            listener.onItemClick(position);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private SafeEduPersonAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class SafeEduPersonViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView, nameView;
        public TextView roleView;
        public TextView addressView;
        public ImageView identifyImageView;
        public ImageView avatarView;
        public IconButton checkBox;

        public SafeEduPersonViewHolder(@NonNull View itemView) {
            super(itemView);
            identifyImageView = itemView.findViewById(R.id.iv_sig_touxiang);
            addressView = itemView.findViewById(R.id.tv_addr);
            roleView = itemView.findViewById(R.id.tv_type);
            numberView = itemView.findViewById(R.id.tv_num);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    /**
     * Only replaces the reference and does not notify the adapter, so the caller must trigger a
     * refresh for rows to show the new list.
     */
    public void setItems(List<SafeEduDetailBean.ManageList> items) {

        this.items = items;

    }
}
