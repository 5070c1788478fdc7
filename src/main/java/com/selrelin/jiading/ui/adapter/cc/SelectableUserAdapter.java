/*
 * Lists users as "name (role)" rows, each with an avatar and an icon showing whether that user is
 * chosen. Tapping the icon flips the user's chosen flag in place and redraws all rows. getUsers
 * returns the same list passed to setUsers, so the owner reads the chosen flags back from it.
 */
package com.selrelin.jiading.ui.adapter.cc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class SelectableUserAdapter extends RecyclerView.Adapter<SelectableUserAdapter.SelectableUserViewHolder> {
    private List<CCpersonDeptBean.UserInfoListBean> users;
    private Context context;

    public void setUsers(List<CCpersonDeptBean.UserInfoListBean> users) {
        this.users = users;
    }

    /**
     * Returns the list given to setUsers, with chosen flags as changed by taps.
     */
    public List<CCpersonDeptBean.UserInfoListBean> getUsers() {
        return users;
    }

    @NonNull
    @Override
    public SelectableUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_view_choosed, parent, false);
        // Context saved for the image loader during binding.
        context = parent.getContext();
        return new SelectableUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableUserViewHolder holder, final int position) {
        final CCpersonDeptBean.UserInfoListBean info = users.get(position);
        holder.nameText.setText(String.format("%s (%s)", info.getRealName(), info.getRoleName()));
        GlideImageLoader.getInstance(context).load(holder.headImage, info.getHeadImg(), R.mipmap.ic_default_avatar);
        // The tap handler is replaced on each bind so it captures this row's position and bean.
        holder.chooseImage.setOnClickListener(v -> toggleChoosed(position, info, v));
        // Both branches set the icon because holders are recycled: pouring_icon_save when chosen,
        // pouring_icon_remove otherwise.
        if (info.isChoosed()) {
            holder.chooseImage.setImageResource(R.mipmap.pouring_icon_save);
        } else {
            holder.chooseImage.setImageResource(R.mipmap.pouring_icon_remove);
        }
    }

    /**
     * Writes the inverse of the bound entry's flag to users.get(position), then redraws every row
     * so the icon follows; tapping twice restores the first value.
     */
    private void toggleChoosed(int position, CCpersonDeptBean.UserInfoListBean info, View v) {
        users.get(position).setChoosed(!info.isChoosed());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class SelectableUserViewHolder extends RecyclerView.ViewHolder {
        private TextView partText, nameText;
        private ImageView headImage, chooseImage;

        public SelectableUserViewHolder(@NonNull View itemView) {
            super(itemView);
            partText = itemView.findViewById(R.id.tv_part);
            nameText = itemView.findViewById(R.id.tv_name);
            headImage = itemView.findViewById(R.id.img_head);
            chooseImage = itemView.findViewById(R.id.img_choose);
        }
    }
}
