/*
 * Adapter for rows built from the item_small_perform_puduct_enterinfo layout. onCreateViewHolder
 * and onBindViewHolder hand off to the public inflateHolder and bindHolder, which work with the
 * typed ProductEnterInfoViewHolder. The row count comes only from the items list, and while that
 * list is null getItemCount reports zero rows, so no holders are created or bound.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class ProductEnterInfoAdapter extends RecyclerView.Adapter {

    /**
     * Determines the row count through getItemCount.
     */
    private List<String> items;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces ProductEnterInfoViewHolder.
        bindHolder((ProductEnterInfoViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed through but does not change the layout chosen.
        return inflateHolder(parent, viewType);
    }

    public ProductEnterInfoAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public ProductEnterInfoViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Takes the inflater from the parent's context, so the row picks up the parent's theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.item_small_perform_puduct_enterinfo, parent, false);

        return new ProductEnterInfoViewHolder(view);
    }

    public void bindHolder(@NonNull ProductEnterInfoViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Holds the name text, three ItemView fields and one ItemEditorView for a single row.
     */
    public class ProductEnterInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ItemView itemSize;
        public ItemView itemPlanNumber;
        public ItemView itemActPlanVolume;
        public ItemEditorView itemActPlanNumber;

        public ProductEnterInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            itemSize = itemView.findViewById(R.id.item_size);
            itemPlanNumber = itemView.findViewById(R.id.item_plan_number);
            itemActPlanVolume = itemView.findViewById(R.id.item_act_plan_volum);
            itemActPlanNumber = itemView.findViewById(R.id.item_act_plan_number);
        }
    }
}
