/*
 * Inflates item_small_perform_plan_order rows through createHolder, which RecyclerView reaches via
 * onCreateViewHolder. bindHolder sets nothing, so each row shows its layout exactly as inflated.
 * getItemCount reads items and returns zero while it is null.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

/**
 * 展示计划单的适配器。
 */
public class PlanOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public PlanOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((PlanOrderViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public PlanOrderViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_perform_plan_order, parent, false);
        return new PlanOrderViewHolder(view);
    }

    /**
     * Binding leaves the holder untouched, so a recycled row looks the same as a new one.
     */
    public void bindHolder(@NonNull PlanOrderViewHolder holder, final int position) {
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, which gives zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

///////////////////////////////////////////////////////////////////////////
// ViewHodler。
///////////////////////////////////////////////////////////////////////////

    public class PlanOrderViewHolder extends RecyclerView.ViewHolder {


        /**
         * The holder keeps only the root view, through RecyclerView.ViewHolder.itemView, and does
         * no view lookups.
         */
        public PlanOrderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
