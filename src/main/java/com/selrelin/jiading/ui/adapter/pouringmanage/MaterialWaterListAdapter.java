/*
 * Lists moisture statistics per material. Each row is one ItemView whose label is the material's
 * nickname and whose value is a localized moisture prefix, the average water content and a percent
 * sign. A row tap goes through notifyClick to an optional listener with the bean and its position.
 * The list comes from the constructor and is read directly, with one row type throughout.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.MaterialWaterListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 含水量统计
 */
public class MaterialWaterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MaterialWaterListBean> items;
    private OnWaterClickListener listener;

    public MaterialWaterListAdapter(Context context, List<MaterialWaterListBean> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_water_list, parent, false);
        return new MaterialWaterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialWaterListAdapter.MaterialWaterViewHolder voucherHolder = (MaterialWaterListAdapter.MaterialWaterViewHolder) holder;
        MaterialWaterListBean bean = items.get(position);
        // The prefix comes from the moisture_content string resource via the stored context; an
        // average of 5.2 yields that text followed by "5.2%".
        voucherHolder.averageView.setValue(ToolUtils.getStringRes(context, R.string.moisture_content) + bean.getContainWaterAvg() + "%");
        voucherHolder.averageView.setLabel(bean.getMaterialNickName());
        // The lambda captures this bind's bean and position, and each rebind replaces it.
        holder.itemView.setOnClickListener(v -> notifyClick(bean, position, v));
    }

    /**
     * The clicked view is passed in but not forwarded: only the bean and position reach the
     * listener, and nothing happens while none is set.
     */
    private void notifyClick(MaterialWaterListBean bean, int position, View v) {
        if (listener != null) {
            listener.clickPosition(bean, position);
        }
    }

    public void setOnItemClickListener(OnWaterClickListener listener) {
        this.listener = listener;
    }

    class MaterialWaterViewHolder extends RecyclerView.ViewHolder {
        ItemView averageView;

        public MaterialWaterViewHolder(@NonNull View itemView) {
            super(itemView);

            averageView = itemView.findViewById(R.id.item_material_avg);
        }
    }

    public interface OnWaterClickListener {
        void clickPosition(MaterialWaterListBean bean, int position);
    }
}
