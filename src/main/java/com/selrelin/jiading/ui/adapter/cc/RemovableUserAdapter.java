/*
 * Lists users as "name (role)" rows, each with an avatar and a close icon. Tapping the icon
 * removes that user from the list given to setUsers, redraws all rows and reports the new size
 * through ListSizeListener. The editable flag decides at bind time whether the close icon shows.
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

public class RemovableUserAdapter extends RecyclerView.Adapter<RemovableUserAdapter.RemovableUserViewHolder> {
    private List<CCpersonDeptBean.UserInfoListBean> users;
    private Context context;
    private boolean editable = true;
    /**
     * Optional; when null, removals still happen but no size is reported.
     */
    private ListSizeListener listSizeListener;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setUsers(List<CCpersonDeptBean.UserInfoListBean> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public RemovableUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_view_choosed, parent, false);
        // Kept for the image loader during binding.
        context = parent.getContext();
        return new RemovableUserViewHolder(v);
    }

    public void setListSizeListener(ListSizeListener listener) {
        this.listSizeListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RemovableUserViewHolder holder, final int position) {
        final CCpersonDeptBean.UserInfoListBean info = users.get(position);
        holder.nameText.setText(String.format("%s (%s)", info.getRealName(), info.getRoleName()));
        GlideImageLoader.getInstance(context).load(holder.headImage, info.getHeadImg(), R.mipmap.ic_default_avatar);
        holder.removeImage.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Sets the close icon on every bind, replacing whatever image the shared row layout gives
        // this view.
        holder.removeImage.setImageResource(R.mipmap.pouring_icon_close);
        holder.removeImage.setOnClickListener(view -> removeUser(position, view));
    }

    private void removeUser(int position, View view) {
        // Removes from the caller's own list, so the owner sees the shorter list too; the full
        // redraw rebinds each row's captured position.
        users.remove(position);
        notifyDataSetChanged();
        if (listSizeListener != null) {
            // Reports the size after removal; for example, removing one of three users reports 2,
            // so the owner can react when it reaches 0.
            listSizeListener.listSize(users.size());
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Called with the remaining list size after each removal made through the close icon.
     */
    public interface ListSizeListener {
        public void listSize(int size);
    }

    class RemovableUserViewHolder extends RecyclerView.ViewHolder {
        private TextView partText, nameText;
        private ImageView headImage, removeImage;

        public RemovableUserViewHolder(@NonNull View itemView) {
            super(itemView);
            partText = itemView.findViewById(R.id.tv_part);
            nameText = itemView.findViewById(R.id.tv_name);
            headImage = itemView.findViewById(R.id.img_head);
            removeImage = itemView.findViewById(R.id.img_choose);
        }
    }
}
