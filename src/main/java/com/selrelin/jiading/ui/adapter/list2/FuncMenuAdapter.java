/*
 * Renders a single menu section: a title plus a four-column grid of child menu entries taken from
 * one FuncMenuBean. The adapter always reports one item. Binding that item builds a
 * ChildMenuAdapter over the menu's children and routes its clicks through dispatchItemClick to the
 * MenuItemClickListener. setMenu refreshes the section, so setting a new menu rebuilds the grid.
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
import com.selrelin.jiading.model.management.FuncMenuBean;

public class FuncMenuAdapter extends RecyclerView.Adapter {

    private FuncMenuBean menu;
    private Context context;
    private MenuItemClickListener listener;

    public FuncMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * bindMenu reads this field directly, so a menu must be set before the row is bound.
     */
    public void setMenu(FuncMenuBean menu) {
        this.menu = menu;
        notifyDataSetChanged();
    }

    @NonNull
    public MenuHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_child_manage_menu, parent, false);
        return new MenuHolder(view);
    }

    public void bindMenu(@NonNull MenuHolder holder, int position) {
        holder.titleText.setText(menu.getName());
        // A new child adapter and grid layout manager are created on every bind, replacing those
        // from the previous bind.
        ChildMenuAdapter adapter = new ChildMenuAdapter(context);
        adapter.setChildren(menu.getChildMenus());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        holder.listView.setLayoutManager(layoutManager);
        holder.listView.setAdapter(adapter);
        // The lambda goes through dispatchItemClick, which reads the listener at click time. A
        // listener set after binding still receives clicks, and with no listener set the clicks
        // are dropped.
        adapter.setOnItemClickListener((code, name) -> dispatchItemClick(code, name));
    }

    private void dispatchItemClick(String code, String name) {
        if (listener != null) {
            listener.onItemClick(code, name);
        }
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed at one, whatever the menu holds and even before setMenu is called.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindMenu((MenuHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public interface MenuItemClickListener {
        void onItemClick(String code, String name);
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleText;
        public RecyclerView listView;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            listView = itemView.findViewById(R.id.rv_list);
        }
    }
}
