/*
 * Fills device-statistics rows from DeviceDeptListbean entries using
 * item_device_dept_statistic_list. Each row shows the name with its code in brackets, a labelled
 * class line, a labelled entry date and the first image, while the department line is hidden.
 * setDevices provides the data and setOnClickListener an optional tap callback. The Context taken
 * in onCreateViewHolder supplies label strings and image loading during binding.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.DeviceDeptListbean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

/**
 * @Description: 设备统计adapter
 */
public class DeviceDeptStatisticAdapter extends RecyclerView.Adapter<DeviceDeptStatisticAdapter.DeviceDeptViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder. It must be set through setDevices before
     * getItemCount is called.
     */
    private List<DeviceDeptListbean> devices;
    /**
     * Captured in onCreateViewHolder so binding can resolve string resources and load images.
     */
    private Context context;
    private DeviceDeptClickListener clickListener;

    /**
     * Replaces the list reference only; the caller must notify the adapter afterwards.
     */
    public void setDevices(List<DeviceDeptListbean> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceDeptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_dept_statistic_list, parent, false);
        return new DeviceDeptViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceDeptViewHolder holder, int position) {
        DeviceDeptListbean listbean = devices.get(position);

        // Unlike the other adapters, the name line has no label prefix. Name Crane and code A01
        // read Crane (A01), and the line is hidden unless both are non-empty.
        if (!TextUtils.isEmpty(listbean.getMechanicalName()) && !TextUtils.isEmpty(listbean.getMechanicalCode())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(String.format("%s (%s)",
                    listbean.getMechanicalName(), listbean.getMechanicalCode()));
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(listbean.getMechanicalClassCn())) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(String.format(ToolUtils.getStringRes(context, R.string.adapter_device_type) + "：%s", listbean.getMechanicalClassCn()));
        } else {
            holder.typeText.setVisibility(View.GONE);
        }

        // The entry date line is always filled. A missing date shows label：0000-00-00 instead of
        // hiding the line, and its visibility is not changed here.
        if (!TextUtils.isEmpty(listbean.getEntryDate())) {
            holder.timeText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_enter_date) + "：%s", listbean.getEntryDate()));
        } else {
            holder.timeText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_enter_date) + "：%s", "0000-00-00"));
        }

        // The department line is hidden for every row in this list.
        holder.deptText.setVisibility(View.GONE);


        // Shows the first image of the list, or icon_device when the list is null or empty.
        // Setting the icon directly clears any image left from a recycled row.
        if (listbean.getImageList() != null && !listbean.getImageList().isEmpty()) {
            GlideHelper.loadCertificate(context, listbean.getImageList().get(0), holder.deviceImage, R.mipmap.icon_device, R.mipmap.icon_device);
        } else {
            holder.deviceImage.setImageResource(R.mipmap.icon_device);
        }

        // Each bind installs a lambda holding this row's bean. The listener field is checked at
        // tap time, so taps do nothing until one is set.
        holder.itemView.setOnClickListener(view -> {
            if (null != clickListener) {
                clickListener.click(listbean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Finds the row's child views once; deptText is kept only to be hidden.
     */
    class DeviceDeptViewHolder extends RecyclerView.ViewHolder {

        private ImageView deviceImage;
        private TextView nameText;
        private TextView typeText;
        private TextView deptText;
        private TextView timeText;

        public DeviceDeptViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImage = itemView.findViewById(R.id.img_device);
            nameText = itemView.findViewById(R.id.tv_name);
            typeText = itemView.findViewById(R.id.tv_type);
            deptText = itemView.findViewById(R.id.tv_dept);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Delivers the bean of the tapped statistics row.
     */
    public interface DeviceDeptClickListener {
        void click(DeviceDeptListbean bean);
    }

    public void setOnClickListener(DeviceDeptClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
