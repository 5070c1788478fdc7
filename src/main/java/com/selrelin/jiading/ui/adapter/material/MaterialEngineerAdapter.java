/*
 * Shows material line items in a list, one row per entry. Each row shows the material name, a
 * labelled quantity with its unit, a labelled money value and a labelled completion time. The
 * Context and list are fixed in the constructor. onBindViewHolder builds every label by joining
 * string resources, a full-width colon and a value formatted through NumberUtils.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialEngineerTwoBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class MaterialEngineerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<MaterialEngineerTwoBean> engineers;

    /**
     * Both values are kept for the adapter's lifetime, and no setter exists to replace the list.
     */
    public MaterialEngineerAdapter(Context context, List<MaterialEngineerTwoBean> engineers) {
        this.context = context;
        this.engineers = engineers;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so every row uses item_material_engineer_two.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_engineer_two, viewGroup, false);
        return new EngineerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        EngineerViewHolder holder = (EngineerViewHolder) viewHolder;
        MaterialEngineerTwoBean content = engineers.get(i);
        holder.partNameView.setText(content.getMaterialName());
        // The quantity line joins two label resources, a colon, the formatted count and the unit
        // text. A count of 5 with unit U reads as "labels：5U", and a space must be part of the
        // unit text to appear.
        holder.numberView.setText(ToolUtils.getStringRes(context, R.string.adapter_device_type)+ToolUtils.getStringRes(context, R.string.number)+"："+NumberUtils.formatCount(content.getMaterialNum())+content.getUnit());
        holder.priceView.setText(ToolUtils.getStringRes(context, R.string.money)+"："+NumberUtils.formatAmount(content.getOutputValue()));
        // The update time is shown as it comes from the bean, with no formatting.
        holder.completeTimeView.setText(ToolUtils.getStringRes(context, R.string.complete_time)+"："+content.getUpdateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return engineers.size();
    }

    /**
     * Holds the four text views, found once per inflated row.
     */
    public class EngineerViewHolder extends RecyclerView.ViewHolder {
        private TextView partNameView, numberView, priceView, completeTimeView;
        public EngineerViewHolder(@NonNull View itemView) {
            super(itemView);
            partNameView = itemView.findViewById(R.id.tv_part_name);
            numberView = itemView.findViewById(R.id.tv_number);
            priceView = itemView.findViewById(R.id.tv_price);
            completeTimeView = itemView.findViewById(R.id.tv_complete_time);
        }
    }
}
