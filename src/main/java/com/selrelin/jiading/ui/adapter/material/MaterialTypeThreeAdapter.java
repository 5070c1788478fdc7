/*
 * Lists consumption rows for a list and a period type, both fixed when the adapter is built. Each
 * bind chooses between a label with a more button and an index, depending on whether the row is a
 * virtual unit. It then picks the quantity and amount labels by periodType, fills a progress bar
 * from the row's percentage string, and shows the update time. Only virtual-unit rows pass taps
 * on, through the OnPositionClickListener set with setClickListener.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeThreeBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class MaterialTypeThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held as passed in. getItemCount reads its size, so it must not be null.
     */
    private List<MaterialTypeThreeBean> beans;
    /**
     * Compared with "day" and "month". Any other value, including null, selects the cumulative
     * labels.
     */
    private String periodType;
    private OnPositionClickListener clickListener;


    public MaterialTypeThreeAdapter(Context context, List<MaterialTypeThreeBean> beans, String periodType){
        this.context = context;
        this.beans = beans;
        this.periodType = periodType;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_type_three, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row is an ItemViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast cannot fail, since onCreateViewHolder only ever returns ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        MaterialTypeThreeBean bean = beans.get(position);

        // Both branches set all three views. Holders are recycled, so a previous row may have left
        // the other state visible.
        if (bean.isVirtualUnit()){
            itemViewHolder.label.setVisibility(View.VISIBLE);
            itemViewHolder.moreButton.setVisibility(View.VISIBLE);
            itemViewHolder.index.setVisibility(View.GONE);
        } else {
            itemViewHolder.label.setVisibility(View.GONE);
            itemViewHolder.index.setVisibility(View.VISIBLE);
            itemViewHolder.moreButton.setVisibility(View.GONE);
        }

        itemViewHolder.name.setText(bean.getEngineeringName());

        if ("day".equals(periodType)){
            // The quantity is joined as its raw value, while the amount goes through
            // NumberUtils.formatAmount.
            itemViewHolder.amountDesc.setText(ToolUtils.getStringRes(context, R.string.daily_consumption_quantity)+"："+bean.getMaterialNum()+ bean.getUnit());
            itemViewHolder.day.setText(ToolUtils.getStringRes(context, R.string.consumption_amount_the_day )+"："+NumberUtils.formatAmount(bean.getOutputValue()));
        } else if ("month".equals(periodType)){
            itemViewHolder.amountDesc.setText(ToolUtils.getStringRes(context, R.string.consumption_quantity_the_month )+"："+bean.getMaterialNum()+ bean.getUnit());
            itemViewHolder.day.setText(ToolUtils.getStringRes(context, R.string.consumption_amount_of_the_month )+"："+NumberUtils.formatAmount(bean.getOutputValue()));
        } else {
            itemViewHolder.amountDesc.setText(ToolUtils.getStringRes(context, R.string.cumulative_consumption_quantity)+"："+bean.getMaterialNum()+ bean.getUnit());
            itemViewHolder.day.setText(ToolUtils.getStringRes(context, R.string.accumulated_consumption_amount )+"："+NumberUtils.formatAmount(bean.getOutputValue()));
        }

        // This line reads the total quantity rather than the period quantity and does not depend
        // on periodType.
        itemViewHolder.part.setText(ToolUtils.getStringRes(context,R.string.number_parts_consumed)+"："+bean.getTotalMaterialNum()+ bean.getUnit());



        // The scale is 0 to 100, matching a percent string. For example, "85.5%" parses to 85.5,
        // which the int cast shows as 85.
        itemViewHolder.progressBar.setMax(100);
        // Restores the color captured in the holder before the above-100 check. Without it, a
        // recycled holder that last showed a value over 100 would keep the highlight.
        itemViewHolder.progressValue.setTextColor(itemViewHolder.progressValueColors);
        if (bean.getPercentage() != null) {
            // Takes the text before the first '%' and truncates it to an int. For example,
            // "120.7%" gives 120, which the bar clamps to its max of 100. If the text before '%'
            // is not numeric, parseDouble throws a NumberFormatException.
            itemViewHolder.progressBar.setProgress((int) Double.parseDouble(bean.getPercentage().split("%")[0]));
            // Only values strictly above 100 switch to the loginActivityRegLink color, so "100%"
            // keeps the default color.
            if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                itemViewHolder.progressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
            }
        } else {
            itemViewHolder.progressBar.setProgress(0);
        }
        // Shows the percentage string as it is. A null percentage leaves the text empty and the
        // bar at 0.
        itemViewHolder.progressValue.setText(bean.getPercentage());
        itemViewHolder.time.setText(ToolUtils.getStringRes(context, R.string.complete_time)+"："+bean.getUpdateTime());

        // The bean and position are fixed when the row is bound. Non-virtual rows also get a
        // listener, but it does nothing.
        holder.itemView.setOnClickListener(view -> {

            if (clickListener != null){
                if (bean.isVirtualUnit()){
                    clickListener.clickPosition(position);
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView index;
        private TextView label;
        private TextView name;
        private ImageView moreButton;
        private TextView amountDesc;
        private TextView day;
        private TextView part;
        private TextView progress;
        private ProgressBar progressBar;
        private TextView progressValue;
        private TextView time;
        private ColorStateList progressValueColors;

        /**
         * Looks up every view of item_material_type_three once, so binding does not search again.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.tv_index);
            label = itemView.findViewById(R.id.tv_label);
            name = itemView.findViewById(R.id.tv_name);
            moreButton = itemView.findViewById(R.id.btn_more);
            amountDesc = itemView.findViewById(R.id.tv_amount_des);
            day = itemView.findViewById(R.id.tv_day);
            part = itemView.findViewById(R.id.tv_part);
            progress = itemView.findViewById(R.id.tv_progress);
            progressBar = itemView.findViewById(R.id.pg_view);
            progressValue = itemView.findViewById(R.id.tv_progress_value);
            time = itemView.findViewById(R.id.tv_time);
            // Captured once, when the holder is created and before any bind changes the color, so
            // every bind can restore it.
            progressValueColors = progressValue.getTextColors();
        }
    }

    public void setClickListener(OnPositionClickListener clickListener){
        this.clickListener = clickListener;
    }


    /**
     * Receives the bind-time position of a tapped virtual-unit row.
     */
    public interface OnPositionClickListener{
        void clickPosition(int position);
    }
}
