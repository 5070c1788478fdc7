/*
 * Drives a swipeable device-management list. Each row shows a device image, its plate number, and
 * its carrying capacity and tare weight in the device's unit, plus a state label. One adapter-wide
 * flag sets that label to departure or approach for every row. The delete, edit and state views
 * each pass the row's RoadDeviceBean to an optional DeviceManageListener. ManageViewHolder gives
 * SwipeMenuHelper the menu width and the views it slides.
 */
package com.selrelin.jiading.ui.adapter.road;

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
import com.selrelin.jiading.model.road.RoadDeviceBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.swipe.SwipeMenuHelper;

import java.text.DecimalFormat;
import java.util.List;

public class DeviceManageAdapter extends RecyclerView.Adapter {

    /**
     * Keeps at most three decimals and drops trailing zeros: 12.5 shows "12.5", 3.14159 shows
     * "3.142" and 20.0 shows "20".
     */
    DecimalFormat formatter = new DecimalFormat("#.###");

    private List<RoadDeviceBean> devices;
    private Context context;
    /**
     * Read only in bindManage, and setDeparture doesn't refresh, so visible rows change their
     * label the next time they are bound, for example after setDevices.
     */
    private boolean departure;
    private DeviceManageListener listener;

    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    public void setDevices(List<RoadDeviceBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createManageHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindManage(((ManageViewHolder) viewHolder), i);
    }

    @NonNull
    public ManageViewHolder createManageHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_road_work_list_device_manage, parent, false);
        // Kept for image loading and string lookups in bindManage; holder creation always comes
        // before binding.
        context = parent.getContext();
        return new ManageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setDevices must run before the RecyclerView asks for a
        // count.
        return devices.size();
    }

    public void bindManage(@NonNull ManageViewHolder holder, int pos) {
        // Guard against binding while the list is empty.
        if (devices.isEmpty()) {
            return;
        }
        // Final so the click lambdas below pass this exact bean, not whatever sits at the position
        // later.
        final RoadDeviceBean device = devices.get(pos);
        GlideImageLoader.getInstance(context).load(holder.deviceImage,device.getMechanicalImages());
        // The resource label is joined to a full-width colon and the plate, e.g. label + "：" + the
        // car number.
        holder.nameView.setText(String.format(ToolUtils.getStringRes(context, R.string.icense_plate_number) + "：%s", device.getCarNum()));
        // 显示载重
        holder.distanceView.setText(String.format(ToolUtils.getStringRes(context, R.string.carrying_capacity) + "(%s)：%s", device.getCapacityUnit(), formatter.format(device.getCapacity())));
        // Same unit as the capacity line. With unit "t" and weight 15.5 it reads label(t)：15.5.
        holder.weightView.setText(String.format(ToolUtils.getStringRes(context, R.string.skin_weight) + "(%s)：%s", device.getCapacityUnit(), formatter.format(device.getMechanicalWeight())));
        // 点击事件
        holder.deleteView.setOnClickListener(v->onDeleteClicked(device,v));
        holder.editView.setOnClickListener(v->onEditClicked(device,v));
        // 设置文字
        // 进场or离场
        if (departure) {
            // Both branches set the text, so a recycled row always matches the current flag.
            holder.stateView.setText(ToolUtils.getStringRes(context, R.string.departure));
        } else {
            holder.stateView.setText(ToolUtils.getStringRes(context, R.string.approach));
        }

        // Tapping the state label asks the listener to open this device's detail.
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDetail(device);
                }
            }
        });
    }

    /**
     * The clicked view is unused; with no listener the tap does nothing.
     */
    private void onDeleteClicked(RoadDeviceBean device, View v) {
        if (listener != null) {
            listener.onDelete(device);
        }
    }

    private void onEditClicked(RoadDeviceBean device, View v) {
        if (listener != null) {
            listener.onEdit(device);
        }
    }

    public void setOnItemClickListenr(DeviceManageListener listener) {
        this.listener = listener;
    }

    /**
     * Lets SwipeMenuHelper slide the card to reveal the delete and edit menu.
     */
    class ManageViewHolder extends RecyclerView.ViewHolder implements SwipeMenuHelper.SwipeMenuHolder {

        LinearLayout operateLayout;
        TextView deleteView, editView, stateView;
        ConstraintLayout itemLayout;

        ImageView deviceImage;
        TextView nameView, distanceView, weightView;

        public ManageViewHolder(@NonNull View itemView) {
            super(itemView);
            operateLayout = itemView.findViewById(R.id.ll_opreate);
            deleteView = itemView.findViewById(R.id.tv_delete);
            editView = itemView.findViewById(R.id.tv_edit);
            stateView = itemView.findViewById(R.id.text_state);
            itemLayout = itemView.findViewById(R.id.cl_item);

            deviceImage = itemView.findViewById(R.id.img_device);
            nameView = itemView.findViewById(R.id.tv_device_name);
            distanceView = itemView.findViewById(R.id.tv_device_distance);
            weightView = itemView.findViewById(R.id.tv_device_weight);

        }

        @Override
        public float getMenuWidth() {
            // The menu width follows the operate layout, which measures 0 until the first layout
            // pass.
            return operateLayout.getWidth();
        }

        @Override
        public View getContentView() {
            // The content view and the swipe view are the same card, so the card itself moves over
            // the menu.
            return itemLayout;
        }

        @Override
        public View getSwipeView() {
            return itemLayout;
        }
    }

    /**
     * Row callbacks; each one receives the bound device bean.
     */
    public interface DeviceManageListener {
        void onEdit(RoadDeviceBean device);

        void onDelete(RoadDeviceBean device);

        void onDetail(RoadDeviceBean device);
    }
}
