/*
 * Displays function menu entries as tiles. Each tile has a name, an icon loaded through
 * GlideHelper, and a badge shown only for a non-zero message count; the default certificate image
 * serves as both the loading and the error image. setMenus replaces the whole list and redraws
 * every tile. A tap passes the entry's perms, its bussCode and the entry itself to the one
 * registered listener through handleItemClick; with no listener the tap does nothing.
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

/**
 * 功能菜单子列表
 */
public class FuncMenuAdapter2 extends RecyclerView.Adapter<FuncMenuAdapter2.MenuViewHolder> {

    private Context context;
    //功能菜单项
    private List<FuncMenuBean> menus;

    private OnItemClickListener listener;

    public FuncMenuAdapter2(Context context) {
        this.context = context;

        this.menus = new ArrayList<>();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_manage_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        FuncMenuBean model = this.menus.get(position);

        holder.nameView.setText(model.getName());

        GlideHelper.loadCertificate(
                this.context,
                model.getIcon(),
                holder.iconView,
                R.mipmap.icon_default_loading_certificate,
                R.mipmap.icon_default_loading_certificate
        );

        // Negative counts also show the badge. Both branches run so a recycled tile never keeps
        // the previous tile's visibility.
        if(model.getMessageCnt() == 0){
            holder.countView.setVisibility(View.GONE);
        }else{
            holder.countView.setVisibility(View.VISIBLE);
        }

        //点击事件
        holder.itemView.setOnClickListener(v -> this.handleItemClick(model, v));
    }

    /**
     * Also hands over the whole bean, which MenuGroupAdapter relays upward unchanged.
     */
    private void handleItemClick(FuncMenuBean model, View v) {
        if(this.listener != null){
            this.listener.onItemClick(model.getPerms(), model.getBussCode(), model);
        }
    }

    /**
     * 设置列表
     */
    public void setMenus(List<FuncMenuBean> list) {
        // A null list becomes an empty one, so the menus field stays non-null after this call. A
        // given list is held by reference.
        this.menus = list == null ? new ArrayList<>() : list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.menus == null ? 0 : this.menus.size();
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
        void onItemClick(String perms, String bussCode, FuncMenuBean menu);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
