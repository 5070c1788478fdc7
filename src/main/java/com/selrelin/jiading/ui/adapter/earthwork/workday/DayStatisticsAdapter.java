/*
 * Shows one day's earthwork orders as RecyclerView rows, one per entry in the day bean's order
 * list, each with a photo grid and several text fields. The tempMode flag picks the layout and
 * holder class in onCreateViewHolder, and onBindViewHolder casts to the matching holder by reading
 * the same flag. The two methods must therefore branch the same way. Tapping a row opens a detail
 * screen through ToolUtils.openActivityClearTop, passing the order's orderOdd in a parameter map;
 * tempMode chooses which screen.
 */
package com.selrelin.jiading.ui.adapter.earthwork.workday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkDayListBean;
import com.selrelin.jiading.ui.activity.earthwork.slagcar.SlagCarFinishDetailActivity;
import com.selrelin.jiading.ui.activity.earthwork.slagcar.SlagCarTempFinishDetailActivity;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.MenuLabelTitle;

import java.util.HashMap;
import java.util.Map;

/**
 * 渣土车模块 我的工作——日统计详情页 订单列表适配器
 *
 */
public class DayStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the inflater context, the context for each photo adapter and grid layout manager,
     * and the launcher for detail screens.
     */
    private Activity activity;
    /**
     * Only its earthworkOrderList is read. A null bean or a null or empty list gives zero rows.
     */
    private EarthMyWorkDayListBean dayListBean;
    private OnItemClickListener itemClickListener;
    /**
     * Read at create, bind and click time. It defaults to false, which selects the regular layout,
     * DayViewHolder and SlagCarFinishDetailActivity.
     */
    private boolean tempMode = false; //是否是临时工

    /**
     * 构造方法
     *
     * @param activity    上下文
     * @param dayListBean 日统计数据
     */
    public DayStatisticsAdapter(Activity activity, EarthMyWorkDayListBean dayListBean) {
        this.activity = activity;
        this.dayListBean = dayListBean;
    }

    /**
     * Every row reports type 0, because the layout choice comes from tempMode rather than from the
     * view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //此处进行判断显示哪种布局
        if (!tempMode) {
            // The row is inflated against parent to get its layout params but is not attached
            // (false); RecyclerView attaches it itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.slag_car_my_work_day_statistics_item, parent, false);
            return new DayViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.slag_car_my_work_day_statistics_temp_item, parent, false);
            return new TempDayViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes the order list directly; getItemCount returns that list's size, so
        // positions stay within it.
        EarthMyWorkDayListBean.EarthWorkOrderBean orderBean = dayListBean.getEarthworkOrderList().get(position);
        if (!tempMode) {
            // This cast relies on onCreateViewHolder having taken the same tempMode branch.
            DayViewHolder dayHolder = (DayViewHolder) holder;
            // Each bind builds a fresh PhotoAdapter for this row's paths. Without a path list the
            // grid's adapter is cleared.
            if (orderBean.getPathList() != null) {
                PhotoAdapter photoAdapter = new PhotoAdapter(activity, orderBean.getPathList());
                // Each thumbnail is 54dp square, converted to pixels for the screen density.
                photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                dayHolder.photos.setAdapter(photoAdapter);
            } else {
                dayHolder.photos.setAdapter(null);
            }
            dayHolder.title.setTvLabel(orderBean.getTaskName());
            dayHolder.constructionSite.setTvTitle(orderBean.getExcavateArea());
            dayHolder.loadingPlace.setTvTitle(orderBean.getExcavateArea());
            dayHolder.fillPlace.setTvTitle(orderBean.getFillAreaName());
            // Concatenating with an empty string turns carCode into text; a null value would
            // display as the text null.
            dayHolder.excavatorNumber.setTvTitle(orderBean.getCarCode() + "");
            dayHolder.volumeOfTransportation.setTvTitle(orderBean.getOrderVolume());
            dayHolder.finishFillTime.setTvTitle(orderBean.getEndFillTime());
        } else {
            TempDayViewHolder tempHolder = (TempDayViewHolder) holder;
            if (orderBean.getPathList() != null) {
                PhotoAdapter photoAdapter = new PhotoAdapter(activity, orderBean.getPathList());
                photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                tempHolder.photos.setAdapter(photoAdapter);
            } else {
                tempHolder.photos.setAdapter(null);
            }
            tempHolder.title.setTvTitle(orderBean.getExcavateArea());
            tempHolder.loadingPlace.setTvTitle(orderBean.getEngineeringShortName());
            tempHolder.fillPlace.setTvTitle(orderBean.getEngineeringShortName());
            tempHolder.tempExcavatorNumber.setTvTitle(orderBean.getCarCode() );//todo 临时工的信息中哪个是车牌?...
            tempHolder.volumeOfTransportation.setTvTitle(orderBean.getCarCode() );
            tempHolder.finishFillTime.setTvTitle(orderBean.getCarCode() );
        }

        // A new listener replaces the one left from the holder's previous binding. It captures
        // this bind's orderBean, so a recycled row opens the order it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderOdd = orderBean.getOrderOdd();
                // The map holds one entry, orderOdd, which ToolUtils hands to the opened screen.
                Map<String, Object> map = new HashMap<>(10);
                map.put("orderOdd", orderOdd);
                // tempMode is read again at click time to choose the detail screen that matches
                // the row layout.
                if (!tempMode) {
                    ToolUtils.openActivityClearTop(activity, SlagCarFinishDetailActivity.class, map);
                } else {
                    ToolUtils.openActivityClearTop(activity, SlagCarTempFinishDetailActivity.class, map);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the bean is null, when its list is null, and when the list is empty.
        if (dayListBean != null && dayListBean.getEarthworkOrderList() != null && dayListBean.getEarthworkOrderList().size() > 0) {
            return dayListBean.getEarthworkOrderList().size();
        } else {
            return 0;
        }
    }

    /**
     * 初始化布局
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView roundImage; //头像
        private MenuLabelTitle title; //标题（标签+标题）
        private MenuLabelTitle constructionSite; //施工地（标题）
        private MenuLabelTitle loadingPlace; //装车地（标题）
        private MenuLabelTitle fillPlace; //回填地（标题）
        private MenuLabelTitle excavatorNumber; //车牌（标题）
        private MenuLabelTitle volumeOfTransportation; //运输量（标题）
        private MenuLabelTitle finishFillTime; //完成回填时间（标题）

        /**
         * Nested grid whose layout manager is set once in the constructor; each bind only swaps
         * its adapter.
         */
        private RecyclerView photos; //图片


        DayViewHolder(View view) {
            super(view);
            roundImage = view.findViewById(R.id.iv_round);
            title = view.findViewById(R.id.menu_title);
            constructionSite = view.findViewById(R.id.menu_construction_site);
            loadingPlace = view.findViewById(R.id.menu_loading_place);
            fillPlace = view.findViewById(R.id.menu_fill_place);
            excavatorNumber = view.findViewById(R.id.menu_excavator_number);
            volumeOfTransportation = view.findViewById(R.id.menu_volume_of_transportation);
            finishFillTime = view.findViewById(R.id.menu_finish_fill_time);
            photos = view.findViewById(R.id.rv_photos);
            // Four columns, vertical: for example, six photos fill a row of four and a second row
            // of two.
            photos.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Holder for the temp layout. It has no construction-site field and finds the plate view under
     * menu_temp_excavator_number; it sets up the same four-column photo grid.
     */
    public class TempDayViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView roundImage; //头像
        private MenuLabelTitle title; //标题（标签+标题）
        private MenuLabelTitle loadingPlace; //装车地（标题）
        private MenuLabelTitle fillPlace; //回填地（标题）
        private MenuLabelTitle tempExcavatorNumber; //车牌（标题）
        private MenuLabelTitle volumeOfTransportation; //运输量（标题）
        private MenuLabelTitle finishFillTime; //完成回填时间（标题）

        private RecyclerView photos; //图片


        TempDayViewHolder(View view) {
            super(view);
            roundImage = view.findViewById(R.id.iv_round);
            title = view.findViewById(R.id.menu_title);
            loadingPlace = view.findViewById(R.id.menu_loading_place);
            fillPlace = view.findViewById(R.id.menu_fill_place);
            tempExcavatorNumber = view.findViewById(R.id.menu_temp_excavator_number);
            volumeOfTransportation = view.findViewById(R.id.menu_volume_of_transportation);
            finishFillTime = view.findViewById(R.id.menu_finish_fill_time);
            photos = view.findViewById(R.id.rv_photos);
            photos.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        }
    }

                            /*===== 分割线---需要添加点击事件就加上下面-----*/

    /**
     * 设置监听
     */
    public interface OnItemClickListener {
    }

    /**
     * Replaces any listener stored before; OnItemClickListener declares no methods.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
                            /*===== 分割线-----*/
}
