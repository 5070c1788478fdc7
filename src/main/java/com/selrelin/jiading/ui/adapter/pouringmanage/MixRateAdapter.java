/*
 * Lists the materials of a mix rate as name and amount rows, in one of two label styles fixed at
 * construction. In percent mode the amount is a bare formatted number and the name carries a "(%)"
 * marker unless it already has a parenthesis. Otherwise the name is shown as is and the amount
 * ends in "kg".
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringRateItem;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class MixRateAdapter extends RecyclerView.Adapter<MixRateAdapter.MaterialViewHolder>{

    private Context context;
    private List<PouringRateItem> rateItems;
    private boolean percentMode;

    /**
     * The list is held by reference and may be null, which shows as an empty list.
     */
    public MixRateAdapter(Context context, boolean percentMode, List<PouringRateItem> rateItems){
        this.context = context;
        this.rateItems = rateItems;
        this.percentMode = percentMode;
    }
    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_rate_name_item, parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
        PouringRateItem rateItem = rateItems.get(position);
        if (percentMode){
            // Names that already carry a unit in parentheses are shown as they are
            if (rateItem.getMaterialName().contains("(")) {
                holder.nameView.setText(rateItem.getMaterialName());
                holder.percentView.setText(NumberUtils.formatNumber(rateItem.getMaterialNum()));
            } else {
                // For example, "Cement" becomes "Cement(%)", while "Cement(kg)" is left alone by
                // the branch above.
                holder.nameView.setText(rateItem.getMaterialName() + "(%)");
                holder.percentView.setText(NumberUtils.formatNumber(rateItem.getMaterialNum()));
            }
        } else {
            holder.nameView.setText(rateItem.getMaterialName());
            // The output is whatever NumberUtils.formatNumber returns for the amount, followed
            // directly by "kg".
            holder.percentView.setText(NumberUtils.formatNumber(rateItem.getMaterialNum()) + "kg");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null list.
        if (rateItems == null) return 0;
        return rateItems.size();
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder{

        public AppCompatTextView nameView;
        public AppCompatTextView percentView;
        public MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            percentView = itemView.findViewById(R.id.tv_percent);
        }
    }
}
