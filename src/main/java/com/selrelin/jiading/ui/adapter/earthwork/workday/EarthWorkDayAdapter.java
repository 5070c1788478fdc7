/*
 * Shows a work-day screen as one list. Position 0 is a head row holding a date selector, today's
 * count and a nested distance list, and each later position p shows earthwork order p-1. An order
 * whose task class is 2 uses the temp layout, and any other order uses the normal order layout.
 * Tapping the date selector opens a CommonTimePicker. A date from either the picker's confirm or
 * the selector's own finish callback is kept in selectedDate, shown on the head, and passed on as
 * yyyy-MM-dd to the OnDateSelectListener. Tapping an order row opens a finish detail page with its
 * orderOdd.
 */
package com.selrelin.jiading.ui.adapter.earthwork.workday;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkDayListBean;
import com.selrelin.jiading.ui.activity.earthwork.slagcar.SlagCarFinishDetailActivity;
import com.selrelin.jiading.ui.activity.earthwork.slagcar.SlagCarTempFinishDetailActivity;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.MenuLabelTitle;
import com.selrelin.jiading.widget.view.NestRecyclerView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class EarthWorkDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, CommonTimePicker.OnPickListener, ItemSelectView.OnSelectFinishListener {

    /**
     * Negative, so it cannot clash with the two order types. getItemViewType returns only these
     * three values.
     */
    private final int headViewType = -1;
    private final int orderViewType = 1;
    private final int tempViewType = 2;

    /**
     * Cancelling the picker leaves selectedDate and the head label unchanged.
     */
    @Override
    public void onCancel(Dialog dia) {

    }

    /**
     * Receives each chosen day formatted as yyyy-MM-dd.
     */
    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

    private Activity activity;
    /**
     * May be null or have no orders. The list then holds only the head row.
     */
    private EarthMyWorkDayListBean workDay;
    /**
     * The holder from the last head bind. The date callbacks write its label, so they rely on the
     * head having been bound at least once.
     */
    private HeadViewHolder headHolder;
    /**
     * An empty string means no date has been picked yet, and the head then shows today's date.
     */
    private String selectedDate = "";

    private OnDateSelectListener dateSelectListener;

    /**
     * A single picker for the adapter's lifetime, created in the constructor with this adapter as
     * its listener.
     */
    private CommonTimePicker datePicker;

    public EarthWorkDayAdapter(Activity activity, EarthMyWorkDayListBean workDay) {
        this.activity = activity;
        this.workDay = workDay;
        datePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        datePicker.setListener(this);
    }

    public void setWorkDay(EarthMyWorkDayListBean workDay) {
        this.workDay = workDay;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the head. With three orders, positions 1 to 3 map to list indexes 0
        // to 2.
        if (position == 0) {
            return headViewType;
        }

        // The check size >= position keeps position - 1 inside the list. Beyond the list, or with
        // no list, the normal order layout is the default.
        if (workDay != null && workDay.getEarthworkOrderList() != null && workDay.getEarthworkOrderList().size() >= position) {
            // Task class 2 selects the temp layout. For example, a class 2 order at index 0 makes
            // position 1 a temp row.
            if (workDay.getEarthworkOrderList().get(position - 1).getTaskClasses() == 2) {
                return tempViewType;
            } else {
                return orderViewType;
            }
        }

        return orderViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than head or order, meaning the temp type, falls to the last branch and
        // gets the temp layout.
        if (viewType == headViewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.slag_car_my_work_day_statistics_head, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == orderViewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.slag_car_my_work_day_statistics_item, parent,
                    false);
            return new OrderViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.slag_car_my_work_day_statistics_temp_item, parent,
                    false);
            return new TempOrderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the type the holder was created with instead of recomputing it, so each cast below
        // matches the inflated layout.
        int viewType = holder.getItemViewType();
        if (viewType == headViewType) {
            // Kept so onConfirm and onSelectFinish can update the label after the user picks a
            // date.
            headHolder = (HeadViewHolder) holder;

            // The adapter handles both the tap and the selector's finish event, through onClick
            // and onSelectFinish.
            headHolder.dateSelector.setOnClickListener(this);
            headHolder.dateSelector.setOnSelectFinishListener(this);
            if ("".equals(selectedDate)) {
                // No date picked yet, so the label shows today's date as yyyy.MM.dd and the text
                // is left empty.
                headHolder.dateSelector.setLabelAndText(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()), "");
            } else {
                // A picked date survives rebinds because it is read back from selectedDate.
                headHolder.dateSelector.setLabel(selectedDate);
            }

            if (workDay != null) {
                // The count is turned into text by concatenation. Without workDay, the view keeps
                // whatever it showed before.
                headHolder.countText.setText("" + workDay.getTodayCount());
            }

            // A new distance adapter is built on each bind. A null or empty today list clears the
            // distance list.
            if (workDay != null && workDay.getTodayOrder() != null && workDay.getTodayOrder().size() > 0) {
                DistanceStatisticsAdapter adapter = new DistanceStatisticsAdapter(activity, workDay.getTodayOrder());
                headHolder.distanceList.setAdapter(adapter);
            } else {
                headHolder.distanceList.setAdapter(null);
            }
        } else if (viewType == tempViewType) {
            // Guards against position 0, which belongs to the head and has no order behind it.
            if (position - 1 < 0) {
                return;
            }
            EarthMyWorkDayListBean.EarthWorkOrderBean order = workDay.getEarthworkOrderList().get(position - 1);
            TempOrderViewHolder orderHolder = (TempOrderViewHolder) holder;

            // A new PhotoAdapter with 54 dp cells is built on each bind. A null path list clears
            // the grid so a recycled row keeps no old photos.
            if (order.getPathList() != null) {
                PhotoAdapter photoAdapter = new PhotoAdapter(activity, order.getPathList());
                photoAdapter.setImageSize(ToolUtils.dpToPx(54f), ToolUtils.dpToPx(54f));
                orderHolder.photoList.setAdapter(photoAdapter);
            } else {
                orderHolder.photoList.setAdapter(null);
            }

            orderHolder.titleLabel.setTvLabel(order.getTaskName());
            // Temp rows have no site label. Their loading place slot shows the excavator name
            // instead of the excavation area.
            orderHolder.placeLabel.setTvTitle(order.getExcavatorName());
            orderHolder.fillPlaceLabel.setTvTitle(order.getFillAreaName());
            orderHolder.excavatorLabel.setTvTitle(order.getCarCode());
            orderHolder.volumeLabel.setTvTitle(order.getOrderVolume());
            orderHolder.finishTimeLabel.setTvTitle(order.getEndFillTime());
        } else {
            // Same head-position guard as the temp branch.
            if (position - 1 < 0) {
                return;
            }
            EarthMyWorkDayListBean.EarthWorkOrderBean order = workDay.getEarthworkOrderList().get(position - 1);
            OrderViewHolder orderHolder = (OrderViewHolder) holder;

            // Same photo handling as temp rows: 54 dp cells, cleared when there is no path list.
            if (order.getPathList() != null) {
                PhotoAdapter photoAdapter = new PhotoAdapter(activity, order.getPathList());
                photoAdapter.setImageSize(ToolUtils.dpToPx(54f), ToolUtils.dpToPx(54f));
                orderHolder.photoList.setAdapter(photoAdapter);
            } else {
                orderHolder.photoList.setAdapter(null);
            }

            orderHolder.titleLabel.setTvLabel(order.getTaskName());
            orderHolder.siteLabel.setTvTitle(order.getEngineeringShortName());
            orderHolder.loadingPlaceLabel.setTvTitle(order.getExcavateArea());
            orderHolder.fillPlaceLabel.setTvTitle(order.getFillAreaName());
            // Concatenating with an empty string shows the car code as text, whatever its type.
            orderHolder.excavatorLabel.setTvTitle("" + order.getCarCode());
            orderHolder.volumeLabel.setTvTitle(order.getOrderVolume());
            orderHolder.finishTimeLabel.setTvTitle(order.getEndFillTime());

            orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the order's orderOdd as the only extra for the detail page.
                    String orderOdd = order.getOrderOdd();
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("orderOdd", orderOdd);
                    // Types 0 and 1 open the normal finish detail, and any other type opens the
                    // temp one.
                    if (getItemViewType(position) == 0 || getItemViewType(position) == 1) {
                        ToolUtils.openActivityClearTop(activity, SlagCarFinishDetailActivity.class, map);
                    } else {
                        ToolUtils.openActivityClearTop(activity, SlagCarTempFinishDetailActivity.class, map);
                    }
                }
            });
        }

        // 点击订单项打开对应的完成详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head row has no order, so a tap on it opens nothing.
                if (position - 1 < 0) {
                    return;
                }
                // Reads orderOdd from the current list at the position captured when the row was
                // bound.
                String orderOdd = workDay.getEarthworkOrderList().get(position - 1).getOrderOdd();
                Map<String, Object> map = new HashMap<>(10);
                map.put("orderOdd", orderOdd);
                // Type 1, the normal order layout, opens SlagCarFinishDetailActivity. Every other
                // type reaching here, which means temp rows, opens
                // SlagCarTempFinishDetailActivity.
                if (holder.getItemViewType() == 1) {
                    ToolUtils.openActivityClearTop(activity, SlagCarFinishDetailActivity.class, map);
                } else {
                    ToolUtils.openActivityClearTop(activity, SlagCarTempFinishDetailActivity.class, map);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra item for the head. Two orders give 3 items, and a null or empty list still
        // gives 1 so the head always shows.
        if (workDay != null && workDay.getEarthworkOrderList() != null && workDay.getEarthworkOrderList().size() > 0) {
            return workDay.getEarthworkOrderList().size() + 1;
        }
        return 1;
    }

    @Override
    public void onClick(View view) {
        // Only the head's date selector has this adapter as its click listener, but the id check
        // still filters other views.
        if (view.getId() == R.id.tv_date_selector) {
            datePicker.show();
        }
    }

    @Override
    public void onSelectFinish(long date) {
        // selectedDate is stored with dots for display on later binds, while the listener gets the
        // same day with dashes (yyyy-MM-dd).
        selectedDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
        headHolder.dateSelector.setLabel(new SimpleDateFormat("yyyy.MM.dd").format(date));
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(new SimpleDateFormat("yyyy-MM-dd").format(date));
        }
    }

    @Override
    public void onConfirm(Dialog dialog, long timestamp) {
        // Same steps as onSelectFinish, for a date confirmed in the picker dialog.
        selectedDate = new SimpleDateFormat("yyyy.MM.dd").format(timestamp);
        headHolder.dateSelector.setLabel(new SimpleDateFormat("yyyy.MM.dd").format(timestamp));
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(new SimpleDateFormat("yyyy-MM-dd").format(timestamp));
        }
    }

    /**
     * Views of the single head row. The adapter keeps the last bound instance in headHolder.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        private ItemSelectView dateSelector;
        private TextView tabTitle, countText;
        private NestRecyclerView distanceList;

        HeadViewHolder(View itemView) {
            super(itemView);
            dateSelector = itemView.findViewById(R.id.tv_date_selector);
            tabTitle = itemView.findViewById(R.id.tv_tab_title);
            countText = itemView.findViewById(R.id.tv_count);
            distanceList = itemView.findViewById(R.id.rv_distance);
            // The distance list is vertical. setHasFixedSize tells RecyclerView that adapter
            // changes do not change the list's own size.
            distanceList.setLayoutManager(new LinearLayoutManager(activity));
            distanceList.setHasFixedSize(true);
        }
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView roundImage;
        private MenuLabelTitle titleLabel, siteLabel, loadingPlaceLabel, fillPlaceLabel, excavatorLabel, volumeLabel, finishTimeLabel;
        private RecyclerView photoList;

        OrderViewHolder(View itemView) {
            super(itemView);
            roundImage = itemView.findViewById(R.id.iv_round);
            titleLabel = itemView.findViewById(R.id.menu_title);
            siteLabel = itemView.findViewById(R.id.menu_construction_site);
            loadingPlaceLabel = itemView.findViewById(R.id.menu_loading_place);
            fillPlaceLabel = itemView.findViewById(R.id.menu_fill_place);
            excavatorLabel = itemView.findViewById(R.id.menu_excavator_number);
            volumeLabel = itemView.findViewById(R.id.menu_volume_of_transportation);
            finishTimeLabel = itemView.findViewById(R.id.menu_finish_fill_time);
            photoList = itemView.findViewById(R.id.rv_photos);
            // Photo thumbnails lay out in a four-column vertical grid.
            photoList.setLayoutManager(new GridLayoutManager(activity, 4, LinearLayout.VERTICAL, false));
        }
    }

    public class TempOrderViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView roundImage;
        private MenuLabelTitle titleLabel, placeLabel, fillPlaceLabel, excavatorLabel, volumeLabel, finishTimeLabel;
        private RecyclerView photoList;

        TempOrderViewHolder(View itemView) {
            super(itemView);
            roundImage = itemView.findViewById(R.id.iv_round);
            titleLabel = itemView.findViewById(R.id.menu_title);
            placeLabel = itemView.findViewById(R.id.menu_loading_place);
            fillPlaceLabel = itemView.findViewById(R.id.menu_fill_place);
            excavatorLabel = itemView.findViewById(R.id.menu_temp_excavator_number);
            volumeLabel = itemView.findViewById(R.id.menu_volume_of_transportation);
            finishTimeLabel = itemView.findViewById(R.id.menu_finish_fill_time);
            photoList = itemView.findViewById(R.id.rv_photos);
            // Same four-column grid as the normal order row.
            photoList.setLayoutManager(new GridLayoutManager(activity, 4, LinearLayout.VERTICAL, false));
        }
    }

    /**
     * 设置日期选择监听器
     *
     * @param listener 日期选择监听器
     */
    public void setOnItemClickListener(OnDateSelectListener listener) {
        // Only one listener is held, so a later call replaces the earlier one. Every date picked
        // after this call is delivered to it.
        dateSelectListener = listener;
    }
}
