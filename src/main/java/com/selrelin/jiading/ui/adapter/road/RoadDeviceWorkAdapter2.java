/*
 * Shows one day's device work on a single card: the total work time, a date label and every order
 * of that day. getItemCount always returns 1, so onBindViewHolder rebuilds the whole card, and it
 * re-inflates one order row per entry in orders on every bind. setData swaps in a new summary and
 * order list and forces that rebind. Picking a date only relabels the card and reports the date
 * string through DeviceItemClickListener, so the caller must load new data and call setData again.
 * Tapping an order reports its odd number.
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
import com.selrelin.jiading.model.road.RoadDeiviceWorkSummaryBean;
import com.selrelin.jiading.model.road.RoadDeviceTodayOrderListBean;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoadDeviceWorkAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private DeviceItemClickListener itemClickListener;

    public RoadDeiviceWorkSummaryBean summary;
    private List<RoadDeviceTodayOrderListBean> orders;
    /**
     * Guards the constructor title so it is written only on the first bind; later binds from
     * setData leave alone a date the user picked in the picker.
     */
    private boolean titleShown = true;
    private String title;

    public RoadDeviceWorkAdapter2(Activity activity, String title) {
        this.activity = activity;
        this.title = title;

        // Starts with an empty list so a bind before setData shows a count of 0 and no rows.
        orders = new ArrayList<>();
    }

    /**
     * orders must not be null, because onBindViewHolder reads its size. summary may be null, and
     * then the total-time text is left as it was.
     */
    public void setData(RoadDeiviceWorkSummaryBean summary, List<RoadDeviceTodayOrderListBean> orders) {
        this.summary = summary;
        this.orders = orders;

        // A full refresh is used because the one item's whole content depends on both fields.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_device_road_today_mywork, parent, false);
        // Only one view type exists, so every holder created here is a DeviceSummaryHolder.
        return new DeviceSummaryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceSummaryHolder) {
            DeviceSummaryHolder summaryHolder = (DeviceSummaryHolder) holder;
            if (summary != null) {
                // The resource label and the formatted total duration are put on two lines of the
                // same text view.
                String text = String.format(ToolUtils.getStringRes(activity, R.string.today_work_hours) + "\n%s",
                        DateUtils.formatDurationMillis(summary.getTotalTime()));
                summaryHolder.totalView.setText(text);
            }
            // Once this flag is cleared the label text comes only from the date picker, which is
            // also what seeds the picker's initial date.
            if (titleShown) {
                titleShown = false;
                summaryHolder.dateView.setText(title);
            }
            // Re-attached on every bind so the click handler refers to the holder currently shown.
            summaryHolder.dateView.setOnClickListener(v -> showDatePicker(summaryHolder, v));

            // The header carries the order count, for example three orders give the label followed
            // by "(3)".
            summaryHolder.titleView.setText(ToolUtils.getStringRes(activity, R.string.trans_order) + "(" + orders.size() + ")");

            // Clearing first is required: each bind re-adds every order row, so without it rows
            // would repeat after each setData.
            summaryHolder.orderContainer.removeAllViews();
            for (int i = 0; i < orders.size(); i++) {
                View orderView = LayoutInflater.from(activity)
                        .inflate(R.layout.adapter_driver_my_work_today_statistics_item, null);

                RoadDeviceTodayOrderListBean bean = orders.get(i);

                AppCompatTextView itemTaskName = orderView.findViewById(R.id.tv_task_name);
                AppCompatTextView itemOddNumber = orderView.findViewById(R.id.item_odd_number);
                AppCompatTextView itemBeginTime = orderView.findViewById(R.id.item_begin_time);
                AppCompatTextView itemUseTime = orderView.findViewById(R.id.item_use_time);
                AppCompatTextView itemFinishTime = orderView.findViewById(R.id.item_finish_time);
                PhotosShowView photosView = orderView.findViewById(R.id.photos_view);
                // Collects up to two photo URLs, the begin attachment first and then the end one,
                // and skips empty strings; an order with only an end attachment shows one photo.
                List<String> urls = new ArrayList<>();
                String beginAttachment = bean.getBeginAttachment();
                String endAttachment = bean.getEndAttachment();
                photosView.setTipTextIsShow(false);
                if(!TextUtils.isEmpty(beginAttachment)){
                    urls.add(beginAttachment);
                }
                if(!TextUtils.isEmpty(endAttachment)){
                    urls.add(endAttachment);
                }
                photosView.setPhotos(urls);

                itemTaskName.setText(bean.getEngineeringName());

                itemOddNumber.setText(ToolUtils.getStringRes(activity, R.string.order_code) + "：" + bean.getOddNum());
                itemBeginTime.setText(ToolUtils.getStringRes(activity, R.string.start_date) + "：" + bean.getAcceptTime());
                itemUseTime.setText(String.format(ToolUtils.getStringRes(activity, R.string.work_times) + ":%s", DateUtils.formatDurationMillis(bean.getTimeLength())));
                itemFinishTime.setText(ToolUtils.getStringRes(activity, R.string.complete_time) + ":" + bean.getFinishedTime());

                // Each row's lambda captures its own bean, so a tap reports the order it was built
                // from.
                orderView.setOnClickListener(view -> onOrderClicked(bean, view));

                summaryHolder.orderContainer.addView(orderView);
            }
        }
    }

    /**
     * Opens a date-only picker. Confirm turns the picked millisecond time into a yyyy-MM-dd
     * string, shows it on the label and passes it to the listener if one is set. Cancel dismisses
     * the dialog.
     */
    private void showDatePicker(final DeviceSummaryHolder holder, View view) {
        CommonTimePicker picker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                String strDate = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                holder.dateView.setText(strDate);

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

        // Seeds the picker with the label's current text, either the initial title or the last
        // confirmed date.
        picker.setDateText(holder.dateView.getText().toString());
    }

    /**
     * Reports only the order's odd number, and nothing when no listener is set.
     */
    private void onOrderClicked(RoadDeviceTodayOrderListBean bean, View view) {
        if (itemClickListener != null) {
            itemClickListener.onOrderSelected(bean.getOddNum());
        }
    }

    public void setOnItemClickListener(DeviceItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The whole screen is one card, so the count is fixed regardless of how many orders there
        // are.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Finds the card's views once at creation so each rebind only updates them.
     */
    class DeviceSummaryHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView dateView;

        private TextView totalView;

        private LinearLayout orderContainer;

        private TextView titleView;

        public DeviceSummaryHolder(@NonNull View itemView) {
            super(itemView);

            orderContainer = itemView.findViewById(R.id.ll_trans_order);
            dateView = itemView.findViewById(R.id.tv_date);
            totalView = itemView.findViewById(R.id.tv_tran_total);
            titleView = itemView.findViewById(R.id.tv_work_title);
        }
    }

    /**
     * onDateSelected receives the yyyy-MM-dd string of the confirmed date. onOrderSelected
     * receives the tapped order's odd number.
     */
    public interface DeviceItemClickListener {
        void onDateSelected(String strDate);

        void onOrderSelected(String orderId);
    }
}
