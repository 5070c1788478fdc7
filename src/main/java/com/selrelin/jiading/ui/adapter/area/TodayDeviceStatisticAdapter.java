/*
 * Shows today's per-device statistics as one card per TodayDeviceStatistic, with a count line and
 * two detail lines. The detail lines depend on a pair of type codes. Two specific pairs show a
 * vehicle count and a volume; every other pair shows accumulated working time and mileage. The
 * list arrives through setStatisticList, which does not refresh the view by itself.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TodayDeviceStatistic;
import com.selrelin.jiading.utils.date.DateUtils;

import java.util.List;

public class TodayDeviceStatisticAdapter extends RecyclerView.Adapter<TodayDeviceStatisticAdapter.TodayDeviceStatisticHolder> {
    //今日设备统计
    private List<TodayDeviceStatistic> statisticList;

    /**
     * Stores the list without notifying, so a caller replacing data on an attached adapter must
     * trigger a refresh. getItemCount reads its size directly, so the list must be non-null before
     * attachment.
     */
    public void setStatisticList(List<TodayDeviceStatistic> statisticList) {
        this.statisticList = statisticList;
    }

    @Override
    public void onBindViewHolder(@NonNull TodayDeviceStatisticHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public TodayDeviceStatisticHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建今日设备统计列表ViewHolder对象
     */
    @NonNull
    public TodayDeviceStatisticHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_statistic_device, parent, false);
        return new TodayDeviceStatisticHolder(view);
    }

    /**
     * 绑定今日设备统计列表ViewHolder数据
     */
    public void bindHolder(@NonNull TodayDeviceStatisticHolder holder, int position) {
        TodayDeviceStatistic statistic = statisticList.get(position);
        // Puts type name and car count on two lines; a name "X" with count 3 gives "X\n3台".
        holder.countView.setText(String.format("%s\n%d台", statistic.getDeviceTypeName(), statistic.getCarCount()));
        // Both codes must match. A device-device type of 36 with device type 1, for example, falls
        // through to the working-time branch.
        if (36 == statistic.getDeviceDeviceType()
                && 2 == statistic.getDeviceType()
        ) {
            holder.workTimeView.setText(String.format("运输车数\n%d车", statistic.getAllNums()));
            // Volume is shown with one decimal, so 12.34 reads "方量\n12.3"; the %.1f pattern needs
            // a floating value from getCapacitys.
            holder.workAmountView.setText(String.format("方量\n%.1f", statistic.getCapacitys()));
        } else if (5 == statistic.getDeviceDeviceType()
                && 1 == statistic.getDeviceType()
        ){
            // The pair (5, 1) uses the same volume line but a loading-count label in place of the
            // transport one.
            holder.workTimeView.setText(String.format("装料车数\n%d车", statistic.getAllNums()));
            holder.workAmountView.setText(String.format("方量\n%.1f", statistic.getCapacitys()));
        }else{
            // Minutes become text through DateUtils.formatMinutes. Mileage is printed as returned,
            // with an "m" suffix, so 1200 reads "累计里程数\n1200m".
            holder.workTimeView.setText(String.format("累计工时数\n%s", DateUtils.formatMinutes(statistic.getWorkingMinutes())));
            holder.workAmountView.setText(String.format("累计里程数\n%sm", statistic.getMileage()));
        }
    }

    @Override
    public int getItemCount() {
        return statisticList.size();
    }

    /**
     * 今日设备统计列表ViewHolder类
     */
    class TodayDeviceStatisticHolder extends RecyclerView.ViewHolder {
        //数量控件
        private TextView countView;
        //工作时间控件
        private TextView workTimeView;
        //工作量控件
        private TextView workAmountView;

        public TodayDeviceStatisticHolder(@NonNull View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_device_count);
            workTimeView = itemView.findViewById(R.id.tv_device_work_time);
            workAmountView = itemView.findViewById(R.id.tv_device_work_amount);
        }
    }
}
