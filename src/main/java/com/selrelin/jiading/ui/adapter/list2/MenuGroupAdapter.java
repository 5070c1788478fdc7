/*
 * Shows titled menu groups, each row holding its own four-column grid of function tiles driven by
 * a FuncMenuAdapter2. Binding a group creates a fresh child adapter and grid manager and fills the
 * child with the group's list. It then chains the child's tap callback into handleItemClick, which
 * forwards perms, bussCode and the tapped bean to this adapter's listener. The group list comes
 * only from the constructor.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.MenuMenuGroup;
import com.selrelin.jiading.model.management.FuncMenuBean;

import java.util.List;

/**
 * 菜单分组列表
 */
public class MenuGroupAdapter extends RecyclerView.Adapter<MenuGroupAdapter.GroupViewHolder> {
    private Context context;
    /**
     * Held as passed in. It must not be null, because getItemCount calls size on it directly.
     */
    private List<MenuMenuGroup> groups;

    private OnItemClickListener listener;

    public MenuGroupAdapter(Context context, List<MenuMenuGroup> menus) {
        this.context = context;
        this.groups = menus;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_manage_menu, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        //获取分组数据
        MenuMenuGroup model = this.groups.get(position);
        //绑定数据
        holder.titleView.setText(model.getTitle());

        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // shows the tiles or taps of its previous group. A null group list yields an empty grid
        // through setMenus.
        FuncMenuAdapter2 adapter = new FuncMenuAdapter2(this.context);
        adapter.setMenus(model.getList());

        GridLayoutManager lm = new GridLayoutManager(this.context, 4, RecyclerView.VERTICAL, false);

        holder.listView.setLayoutManager(lm);
        holder.listView.setAdapter(adapter);

        //绑定item点击事件
        adapter.setOnItemClickListener(
                (perms, bussCode, menu) -> this.handleItemClick(perms, bussCode, menu)
        );

    }

    /**
     * 子项目点击事件分发
     */
    private void handleItemClick(String perms, String bussCode, FuncMenuBean model) {
        // With no listener set, the tap is dropped.
        if(this.listener != null){
            this.listener.onItemClick(perms, bussCode, model);
        }
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;
        //子列表
        public RecyclerView listView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_title);
            this.listView = itemView.findViewById(R.id.rv_list);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(String perms, String bussCode, FuncMenuBean menu);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
