/*
 * Lists daily work totals per machine type and lets each row expand into a per-device breakdown.
 * Binding fills the summary labels according to the type code and collapses the row. A header tap
 * toggles expansion and animates the arrow; expanding builds a nested list over the row's device
 * list and, while that list is empty, posts a request for today's figures and appends the reply.
 * The row's data object keeps that list between expansions, and setDayWorkList must be called
 * before the adapter is laid out.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.DeviceWorkDaySta;
import com.selrelin.jiading.model.tunnel.TunnelDayWorkStatistic;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelDayWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string resources in the summary and in the error toast.
     */
    private Context context;
    private List<TunnelDayWorkStatistic> dayWorkList;

    public TunnelDayWorkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stored by reference with no notify call here, so the view updates only when the caller
     * notifies.
     */
    public void setDayWorkList(List<TunnelDayWorkStatistic> dayWorkList) {
        this.dayWorkList = dayWorkList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tunnel_day_work_sta, parent, false);
        return new DayWorkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the header click listener can read this row's data after binding.
        final TunnelDayWorkStatistic dayWork = dayWorkList.get(position);
        DayWorkViewHolder viewHolder = (DayWorkViewHolder) holder;
        viewHolder.typeNameText.setText(dayWork.getMechanicalTypeName());
        viewHolder.typeSizeText.setText(dayWork.getMechanicalNum()+ ToolUtils.getStringRes(context, R.string.platform));
        // Only the codes "YZC" and "WJJ" get work and load figures. Both show the count with the
        // vehicle unit and the volume with two decimals, e.g. 3.5 gives "3.50" followed by
        // getUnit(). Every other code clears the four fields, so a recycled row shows no figures
        // from an earlier type.
        if("YZC".equals(dayWork.getMechanicalTypeCode())) {
            viewHolder.workNameText.setText(ToolUtils.getStringRes(context, R.string.total_transport_vehicles));
            viewHolder.workCountText.setText(dayWork.getTransportNum()+ToolUtils.getStringRes(context, R.string.vehicle));
            viewHolder.loadNameText.setText(ToolUtils.getStringRes(context, R.string.total_transport_volume));
            viewHolder.loadCountText.setText(String.format("%.2f%s", dayWork.getTransportVolume(), dayWork.getUnit()));
        } else if("WJJ".equals(dayWork.getMechanicalTypeCode())) {
            viewHolder.workNameText.setText(ToolUtils.getStringRes(context, R.string.total_loading));
            viewHolder.workCountText.setText(dayWork.getTransportNum()+ToolUtils.getStringRes(context, R.string.vehicle));
            viewHolder.loadNameText.setText(ToolUtils.getStringRes(context, R.string.excavation_volume));
            viewHolder.loadCountText.setText(String.format("%.2f%s", dayWork.getTransportVolume(), dayWork.getUnit()));
        } else {
            viewHolder.workNameText.setText("");
            viewHolder.workCountText.setText("");
            viewHolder.loadNameText.setText("");
            viewHolder.loadCountText.setText("");
        }
        // Every bind starts collapsed with the arrow set to 0 degrees without animation, since the
        // holder may have been expanded while showing another row.
        viewHolder.titleLayout.setVisibility(View.GONE);
        viewHolder.orderList.setVisibility(View.GONE);
        viewHolder.arrowImage.setRotation(0);
        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of orderList serves as the expanded flag; collapsing rotates the
                // arrow from 90 back to 0.
                if(((DayWorkViewHolder) holder).orderList.getVisibility() == View.VISIBLE) {
                    ((DayWorkViewHolder) holder).titleLayout.setVisibility(View.GONE);
                    ((DayWorkViewHolder) holder).orderList.setVisibility(View.GONE);
                    rotateArrow(((DayWorkViewHolder) holder).arrowImage, 90, 0);
                } else {
                    ((DayWorkViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
                    ((DayWorkViewHolder) holder).orderList.setVisibility(View.VISIBLE);
                    rotateArrow(((DayWorkViewHolder) holder).arrowImage, 0, 90);
                    // A fetch happens only while the row holds no device entries. A null list is
                    // first replaced by an empty one so the nested adapter gets a list object to
                    // show.
                    boolean needsFetch = dayWork.getDeviceWorkDayStas() == null || dayWork.getDeviceWorkDayStas().size() == 0;
                    if(needsFetch) {
                        dayWork.setDeviceWorkDayStas(new ArrayList<DeviceWorkDaySta>());
                    }
                        // A new nested adapter is built on each expansion over the row's stored
                        // list, so entries already held appear without a request.
                        DecoratedRecyclerAdapter<DeviceWorkDaySta> adapter = new DecoratedRecyclerAdapter<DeviceWorkDaySta>(holder.itemView.getContext(), R.layout.adapter_tunnel_day_sta_detail_transport_car_item, dayWork.getDeviceWorkDayStas()) {
                            @Override
                            public void bindItem(CommonViewHolder viewHolder, DeviceWorkDaySta sta) {
                                viewHolder.setText2(R.id.tv_odd_number, sta.getMechanicalCode());
                                viewHolder.setText2(R.id.tv_driver_name, sta.getTransportNum()+"");
                                // Volume uses three decimals and a literal "t", e.g. 3.5 gives
                                // "3.500t"; String.format follows the default locale for the
                                // decimal separator.
                                viewHolder.setText2(R.id.tv_weight, String.format("%.3ft", sta.getTransportVolume()));
                            }
                        };
                        adapter.setupRecyclerView(((DayWorkViewHolder) holder).orderList, 0);
                    if(needsFetch) {
                        // The request body is the JSON of the type code and today's date from
                        // DateUtils.getToday(), posted asynchronously.
                        Map<String, String> map = new HashMap<>(10);
                        map.put("mechanicalTypeCode", dayWork.getMechanicalTypeCode());
                        map.put("date", DateUtils.getToday());
                        HttpUtils httpUtils = new HttpUtils(URLManager.GetTodayTransportWorkOrderStatistics.action);
                        // The nested adapter rides along as the request tag and is read back in
                        // the success callback to receive the results.
                        httpUtils.setTag(adapter);
                        httpUtils.setOnSuccessListener((httpUtils1, s) -> {
                            ArrayList<DeviceWorkDaySta> result = JsonFormat.decodeArrayFormat(s, DeviceWorkDaySta.class);
                            // A null decode result shows a toast and leaves the nested list
                            // unchanged.
                            if(result == null) {
                                ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.wrong_getting_vehicle_transportation_list));
                                return;
                            }
                            // Items are appended inside the callback, but notifyDataSetChanged is
                            // posted through runOnUiThread so the refresh runs on the main thread;
                            // this needs the row's context to be an Activity.
                            DecoratedRecyclerAdapter adp = (DecoratedRecyclerAdapter) httpUtils.getTag();
                            adp.getItems().addAll(result);
                            ((Activity) holder.itemView.getContext()).runOnUiThread(() -> notifyAdapter(adp));
                        });
                        httpUtils.setOnFailListener((httpUtils1, i, s) -> {
                            // The failure message from the request is shown as is.
                            ToastHelper.showToast(s);
                        });
                        String content = JsonFormat.encodeJsonFormat(map);
                        httpUtils.postApiAsync(URLManager.GetTodayTransportWorkOrderStatistics.action, content);
                    }
                }
            }

            private void notifyAdapter(DecoratedRecyclerAdapter adp) {
                adp.notifyDataSetChanged();
            }
        });
    }

    /**
     * Animates the view's rotation property in degrees from start to end, e.g. 0 to 90 on expand.
     * Each call creates and starts a new animator.
     */
    private void rotateArrow(View view, int start, int end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        animator.start();
    }

    @Override
    public int getItemCount() {
        // Throws until setDayWorkList has been called, because the list starts null.
        return dayWorkList.size();
    }

    class DayWorkViewHolder extends RecyclerView.ViewHolder {

        private TextView typeNameText;
        private TextView typeSizeText;
        private TextView workNameText;
        private TextView workCountText;
        private TextView loadNameText;
        private TextView loadCountText;
        private ImageView arrowImage;
        private RecyclerView orderList;
        private ConstraintLayout headerLayout;
        private LinearLayout titleLayout;

        /**
         * Views are resolved once per holder; rv_order_list hosts the nested per-device list.
         */
        public DayWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            typeNameText = itemView.findViewById(R.id.text_type_name);
            typeSizeText = itemView.findViewById(R.id.text_type_size);
            workNameText = itemView.findViewById(R.id.text_work_name);
            workCountText = itemView.findViewById(R.id.text_work_count);
            loadNameText = itemView.findViewById(R.id.text_load_name);
            loadCountText = itemView.findViewById(R.id.text_load_count);
            arrowImage = itemView.findViewById(R.id.img_arr);
            orderList = itemView.findViewById(R.id.rv_order_list);
            headerLayout = itemView.findViewById(R.id.con_header);
            titleLayout = itemView.findViewById(R.id.layout_title);
        }
    }
}
