/*
 * Lists engineering category names as selectable chips, drawing each one checked or unchecked from
 * its bean's flag. The adapter keeps the list it is given rather than a copy, so callers read the
 * chosen categories back from the same beans via getItems. A click toggles one bean and enforces
 * that entry 0 cannot be checked together with any other entry. It then redraws all rows and
 * notifies an optional listener with no arguments.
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
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;

import java.util.List;

/*
 *选择 工程类别
 * **/
public class EngineerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only through setItems, which neither copies the list nor refreshes the view. Every read
     * is unguarded, so a null list fails as soon as the RecyclerView asks for a count.
     */
    private List<EngineerCategoryBean> items;
    private OnEngineerCategoryClickListener listener;

    public void setItems(List<EngineerCategoryBean> items) {
        this.items = items;
    }

    public List<EngineerCategoryBean> getItems() {
        return items;
    }

    /**
     * Unchecks all beans in place and redraws. The listener is not called here, only on clicks.
     */
    public void uncheckAll() {
        for (int i = 0; i < items.size(); i++) {
            EngineerCategoryBean bean = items.get(i);
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose, parent, false);
        return new EngineerCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngineerCategoryBean item = items.get(position);
        EngineerCategoryViewHolder itemHolder = (EngineerCategoryViewHolder) holder;
        itemHolder.nameText.setText(item.getEngineeringCategoryName());
        // Background and text colour are always set as a pair, so a reused row cannot keep the
        // other state's look.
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
     * Entry 0 works as an exclusive choice. Selecting it clears 1 to n-1, selecting any other
     * entry clears 0, and deselecting touches nothing else. Example with [0, P, Q] and P and Q
     * checked: clicking 0 leaves only 0 checked.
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
        // Several flags can change in one click, so a full redraw is used. It happens before the
        // listener runs, so the listener reads the updated state.
        notifyDataSetChanged();
        if (listener != null) {
            listener.click();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnEngineerCategoryClickListener l) {
        this.listener = l;
    }

    public interface OnEngineerCategoryClickListener {
        void click();
    }

    class EngineerCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public EngineerCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_type);

        }
    }
}
