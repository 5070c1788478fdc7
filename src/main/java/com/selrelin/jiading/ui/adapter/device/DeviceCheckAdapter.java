/*
 * Shows inspection entries from DeviceCheckBean in RecyclerView rows: the device name as title,
 * the add time, the first device image, the class, a labelled code, the department and a state
 * text. setDevices supplies the list and setOnClickListener an optional detail callback.
 * onCreateViewHolder captures the Context that onBindViewHolder and getStateText use to read
 * string resources. Unlike the other adapters here, text fields are set without emptiness checks
 * and stay visible, and the edit icon and restIcon are hidden on every bind.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.DeviceCheckBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

/**
 * @Description:设备检查adapter
 */
public class DeviceCheckAdapter extends RecyclerView.Adapter<DeviceCheckAdapter.DeviceCheckViewHolder> {

    /**
     * Backing list, read by position. It is null until setDevices is called, and getItemCount
     * calls size() on it.
     */
    private List<DeviceCheckBean.InspectionListBean> devices;
    /**
     * Captured in onCreateViewHolder. getStateText also reads strings through it, so it is only
     * valid once a holder has been created.
     */
    private Context context;
    private DeviceCheckClickListener clickListener;

    /**
     * Only replaces the reference; the caller must notify the adapter for visible rows to change.
     */
    public void setDevices(List<DeviceCheckBean.InspectionListBean> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceCheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_device_check, parent, false);
        context = parent.getContext();
        return new DeviceCheckViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceCheckViewHolder holder, int position) {
        DeviceCheckBean.InspectionListBean bean = devices.get(position);

        // Title and time are set as-is. setText with null shows empty text rather than hiding the
        // view.
        holder.titleText.setText(bean.getMechanicalName());
        holder.timeText.setText(bean.getAddTime());

        // 加载图片
        if (bean.getMechanicalImageList() != null && !bean.getMechanicalImageList().isEmpty()) {
            // Loads only the first image, through the shared GlideImageLoader instance, with
            // icon_device as its drawable argument. A null or empty list sets icon_device
            // directly, so a recycled holder never keeps a previous image.
            GlideImageLoader.getInstance(context).load(holder.deviceImage, bean.getMechanicalImageList().get(0), R.mipmap.icon_device);
        } else {
            holder.deviceImage.setImageResource(R.mipmap.icon_device);
        }

        holder.nameText.setText(bean.getMechanicalClassCn());

        // The code always carries the device_code label. For example, code A01 gives label：A01,
        // and a null code is formatted as the text null.
        holder.codeText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_code) + "：%s", bean.getMechanicalCode()));
        holder.deptText.setText(bean.getDeptName());

        // isPass decides the wording; getStateText shows how each value is mapped.
        holder.stateText.setText(getStateText(bean.getIsPass()));

        //隐藏
        holder.editIcon.setVisibility(View.GONE);
        // Both icons are hidden on every bind, so rows in this list never show them even though
        // the holder looks them up.
        holder.restIcon.setVisibility(View.GONE);

        // The detail callback gets the bean bound at this moment. It is skipped when no listener
        // has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.detail(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Looks up all child views once per holder. Of these, onBindViewHolder never reads the
     * divider.
     */
    class DeviceCheckViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView timeText;
        private ImageView deviceImage;
        private TextView nameText;
        private TextView codeText;
        private TextView deptText;
        private View divider;
        private TextView stateText;
        private ImageView editIcon;
        private ImageView restIcon;

        public DeviceCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            deviceImage = itemView.findViewById(R.id.img_device);
            nameText = itemView.findViewById(R.id.tv_name);
            codeText = itemView.findViewById(R.id.tv_code);
            deptText = itemView.findViewById(R.id.tv_dept);
            divider = itemView.findViewById(R.id.line);
            stateText = itemView.findViewById(R.id.tv_state);
            editIcon = itemView.findViewById(R.id.img_edit);
            restIcon = itemView.findViewById(R.id.img_rest);
        }
    }

    /**
     * Receives the tapped inspection entry so the caller can open its details.
     */
    public interface DeviceCheckClickListener {
        void detail(DeviceCheckBean.InspectionListBean bean);

    }

    public void setOnClickListener(DeviceCheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Maps isPass to a label. 0 gives device_inspection_no and 1 gives device_inspection_pass. Any
     * other value, such as 2 or -1, keeps the device_no text loaded before the switch.
     */
    private String getStateText(int state) {
        //0未检查 1已检查
        String stata = ToolUtils.getStringRes(context, R.string.device_no);

        switch (state) {
            case 0:
                stata = ToolUtils.getStringRes(context, R.string.device_inspection_no);
                break;

            case 1:
                stata = ToolUtils.getStringRes(context, R.string.device_inspection_pass);
                break;

            default:
                break;
        }

        return stata;
    }
}
