/*
 * Shows engineering entries with a title, pile range, creation time and split count. The viewType
 * given to the constructor, not RecyclerView's per-row viewType, decides whether the split count
 * is visible. Tapping a title passes the EngineeringInfo stored in its tag through handleClick to
 * the registered listener. The list is kept by reference as passed, so later changes to it appear
 * after the caller notifies the adapter.
 */
package com.selrelin.jiading.ui.adapter.divide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.divide.EngineeringInfo;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class EngineeringAdapter extends RecyclerView.Adapter<EngineeringAdapter.EngineeringHolder> {


    private Context context;
    /**
     * Used as given with no null check; getItemCount and binding both need it to be non-null.
     */
    private List<EngineeringInfo> engineeringList;
    private OnItemClickListener itemClickListener;
    /**
     * Adapter-wide mode: 0 hides the split count, any other value shows it.
     */
    private int viewType;

    public EngineeringAdapter(Context context, int viewType, List<EngineeringInfo> engineeringList) {
        this.engineeringList = engineeringList;
        this.context = context;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public EngineeringHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the viewType argument is not consulted.
        View root = LayoutInflater.from(context).inflate(R.layout.adapter_engineering_item, parent, false);
        return new EngineeringHolder(root);
    }

    public class EngineeringHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;
        public ItemView pileNumberView;
        public ItemView divideNumberView;
        public AppCompatTextView timeView;

        public EngineeringHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            pileNumberView = itemView.findViewById(R.id.item_pile_number);
            divideNumberView = itemView.findViewById(R.id.item_divide_number);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EngineeringHolder holder, int position) {
        EngineeringInfo engineeringInfo = engineeringList.get(position);
        // The begin and end stumps are combined into one range string by
        // NumberUtils.formatStumpRange.
        holder.pileNumberView.setValue(NumberUtils.formatStumpRange(engineeringInfo.getBeginStump(), engineeringInfo.getEndStump()));
        holder.titleView.setText(engineeringInfo.getEngineeringShortName());
        holder.timeView.setText(engineeringInfo.getCreateTime());
        // In mode 0 the split count view is hidden and filled with "0" plus the individual unit
        // text. Otherwise it shows the split number followed by that text, so a split number of 5
        // gives "5" and then the unit.
        if (viewType == 0) {
            holder.divideNumberView.setVisibility(View.GONE);
            holder.divideNumberView.setValue("0" + ToolUtils.getStringRes(context, R.string.individual));
        } else {
            holder.divideNumberView.setVisibility(View.VISIBLE);
            holder.divideNumberView.setValue(engineeringInfo.getSplitNum() + ToolUtils.getStringRes(context, R.string.individual));
        }
        // The tag is reset on every bind so a recycled title always points at the entry currently
        // shown.
        holder.titleView.setTag(engineeringInfo);
        holder.titleView.setOnClickListener(view -> {
            handleClick(view);
        });
    }

    private void handleClick(View view) {
        EngineeringInfo engineeringInfo = (EngineeringInfo) view.getTag();
        // Does nothing when no listener is registered or the view has no tag.
        if (itemClickListener == null || engineeringInfo == null) return;
        itemClickListener.onItemClick(engineeringInfo);
    }

    @Override
    public int getItemCount() {
        return engineeringList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(EngineeringInfo engineeringInfo);
    }

    /**
     * Stores the listener; it replaces any earlier one.
     */
    public void setOnItemClickListener(EngineeringAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
