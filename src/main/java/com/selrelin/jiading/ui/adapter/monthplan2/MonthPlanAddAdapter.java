/*
 * Lists month-plan rows by short name, each with a chosen/not-chosen icon. setItems replaces the
 * adapter's own list and addItems appends to it, and both redraw every row. Tapping a row flips
 * the chosen flag on its bean, requests a redraw and then, if a listener is held, reports the
 * tapped bean. The caller collects the chosen rows from getItems or from selectAll's effect on the
 * beans.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.MonthPlanAddListBean;

import java.util.ArrayList;
import java.util.List;

public class MonthPlanAddAdapter extends RecyclerView.Adapter<MonthPlanAddAdapter.AddItemViewHolder> {

    /**
     * Owned list that starts empty. Elements are copied in by setItems and addItems, so later
     * changes to the caller's list do not appear here.
     */
    private List<MonthPlanAddListBean.RowsBean> items = new ArrayList<>();
    private Context context;

    public MonthPlanAddAdapter(Context context) {
        this.context=context;
    }

    public void setItems(List<MonthPlanAddListBean.RowsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItems(List<MonthPlanAddListBean.RowsBean> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Gives every bean the same flag, then redraws once.
     */
    public void selectAll(boolean isChecked) {
        if(null == items) return;

        for(int index =0; index < items.size(); index ++) {
            items.get(index).setChoosed(isChecked);
        }
        this.notifyDataSetChanged();
    }

    public List<MonthPlanAddListBean.RowsBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public AddItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_task_add_list, viewGroup,false);
        return new AddItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddItemViewHolder holder, int position) {
        MonthPlanAddListBean.RowsBean workItem = items.get(position);
        holder.nameView.setText(workItem.getEngineeringShortName());

        // Both branches set the icon because a recycled view would otherwise keep its previous
        // row's icon.
        if (workItem.isChoosed()) {
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_save);
        }else {
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_remove);
        }

        // The flag is flipped before the listener runs, so the callback sees the row's new chosen
        // state.
        holder.itemView.setOnClickListener(view->{
            items.get(position).setChoosed(!items.get(position).isChoosed());
            this.notifyDataSetChanged();
            // 事件回调
            if (listener != null) listener.onItemChosen(workItem);
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AddItemViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView deleteView;
        private ImageView chooseView;

        public AddItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.img_delete);
            chooseView = itemView.findViewById(R.id.img_choose);

        }
    }

    /**
     * Null means taps only toggle the flag and nothing is reported.
     */
    private OnItemChosenListener listener;

    /**
     * 事件监听
     */
    public interface OnItemChosenListener {

        /**
         * Receives the bean bound to the tapped row after its flag has been flipped.
         */
        void onItemChosen(MonthPlanAddListBean.RowsBean item);
    }

}
