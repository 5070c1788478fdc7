/*
 * Shows engineering type names as toggle chips in a RecyclerView. Each chip is styled from its
 * bean's checked flag. The adapter holds the caller's list itself, not a copy, so flags changed by
 * clicks or uncheckAll can be read back through getItems. A click flips one bean, applies the rule
 * that the first item excludes all others, then redraws every row.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.EngCategroyBean;

import java.util.List;

/*
*选择月计划 中的 工程分类
* **/
public class EngCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned only by setItems and read without a null check everywhere else, so it must be set
     * before the list is shown. setItems does not refresh the view on its own.
     */
    private List<EngCategroyBean> items;
    private OnCategoryItemClickListener listener;

    public void setItems(List<EngCategroyBean> items) {
        this.items = items;
    }

    public List<EngCategroyBean> getItems() {
        return items;
    }

    /**
     * Clears the flag on every shared bean in place, then redraws all rows. An empty list just
     * triggers a redraw.
     */
    public void uncheckAll() {
        for (int i = 0; i < items.size(); i++) {
            EngCategroyBean bean = items.get(i);
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngCategroyBean item = items.get(position);
        CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
        itemHolder.nameText.setText(item.getEngineeringTypeName());
        // The checked and unchecked branches each set both the background and the text colour, so
        // a recycled view never keeps the styling of its previous row.
        if (item.isChecked()) {
            itemHolder.nameText.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
            itemHolder.nameText.setTextColor(Color.parseColor("#06A9FF"));
        } else {
            itemHolder.nameText.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
            itemHolder.nameText.setTextColor(Color.parseColor("#848484"));
        }
        itemHolder.nameText.setOnClickListener((view) -> {
            onItemClicked(position, view);
        });
    }

    /**
     * Item 0 is exclusive. Checking it clears items 1 to n-1, checking any other item clears item
     * 0, and unchecking changes only the clicked item. Example with [0, A, B] and A checked:
     * clicking B checks B and keeps A, then clicking 0 checks 0 and clears both A and B.
     */
    private void onItemClicked(int position, View view) {
        if(items.get(position).isChecked()){
            //取消选中
            items.get(position).setChecked(false);
        }else{
            //选中
            items.get(position).setChecked(true);
            if(position==0){
                for (int i = 1; i < items.size(); i++){
                    items.get(i).setChecked(false);
                }
            }else {//如果选择的是其他分类，就把全部取消选中
                items.get(0).setChecked(false);
            }
        }
        // One click can change several rows, so the whole list is redrawn rather than a single
        // position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnCategoryItemClickListener l) {
        this.listener = l;
    }

    public interface OnCategoryItemClickListener {

    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_type);

        }
    }
}
