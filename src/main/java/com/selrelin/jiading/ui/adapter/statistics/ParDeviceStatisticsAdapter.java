/*
 * Binds ProInfoBean items into RecyclerView rows showing a one-based index, the name with an
 * optional main name in parentheses, and an on-site device count. setItems replaces the list and
 * refreshes every row, and setListener registers a callback that receives the tapped row's bean.
 * The context used for localized labels is captured in onCreateViewHolder, which always precedes
 * binding. The list must be set before layout, because getItemCount reads it directly.
 */
package com.selrelin.jiading.ui.adapter.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.ManageForParStaBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ParDeviceStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setItems; getItemCount dereferences it.
     */
    private List<ManageForParStaBean.ProInfoBean> items;
    private ParItemListener listener;

    public ParDeviceStatisticsAdapter() {
    }

    /**
     * Stores the list and calls notifyDataSetChanged so all rows rebind.
     */
    public void setItems(List<ManageForParStaBean.ProInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_par_device_statistics_group, parent, false);
        context = parent.getContext();
        return new ParDeviceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ManageForParStaBean.ProInfoBean bean = items.get(position);
        ParDeviceViewHolder vh = (ParDeviceViewHolder) holder;
        // Shows just the name when the main name is empty or null, otherwise "Name(Main)".
        if(TextUtils.isEmpty(bean.getProMainName())){
            vh.partNameView.setText(String.format("%s",bean.getProName()));
        }else{
            vh.partNameView.setText(String.format("%s(%s)",bean.getProName(),bean.getProMainName()));
        }
        vh.indexView.setText(position + 1 + "");
        // The device count sits between two localized labels; for a count of 5 the text is the
        // on-site label, a full-width colon, "5", then the platform label.
        vh.directorNameView.setText(String.format(ToolUtils.getStringRes(context,R.string.number_equipment_on_site)+"：%d"+ToolUtils.getStringRes(context,R.string.platform), bean.getDeviceNum()));

        // The listener is checked when the tap happens, so a listener set later still works; with
        // no listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    class ParDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        TextView partNameView;
        TextView directorNameView;
        TextView subDataView;
        TextView sumValueView;
        TextView moreView;
        public ParDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            partNameView = itemView.findViewById(R.id.tv_part_name);
            directorNameView = itemView.findViewById(R.id.tv_director_name);
            subDataView = itemView.findViewById(R.id.tv_sub_data);
            sumValueView = itemView.findViewById(R.id.tv_sum_value);
            moreView = itemView.findViewById(R.id.tv_more);
        }
    }

    public void setListener(ParItemListener listener) {
        this.listener = listener;
    }

    public interface ParItemListener {
        void onItemClick(ManageForParStaBean.ProInfoBean resultBean);
    }
}
