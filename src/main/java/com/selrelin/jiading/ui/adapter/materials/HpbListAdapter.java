/*
 * Lists DesignRate rows, each inflated from a layout that holds a check box, a title item and two
 * labels. The item count follows the designRates list, and a null or empty list gives zero rows.
 * onCreateViewHolder and onBindViewHolder hand off to inflateHolder and bindHolder, and bindHolder
 * only attaches a click handler to the row.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class HpbListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The rows to show; null counts as no rows.
     */
    private List<DesignRate> designRates;

    public HpbListAdapter(Activity activity) {
        this.activity = activity;
    }

    public HpbViewHolder inflateHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_hpb_list_item, parent, false);
        return new HpbViewHolder(view);
    }

    public void bindHolder(HpbViewHolder holder, int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0; otherwise the count is the list size.
        if (designRates == null || designRates.size() == 0){
            return 0;
        } else {
            return designRates.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns HpbViewHolder.
        bindHolder((HpbViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Caches the row's child views, looked up by id once when the row is inflated.
     */
    class HpbViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ItemView titleView;
        private TextView label1;
        private TextView label2;

        public HpbViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            label1 = itemView.findViewById(R.id.text_lable1);
            label2 = itemView.findViewById(R.id.text_lable2);
        }
    }

}
