/*
 * Shows engineering short names as toggle chips whose styling follows each bean's checked flag.
 * The caller's list is stored by reference, so selections made here are read back through
 * getItems. After each click the adapter applies the rule that the first entry excludes all
 * others, redraws every row, and then fires a no-argument callback so the host can react to the
 * new selection.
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
import com.selrelin.jiading.model.planmanage.EngineerBean;

import java.util.List;

/*
 *选择月计划 中的 标段
 * **/
public class EngineerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned only by setItems, with no copy and no refresh. getItemCount, uncheckAll and binding
     * all read it directly, so it must be non-null before the list is attached.
     */
    private List<EngineerBean> items;
    private OnEngineerClickListener listener;

    public void setItems(List<EngineerBean> items) {
        this.items = items;
    }

    public List<EngineerBean> getItems() {
        return items;
    }

    /**
     * Resets every bean's flag in place and redraws. Unlike a click, this does not fire the
     * listener.
     */
    public void uncheckAll() {
        for (int i = 0; i < items.size(); i++) {
            EngineerBean bean = items.get(i);
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose, parent, false);
        return new EngineerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngineerBean item = items.get(position);
        EngineerViewHolder itemHolder = (EngineerViewHolder) holder;
        itemHolder.nameText.setText(item.getEngineeringShortName());
        // Both branches set the background and the text colour, so recycled rows are fully
        // restyled.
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
     * The first entry is exclusive. Checking it unchecks entries 1 to n-1, checking any other
     * entry unchecks entry 0, and unchecking leaves the rest alone. Example with [0, X, Y] and 0
     * checked: clicking Y checks Y and clears 0.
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
        // The redraw comes before the callback, so the listener sees flags that are already final.
        // It has to read them from getItems, because click passes no data.
        notifyDataSetChanged();
        // A listener is optional, and clicks still toggle when none is set.
        if (listener != null) {
            listener.click();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnEngineerClickListener l) {
        this.listener = l;
    }

    public interface OnEngineerClickListener {
        void click();
    }

    class EngineerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public EngineerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_type);

        }
    }
}
