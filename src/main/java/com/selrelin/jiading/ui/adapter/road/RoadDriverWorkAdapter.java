/*
 * Shows one day's road-transport work for a driver on a single card: the transport count, the
 * total load, a date label and every order of that day. getItemCount always returns 1, so each
 * bind clears the order container and inflates one row per entry in orders. A row shows the
 * order's short engineering name, odd number, stump range, start and finish times, and any photos.
 * setData swaps in a new summary and list and forces a rebind. A confirmed date and a tapped order
 * go to DriverItemClickListener; an order tap also passes its process id.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadDriverWorkSummaryBean;
import com.selrelin.jiading.model.road.RoadTodayOrderListBean;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RoadDriverWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private DriverItemClickListener itemClickListener;

    public RoadDriverWorkSummaryBean summary;
    private List<RoadTodayOrderListBean> orders;
    /**
     * Lets the constructor title fill the date label only on the first bind, so later setData
     * calls keep a date picked by the user.
     */
    private boolean titleShown = true;
    private String title;

    public RoadDriverWorkAdapter(Activity activity, String title) {
        this.activity = activity;
        this.title = title;

        // An empty initial list lets a bind before setData show a count of 0 instead of reading a
        // null list.
        orders = new ArrayList<>();
    }

    /**
     * orders must be non-null because the bind reads its size; a null summary leaves both count
     * labels unchanged.
     */
    public void setData(RoadDriverWorkSummaryBean summary, List<RoadTodayOrderListBean> orders) {
        this.summary = summary;
        this.orders = orders;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_driver_road_today_mywork, parent, false);
        return new DriverSummaryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DriverSummaryHolder) {
            final DriverSummaryHolder summaryHolder = (DriverSummaryHolder) holder;
            if (summary != null) {
                // A count label is overwritten only when the new value is non-empty, so an empty
                // value keeps the text shown before.
                if (!TextUtils.isEmpty(summary.getTransportNum())) {
                    summaryHolder.transCountView.setText(summary.getTransportNum() + "");
                }
                if (!TextUtils.isEmpty(summary.getTotalLoadCapacity())) {
                    summaryHolder.totalCountView.setText(summary.getTotalLoadCapacity() + "");
                }
            }
            if (titleShown) {
                titleShown = false;
                summaryHolder.dateView.setText(title);
            }
            // Built afresh on each bind. The picker is date-only; confirm writes the chosen day as
            // yyyy-MM-dd to the label and reports it, and cancel only dismisses.
            summaryHolder.dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonTimePicker picker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
                    picker.setListener(new CommonTimePicker.OnPickListener() {
                        @Override
                        public void onConfirm(Dialog dialog, long time) {
                            String strDate = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                            summaryHolder.dateView.setText(strDate);

                            if (itemClickListener != null) {
                                itemClickListener.onDateSelected(strDate);
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    picker.show();

                    // Called after show() so the picker starts from the label's current text,
                    // either the initial title or the last confirmed date.
                    picker.setDateText(summaryHolder.dateView.getText().toString());
                }
            });

            // The header is the order label followed by the count, for example "(2)" for two
            // orders.
            summaryHolder.titleView.setText(ToolUtils.getStringRes(activity, R.string.trans_order) + "(" + orders.size() + ")");

            // Required before the loop, since each bind re-adds every order row.
            summaryHolder.orderContainer.removeAllViews();
            for (int i = 0; i < orders.size(); i++) {
                View orderView = LayoutInflater.from(activity)
                        .inflate(R.layout.adapter_road_un_finish_task_order_item, null);

                final RoadTodayOrderListBean bean = orders.get(i);

                AutoLinefeedTextView itemTaskName = orderView.findViewById(R.id.tv_name);
                ItemView itemOddNumber = orderView.findViewById(R.id.item_odd_num);
                ItemView itemPileNumber = orderView.findViewById(R.id.item_pile_number);
                ItemView itemWorkTime = orderView.findViewById(R.id.item_work_time);
                ItemView itemBeginTime = orderView.findViewById(R.id.item_task_start_time);
                ItemView itemFinishTime = orderView.findViewById(R.id.item_task_stop_time);
                PhotosShowView photosView = orderView.findViewById(R.id.photos_view);
                // This row layout's work-time item is always hidden here.
                itemWorkTime.setVisibility(View.GONE);
                // The attachment holds comma-separated URLs: "a.jpg,b.jpg" gives two photos, and
                // split drops trailing empties, so "a.jpg," gives one. With no attachment the
                // photo view is hidden rather than left showing another order's photos.
                if(!TextUtils.isEmpty(bean.getAttachment())){
                    photosView.setVisibility(View.VISIBLE);
                    photosView.setTipTextIsShow(false);
                    List<String> urls = Arrays.asList(bean.getAttachment().split(","));
                    photosView.setPhotos(urls);
                }else{
                    photosView.setVisibility(View.GONE);
                }

                itemTaskName.setText(bean.getEngineeringShortName());
                itemOddNumber.setValue(bean.getOddNum());
                // The begin and end stumps are combined into one range string by NumberUtils.
                itemPileNumber.setValue(NumberUtils.formatStumpRange(bean.getBeginStump(), bean.getEndStump()));
                itemBeginTime.setValue(bean.getAcceptFormTime());
                itemFinishTime.setValue(bean.getFinishedTime());

                // The anonymous listener captures this iteration's final bean, so each row reports
                // its own order.
                orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onOrderSelected(bean.getOddNum(), bean.getProcessId());
                        }
                    }
                });

                summaryHolder.orderContainer.addView(orderView);
            }
        }
    }

    public void setOnItemClickListener(DriverItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class DriverSummaryHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView dateView;

        private TextView transCountView;
        private TextView totalCountView;

        private LinearLayout orderContainer;

        private TextView titleView;

        public DriverSummaryHolder(@NonNull View itemView) {
            super(itemView);

            orderContainer = itemView.findViewById(R.id.ll_trans_order);
            dateView = itemView.findViewById(R.id.tv_date);
            transCountView = itemView.findViewById(R.id.tv_trans_count);
            totalCountView = itemView.findViewById(R.id.tv_total_count);
            titleView = itemView.findViewById(R.id.tv_work_title);
        }
    }

    /**
     * onDateSelected receives a yyyy-MM-dd string. onOrderSelected receives the order's odd number
     * and its process id.
     */
    public interface DriverItemClickListener {
        void onDateSelected(String strDate);

        void onOrderSelected(String orderId, long processId);
    }
}
