/*
 * Shows one row per material in a day's mix proportion. The title holds the material category and
 * a weight in kilograms, and the material name sits below it. The quantityType given at
 * construction decides which weight every row shows.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixProportListBean;

import java.util.List;

public class MixRateAdapter extends RecyclerView.Adapter<MixRateAdapter.MixRateViewHolder> {

    private List<RoadSameDayMixProportListBean> beans;
    private Context context;
    /**
     * Only the exact string "1" selects the material number. Any other value, including null,
     * selects the design quantity.
     */
    private String quantityType;

    /**
     * The list is kept by reference and never replaced, so callers edit it and notify the adapter
     * themselves.
     */
    public MixRateAdapter(Context context, String quantityType, List<RoadSameDayMixProportListBean> beans) {
        this.context = context;
        this.quantityType = quantityType;
        this.beans = beans;
    }

    @NonNull
    @Override
    public MixRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_mixrate_new_item, parent, false);
        return new MixRateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MixRateViewHolder holder, int position) {
        RoadSameDayMixProportListBean bean = beans.get(position);

        // Values are joined by string concatenation, so a null category or quantity shows as the
        // text "null".
        if ("1".equals(quantityType)) {
            holder.titleView.setText(bean.getMaterialCategoryName() + ":" + bean.getMaterialNum() + "kg");
        } else {
            holder.titleView.setText(bean.getMaterialCategoryName() + ":" + bean.getDesignQuantity() + "kg");
        }
        holder.infoView.setText(bean.getMaterialName());

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }



    public class MixRateViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView infoView;

        public MixRateViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_name);
            infoView = itemView.findViewById(R.id.tv_info);
        }
    }
}
