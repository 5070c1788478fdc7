/*
 * Shows a list of users, each as a "name (role)" line with an avatar loaded through
 * GlideImageLoader, falling back to a default avatar. Each row has an icon that removes that user
 * from the list when tapped. setUsers hands in the list and the adapter edits it in place, so the
 * caller's list shrinks too. The editable flag only shows or hides the icon when a row is next
 * bound.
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

public class ChoosedUserAdapter extends RecyclerView.Adapter<ChoosedUserAdapter.ChoosedUserViewHolder> {
    /**
     * Backing list from setUsers; it must be set before the RecyclerView asks for a count, since
     * getItemCount calls size() on it directly.
     */
    private List<CCpersonDeptBean.UserInfoListBean> users;
    private Context context;
    private boolean editable = true;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setUsers(List<CCpersonDeptBean.UserInfoListBean> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public ChoosedUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_view_choosed, parent, false);
        // Context kept for the image loader in onBindViewHolder; a holder is always created before
        // it is bound, so this is set before first use.
        context = parent.getContext();
        return new ChoosedUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ChoosedUserViewHolder holder, final int position) {
        final CCpersonDeptBean.UserInfoListBean info = users.get(position);
        holder.nameText.setText(String.format("%s (%s)", info.getRealName(), info.getRoleName()));
        GlideImageLoader.getInstance(context).load(holder.headImage, info.getHeadImg(), R.mipmap.ic_default_avatar);
        // GONE rather than INVISIBLE, so a non-editable row gives up the icon's space.
        holder.chooseImage.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.chooseImage.setOnClickListener(v -> removeUser(position, v));
    }

    private void removeUser(int position, View v) {
        // Removes from the shared list, then redraws every row so the positions captured by the
        // click lambdas are rebound to the new indices.
        users.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class ChoosedUserViewHolder extends RecyclerView.ViewHolder {
        private TextView partText, nameText;
        private ImageView headImage, chooseImage;

        public ChoosedUserViewHolder(@NonNull View itemView) {
            super(itemView);
            partText = itemView.findViewById(R.id.tv_part);
            nameText = itemView.findViewById(R.id.tv_name);
            headImage = itemView.findViewById(R.id.img_head);
            chooseImage = itemView.findViewById(R.id.img_choose);
        }
    }
}
