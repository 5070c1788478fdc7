/*
 * Shows one row per monthly ratio entry: a "year-month" label, and the design amount followed by
 * the ratio as a percent. Unlike the other adapters here, setItems keeps the caller's list
 * reference and does not notify. The caller must call setItems before the RecyclerView asks for
 * the item count, and must trigger any redraw itself.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.MonthPlanItem;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class MonthRoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems is called, and getItemCount reads its size directly. Later changes to
     * the caller's list show up here because the same list object is held.
     */
    private List<MonthPlanItem.MonthRatioListBean> items;
    private Context context;

    public MonthRoundAdapter(Context context) {
        this.context=context;
    }

    public void setItems(List<MonthPlanItem.MonthRatioListBean> items) {
        this.items = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_round, viewGroup,false);
        return new RoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder view, int position) {
        MonthPlanItem.MonthRatioListBean item = items.get(position);
        // onCreateViewHolder only ever returns RoundViewHolder, so the cast holds.
        RoundViewHolder holder = (RoundViewHolder) view;
        // The month is not zero-padded, so month 3 shows as "<year>-3".
        holder.monthView.setText(item.getYear() + "-" + item.getMonth());
        // The ratio is appended in its own string form without truncation. The proportion label is
        // placed inside the parentheses, before the ratio.
        holder.percentView.setText(String.format("%s("+ToolUtils.getStringRes(context,R.string.proportion)+"%s)", NumberUtils.formatAmount(item.getDesignAmount()), item.getMonthRatio() + "%"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RoundViewHolder extends RecyclerView.ViewHolder{
        AutoLinefeedTextView percentView;
        TextView monthView;

        public RoundViewHolder(@NonNull View itemView) {
            super(itemView);
            percentView = itemView.findViewById(R.id.tv_percent);
            monthView = itemView.findViewById(R.id.text_month);

        }
    }
}
