/*
 * Lists a day's route statistics, one RecyclerView row per TodayOrderBean. Each row is a single
 * MenuLabelTitle whose label is the route name and whose title is the day's count followed by 车.
 * The adapter keeps the caller's list reference and reads it by position at bind time.
 */
package com.selrelin.jiading.ui.adapter.earthwork.workday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkDayListBean;
import com.selrelin.jiading.widget.view.MenuLabelTitle;

import java.util.List;

/**
 * 渣土车模块 我的工作——日统计详情页 路线停车列表适配器
 *
 */
public class DistanceStatisticsAdapter extends RecyclerView.Adapter<DistanceStatisticsAdapter.DistanceViewHolder> {

    private Activity activity;
    /**
     * A null or empty list gives zero rows.
     */
    private List<EarthMyWorkDayListBean.TodayOrderBean> orderList;
    private OnItemClickListener itemClickListener;

    /**
     * 构造方法
     *
     * @param activity  上下文
     * @param orderList 路线停车list
     */
    public DistanceStatisticsAdapter(Activity activity, List<EarthMyWorkDayListBean.TodayOrderBean> orderList) {
        this.activity = activity;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public DistanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.slag_car_my_work_day_statistics_distance_item, parent, false);
        return new DistanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DistanceViewHolder holder, int position) {
        // The position indexes orderList directly and stays below the size reported by
        // getItemCount.
        holder.distance.setTvLabel(orderList.get(position).getLine_name());
        // For example, a todayCount of 3 is shown as "3车".
        holder.distance.setTvTitle(orderList.get(position).getTodayCount() + "车");
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one.
        if (orderList != null && orderList.size() > 0) {
            return orderList.size();
        } else {
            return 0;
        }
    }

    /**
     * 初始化布局
     */
    public class DistanceViewHolder extends RecyclerView.ViewHolder {

        private MenuLabelTitle distance; //路线（标签+标题）

        DistanceViewHolder(View view) {
            super(view);
            distance = view.findViewById(R.id.menu_distance); //路线（标签+标题）
        }
    }

                            /*===== 分割线---需要添加点击事件就加上下面-----*/

    /**
     * 设置监听
     */
    public interface OnItemClickListener {
    }

    /**
     * Stores the listener, replacing any earlier one; the interface declares no methods.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
                            /*===== 分割线-----*/
}
