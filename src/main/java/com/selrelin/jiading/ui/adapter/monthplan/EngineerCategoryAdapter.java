/*
 * Lets the user toggle engineering-category chips and reports each tap to an optional listener.
 * Checked flags live on the beans of the caller's own list, held by reference, so a listener can
 * read the new selection through getItems. On each tap, onItemClick updates the flags, redraws all
 * rows and then calls the listener. clearChecked resets the selection.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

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

public class EngineerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set through setItems before the adapter is attached, since getItemCount dereferences
     * it directly.
     */
    private List<EngineerCategoryBean> items;

    public void setItems(List<EngineerCategoryBean> items) {
        this.items = items;
    }

    public List<EngineerCategoryBean> getItems() {
        return items;
    }

    /**
     * Unchecks all entries and redraws. It does not call the listener.
     */
    public void clearChecked(){
        for(int i=0;i<items.size();i++){
            items.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose,parent,false);
        return new CheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngineerCategoryBean category = items.get(position);
        CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
        checkViewHolder.label.setText(category.getEngineeringCategoryName());
        // The checked flag decides both the background and the text colour on every bind, so
        // recycled rows carry no stale style.
        if(category.isChecked()){
            checkViewHolder.label.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
            checkViewHolder.label.setTextColor(Color.parseColor("#06A9FF"));
        }else{
            checkViewHolder.label.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
            checkViewHolder.label.setTextColor(Color.parseColor("#848484"));
        }
        checkViewHolder.label.setOnClickListener(v->onItemClick(position,v));
    }

    /**
     * Entry 0 excludes the rest. Checking it unchecks entries 1 onward, and checking any other
     * entry unchecks entry 0. With entries 2 and 4 checked, tapping 0 leaves only 0 checked.
     * Tapping a checked chip only unchecks it.
     */
    private void onItemClick(int position, View v) {
        if(items.get(position).isChecked()){
            items.get(position).setChecked(false);
        }else {
            items.get(position).setChecked(true);
            if (position == 0) {
                for(int i=1;i<items.size();i++){
                    items.get(i).setChecked(false);
                }
            } else {
                items.get(0).setChecked(false);
            }
        }
        // The redraw comes before the callback, so the flags are already final when the listener
        // runs.
        notifyDataSetChanged();
        if(listener!=null)
            listener.click();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CheckViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_type);
        }
    }

    /**
     * click carries no data. Receivers read the updated flags from the adapter's items.
     */
    public interface OnSelectListener{
        void click();
    }

    private OnSelectListener listener;

    public void setOnItemClickListener(OnSelectListener listener){
        this.listener = listener;
    }
}
