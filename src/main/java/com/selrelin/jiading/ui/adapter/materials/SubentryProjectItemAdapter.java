/*
 * Supplies the sub-item rows for the nested grid inside each SubentryProjectAdapter row, inflating
 * one sub-item layout per row and keeping its title view in a holder. RecyclerView's create and
 * bind calls are passed to the public createItemViewHolder and bindViewHolder. The row count is
 * read from the items list held by the adapter.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;

import java.util.List;

public class SubentryProjectItemAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * getItemCount reports zero while this is null or empty, so no rows are created until it holds
     * items.
     */
    private List<DesignRate> items;

    private SubentryProjectItemAdapter.OnItemClickListener listener;

    public SubentryProjectItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i){
        // The cast holds because createItemViewHolder makes every holder this adapter returns.
        bindViewHolder((SubentryProjectItemViewHolder)viewHolder, i);
    }

    public SubentryProjectItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false so the grid's layout params apply and RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_choice_subentry_project_item_item, viewGroup, false);
        return new SubentryProjectItemViewHolder(view);
    }

    public void bindViewHolder(SubentryProjectItemViewHolder holder, final int position){
    }

    @Override
    public int getItemCount(){
        if (items == null || items.size() == 0) return 0;
        return items.size();
    }

    public void setOnItemClickListener(SubentryProjectItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the title view once at creation so binding need not look it up again.
     */
    class SubentryProjectItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public SubentryProjectItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_title);
        }
    }

    public interface OnItemClickListener{
    }

}
