/*
 * Shows one statistics row per RoadDzStatisticBean, with its type name, stroke number, machine
 * count, oil and time length. There is a single view type, and setStatistics replaces the list and
 * redraws every row.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadDzStatisticBean;

import java.util.List;

public class RoadDzStatisticAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setStatistics runs, and getItemCount reads it directly, so it must be set
     * before the list is shown.
     */
    private List<RoadDzStatisticBean> statistics;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createStatisticHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindStatistic(((StatisticViewHolder) viewHolder), i);
    }

    public void setStatistics(List<RoadDzStatisticBean> statistics) {
        this.statistics = statistics;
        notifyDataSetChanged();
    }

    @NonNull
    public StatisticViewHolder createStatisticHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_road_dz_diry_statistic, parent, false);
        return new StatisticViewHolder(view);
    }

    /**
     * Values are shown as they are, with no formatting or unit added here.
     */
    public void bindStatistic(@NonNull StatisticViewHolder holder, int pos) {
        RoadDzStatisticBean bean = statistics.get(pos);
        holder.nameView.setText(bean.getTypeName());
        holder.distanceView.setText(bean.getStrokeNum());
        // Concatenation turns the numeric count into text; a plain int given to setText would be
        // looked up as a string resource id instead.
        holder.countView.setText(bean.getMechanicalNum() + "");
        holder.oilView.setText(bean.getOil());
        holder.workTimeView.setText(bean.getTimeLength());

    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }


    /**
     * Holds the five text fields filled by bindStatistic.
     */
    class StatisticViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, countView, workTimeView, distanceView, oilView;

        public StatisticViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_device_name);
            countView = itemView.findViewById(R.id.text_device_name_count);
            workTimeView = itemView.findViewById(R.id.text_device_work_time);
            distanceView = itemView.findViewById(R.id.text_device_distance);
            oilView = itemView.findViewById(R.id.text_device_oil);
        }
    }
}
