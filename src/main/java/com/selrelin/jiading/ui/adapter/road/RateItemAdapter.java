/*
 * Binds rate items into a RecyclerView. Each row shows a material name and its amount, formatted
 * by NumberUtils with a percent sign added. Rows carry no click handling, and the adapter reads
 * the caller's list reference directly.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadRateItem;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class RateItemAdapter extends RecyclerView.Adapter {

    private Context context;

    public RateItemAdapter(Context context, List<RoadRateItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Declared after the constructor but assigned there. It may be null, which getItemCount treats
     * as zero rows.
     */
    private List<RoadRateItem> items;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRateViewHolder(parent, viewType);
    }

    @NonNull
    public RateItemViewHolder createRateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_rate_name_item, parent, false);
        return new RateItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createRateViewHolder, so the cast holds.
        bindViewHolder((RateItemViewHolder)holder, position);
    }

    public void bindViewHolder(@NonNull RateItemViewHolder holder, int position) {
        RoadRateItem item = items.get(position);
        holder.nameText.setText(item.getMaterialName());
        // Shows the NumberUtils text for the amount followed by "%", and does no scaling here.
        holder.percentText.setText(NumberUtils.format(item.getMaterialNum()) + "%");
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of an exception.
        return items == null ? 0 : items.size();
    }

    public class RateItemViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameText;
        public AppCompatTextView percentText;

        public RateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            percentText = itemView.findViewById(R.id.tv_percent);
        }
    }

}
