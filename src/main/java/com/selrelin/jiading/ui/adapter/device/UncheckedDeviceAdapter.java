/*
 * Shows devices due for a check with one row each: name, add time, image, class, code, department
 * and a pass-state label. The edit and rest icons are hidden. The caller sets the list through
 * setUncheckedDevices and the listener through setOnItemClickListener. onCreateViewHolder stores
 * the parent's context, which both onBindViewHolder and getStateText need to look up strings. A
 * tap hands the bound device to the listener's detail method.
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
import com.selrelin.jiading.model.devicemanage.DeviceCheckBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;


public class UncheckedDeviceAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<DeviceCheckBean.ShoudListBean> uncheckedDevices;
    private OnUncheckedDeviceClickListener listener;


    public UncheckedDeviceAdapter() {
    }

    /**
     * Held by reference and not followed by a notify call, so the caller refreshes the adapter.
     * Must be set before display, since getItemCount does not check for null.
     */
    public void setUncheckedDevices(List<DeviceCheckBean.ShoudListBean> uncheckedDevices) {
        this.uncheckedDevices = uncheckedDevices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_device_un_check,parent,false);
        // Stored for onBindViewHolder and getStateText, which run after a holder is created.
        context=parent.getContext();
        return new UncheckedDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UncheckedDeviceViewHolder uncheckedDeviceHolder=(UncheckedDeviceViewHolder)holder;
        DeviceCheckBean.ShoudListBean uncheckedDevice=uncheckedDevices.get(position);
        uncheckedDeviceHolder.titleView.setText(uncheckedDevice.getMechanicalName());
        uncheckedDeviceHolder.timeView.setText(uncheckedDevice.getAddTime());
        // With no images, or a null list, the default device icon is set directly. Otherwise the
        // first image is loaded, with the same icon passed as both of the loader's extra
        // arguments.
        if( uncheckedDevice.getMechanicalImageList()!=null&& !uncheckedDevice.getMechanicalImageList().isEmpty()){
            GlideHelper.loadCertificate(context,  uncheckedDevice.getMechanicalImageList().get(0),uncheckedDeviceHolder.imageView
             ,R.mipmap.icon_device,R.mipmap.icon_device);
        }else{
            uncheckedDeviceHolder.imageView.setImageResource(R.mipmap.icon_device);
        }
        uncheckedDeviceHolder.nameView.setText(uncheckedDevice.getMechanicalClassCn());
        // The code is formatted in without a null check, so String.format prints a null code as
        // "null".
        uncheckedDeviceHolder.codeView.setText(String.format(ToolUtils.getStringRes(context, R.string.device_code)+"：%s",uncheckedDevice.getMechanicalCode()));
        uncheckedDeviceHolder.deptView.setText(uncheckedDevice.getDeptName());
        // getStateText runs twice: once for this test and once for the text. The label is hidden
        // only when the result is empty.
        if(TextUtils.isEmpty(getStateText(uncheckedDevice.getIsPass()))){
            uncheckedDeviceHolder.stateView.setVisibility(View.GONE);
        }else{
            uncheckedDeviceHolder.stateView.setText(getStateText(uncheckedDevice.getIsPass()));
        }
        // Both icons are hidden on every bind, so rows in this list never show edit or rest
        // actions.
        uncheckedDeviceHolder.editIcon.setVisibility(View.GONE);
        uncheckedDeviceHolder.restIcon.setVisibility(View.GONE);

        uncheckedDeviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.detail(uncheckedDevice);
                }
            }
        });
    }

    /**
     * Maps isPass to a label: 1 gives the passs string, and 0 or any other value gives the
     * device_no string. For example, 2 matches no case and keeps the initial device_no text.
     */
    private String getStateText(int state){
        String content= ToolUtils.getStringRes(context, R.string.device_no);
        switch (state){
            case 0:
                content=ToolUtils.getStringRes(context, R.string.device_no);
                break;
            case 1:
                content=ToolUtils.getStringRes(context, R.string.passs);
                break;
        }
        return content;
    }

    @Override
    public int getItemCount() {
        // Requires setUncheckedDevices to have been called first, because the list is read
        // directly.
        return uncheckedDevices.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets content.
     */
    class UncheckedDeviceViewHolder  extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private ImageView imageView;
        private TextView nameView;
        private TextView codeView;
        private TextView deptView;
        private View lineView;
        private TextView stateView;
        private ImageView editIcon;
        private ImageView restIcon;

        public UncheckedDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            timeView=itemView.findViewById(R.id.tv_time);
            imageView=itemView.findViewById(R.id.img_device);
            nameView=itemView.findViewById(R.id.tv_name);
            codeView=itemView.findViewById(R.id.tv_code);
            deptView=itemView.findViewById(R.id.tv_dept);
            lineView=itemView.findViewById(R.id.line);
            stateView=itemView.findViewById(R.id.tv_state);
            editIcon=itemView.findViewById(R.id.img_edit);
            restIcon=itemView.findViewById(R.id.img_rest);

        }
    }

    /**
     * Replaces any earlier listener. Passing null makes row taps do nothing.
     */
    public void setOnItemClickListener(final OnUncheckedDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen showing the list. It receives the device bound to the tapped row.
     */
    public interface OnUncheckedDeviceClickListener{

        public void detail(DeviceCheckBean.ShoudListBean uncheckedDevice);

    }

}
