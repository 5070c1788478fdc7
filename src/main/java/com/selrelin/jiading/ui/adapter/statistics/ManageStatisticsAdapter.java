/*
 * Binds a list of ProInfoBean items into RecyclerView rows. Each row shows a one-based index, the
 * name with an optional main name, total and online staff counts, and the online percentage.
 * setItems swaps in the list and refreshes every row, and setListener registers a callback that
 * receives the tapped row's bean. Row labels are looked up through the context captured in
 * onCreateViewHolder, which RecyclerView always calls before binding. setItems must run before the
 * list is laid out, since getItemCount reads the list directly.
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

import java.text.DecimalFormat;
import java.util.List;

public class ManageStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder to look up the
     * localized label strings.
     */
    private Context context;
    /**
     * Null until setItems is called; getItemCount dereferences it without a check.
     */
    private List<ManageForParStaBean.ProInfoBean> items;
    private StaffItemListener listener;

    public ManageStatisticsAdapter() {
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so every visible row rebinds
     * against the new data.
     */
    public void setItems(List<ManageForParStaBean.ProInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_par_manage_statistics_group, parent, false);
        context = parent.getContext();
        return new ManageStaffViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ManageForParStaBean.ProInfoBean bean = items.get(position);
        ManageStaffViewHolder vh = (ManageStaffViewHolder) holder;
        // Position is zero-based, so the first row shows "1".
        vh.indexView.setText(position + 1 + "");
        // An empty or null main name shows only the name; otherwise the text reads "Name(Main)".
        if(TextUtils.isEmpty(bean.getProMainName())){
            vh.partNameView.setText(String.format("%s",bean.getProName()));
        }else{
            vh.partNameView.setText(String.format("%s(%s)",bean.getProName(),bean.getProMainName()));
        }
        vh.directorNameView.setText(String.format(ToolUtils.getStringRes(context,R.string.total_staff)+"：%d", bean.getTotal()));
        vh.sumValueView.setText(String.format(ToolUtils.getStringRes(context,R.string.number_real_time)+"：%d", bean.getOnline()));

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // A zero total would divide by zero, so the row shows a fixed "0%" instead.
        if (bean.getTotal() == 0) {
            vh.onlineDataView.setText("0%");
        } else {
            // The 1.0 factor forces floating-point math; for example online 3 of total 7 gives
            // 42.857…, which "#.##" renders as "42.86%", while 5 of 10 renders as "50%" because
            // trailing zeros are dropped.
            vh.onlineDataView.setText(String.format("%s%s", decimalFormat.format(bean.getOnline() * 1.0 * 100 / bean.getTotal()), "%"));
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps; the bean captured here is the one bound to this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    public class ManageStaffViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView partNameView;
        public TextView directorNameView;
        public TextView sumValueView;
        public TextView moreView;
        public TextView onlineTitleView;
        public TextView onlineDataView;

        public ManageStaffViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            partNameView = itemView.findViewById(R.id.tv_part_name);
            directorNameView = itemView.findViewById(R.id.tv_director_name);
            sumValueView = itemView.findViewById(R.id.tv_sum_value);
            moreView = itemView.findViewById(R.id.tv_more);
            onlineTitleView = itemView.findViewById(R.id.tv_online_t);
            onlineDataView = itemView.findViewById(R.id.tv_online_t_data);
        }
    }

    /**
     * Passing null is allowed; taps are then ignored.
     */
    public void setListener(StaffItemListener listener) {
        this.listener = listener;
    }

    public interface StaffItemListener {
        void onItemClick(ManageForParStaBean.ProInfoBean resultBean);
    }
}
