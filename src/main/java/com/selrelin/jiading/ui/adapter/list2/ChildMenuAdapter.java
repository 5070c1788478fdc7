/*
 * Shows a flat list of child menu entries. Each entry has a name, an icon loaded through
 * GlideHelper, and a badge that appears only when the entry has messages; the default certificate
 * image is used while the icon loads and when it fails. The list starts empty, and setChildren
 * swaps the whole list and redraws every row. A row tap goes through handleItemClick to the single
 * registered listener, which receives only the entry's perms and bussCode strings.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.FuncMenuBean;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class ChildMenuAdapter extends RecyclerView.Adapter<ChildMenuAdapter.MenuViewHolder> {

    private Context context;
    //子菜单项
    private List<FuncMenuBean.FuncChildMenu> children;

    /**
     * Optional; while it is unset, row taps are dropped.
     */
    private OnItemClickListener listener;

    public ChildMenuAdapter(Context context) {
        this.context = context;

        this.children = new ArrayList<>();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_pop_manage_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        FuncMenuBean.FuncChildMenu model = this.children.get(position);

        holder.nameView.setText(model.getName());

        GlideHelper.loadCertificate(
                this.context,
                model.getIcon(),
                holder.iconView,
                R.mipmap.icon_default_loading_certificate,
                R.mipmap.icon_default_loading_certificate
        );

        // Any non-zero count, including a negative one, shows the badge, and the badge image
        // carries no number. Both branches are needed because a recycled holder keeps the
        // visibility of its last row.
        if(model.getMessageCnt() == 0){
            holder.countView.setVisibility(View.GONE);
        }else{
            holder.countView.setVisibility(View.VISIBLE);
        }

        //点击事件
        holder.itemView.setOnClickListener(v -> this.handleItemClick(model, v));
    }

    private void handleItemClick(FuncMenuBean.FuncChildMenu model, View v) {
        if(this.listener != null){
            this.listener.onItemClick(model.getPerms(), model.getBussCode());
        }
    }

    /**
     * 设置列表
     */
    public void setChildren(List<FuncMenuBean.FuncChildMenu> list) {
        // The list is kept by reference, so later changes by the caller appear after the next
        // refresh. A null list is accepted and yields zero rows.
        this.children = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setChildren.
        return this.children == null ? 0 : this.children.size();
    }


    public class MenuViewHolder extends RecyclerView.ViewHolder{
        //图标
        ImageView iconView;
        //名称
        TextView nameView;
        //消息数量
        AppCompatImageView countView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_entity_name);
            this.iconView = itemView.findViewById(R.id.iv_entity_icon);
            this.countView = itemView.findViewById(R.id.tv_number);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(String perms, String bussCode);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
