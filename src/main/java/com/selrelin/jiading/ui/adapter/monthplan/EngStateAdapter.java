/*
 * Renders execution-state descriptions as toggleable chips and stores each selection on the state
 * beans. The list from setItems is shared with the caller and is not copied, so checked flags set
 * here show up wherever that list is read. onItemClick applies an exclusive-first-entry rule and
 * refreshes the whole list. clearChecked resets every flag.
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
import com.selrelin.jiading.model.monthworkplan.EngStateBean;

import java.util.List;

public class EngStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read without a null check by getItemCount and binding, so setItems has to run before the
     * RecyclerView uses the adapter.
     */
    private List<EngStateBean> items;

    public List<EngStateBean> getItems() {
        return items;
    }

    public void setItems(List<EngStateBean> items) {
        this.items = items;
    }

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
        return new StateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngStateBean engState = items.get(position);
        StateViewHolder stateViewHolder = (StateViewHolder) holder;
        stateViewHolder.label.setText(engState.getExecStateDesc());
        // Both branches set the background and the text colour, so a recycled row is fully
        // restyled from its own flag.
        if(engState.isChecked()){
            stateViewHolder.label.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
            stateViewHolder.label.setTextColor(Color.parseColor("#06A9FF"));
        }else{
            stateViewHolder.label.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
            stateViewHolder.label.setTextColor(Color.parseColor("#848484"));
        }
        // The position is fixed when the row is bound and is refreshed each time
        // notifyDataSetChanged rebinds the row.
        stateViewHolder.label.setOnClickListener(v->onItemClick(position,v));
    }

    /**
     * Checking entry 0 clears entries 1 to the end, and checking any other entry clears entry 0.
     * For example, with 1 and 3 checked, a tap on 0 leaves only 0 checked. Unchecking never
     * touches the other entries.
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
        notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class StateViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        public StateViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_type);
        }
    }
}
