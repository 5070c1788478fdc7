/*
 * Shows machines dispatched to a road work site, each with its image, code, driver, transport
 * distance, carried load and delivery state, and lets the user confirm receipt of one. setDevices
 * swaps in a new list and redraws. The context used for strings and images is taken from the
 * parent in onCreateViewHolder, which RecyclerView always calls before the first bind. Binding
 * maps the numeric state to a label and a colour scheme and shows a receive button only for some
 * states. A tap on that button passes the row's bean to the registered
 * RoadReceiveDeviceClickListener.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadReceiveDeviceBean;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class RoadReceiveDeviceAdapter extends RecyclerView.Adapter<RoadReceiveDeviceAdapter.RoadReceiveDeviceViewHolder> {

    /**
     * Filled from the parent view in onCreateViewHolder rather than a constructor, so it is null
     * until the first holder is created.
     */
    private Context context;

    private List<RoadReceiveDeviceBean> devices;

    private RoadReceiveDeviceClickListener listener;
    /**
     * Prints at most three decimals and drops trailing zeros, so 12.5 prints "12.5", 2.0 prints
     * "2" and 3.14159 prints "3.142".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.###");

    @NonNull
    @Override
    public RoadReceiveDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_road_work_list_receive_device, parent, false);
        context = parent.getContext();
        return new RoadReceiveDeviceViewHolder(rootView);
    }

    /**
     * Keeps the caller's list by reference and redraws every row; the list must be set before the
     * view asks for its count.
     */
    public void setDevices(List<RoadReceiveDeviceBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RoadReceiveDeviceViewHolder holder, int position) {
        RoadReceiveDeviceBean bean = devices.get(position);
        // Loads the bean's machine image into the row through the shared loader bound to the
        // stored context.
        GlideImageLoader.getInstance(context).load(holder.deviceImage, bean.getMechanicalImages());

        // With no driver the title is just the code; otherwise it reads "code(driver)", so code
        // B07 with a driver gives B07 followed by the driver's name in brackets.
        if(TextUtils.isEmpty(bean.getDriverName())) {
            holder.deviceNameText.setText(String.format("%s", bean.getMechanicalCode()));
        }else{
            holder.deviceNameText.setText(String.format("%s(%s)", bean.getMechanicalCode(), bean.getDriverName()));
        }

        // The distance drives both lines. When it is empty both show the dash placeholder, since
        // the load line also embeds the distance.
        if(TextUtils.isEmpty(bean.getDistance())){
            holder.distanceText.setText("-- --");
            holder.weightText.setText("-- --");
        }else{
            holder.distanceText.setText(String.format(ToolUtils.getStringRes(context, R.string.trans_distance) + "：%s", bean.getDistance()));
            // The load line joins the formatted load, its unit and the distance in brackets, so a
            // load of 12.5, unit t and distance 8 gives the label, a full-width colon, then
            // "12.5t(8)".
            holder.weightText.setText(String.format(ToolUtils.getStringRes(context, R.string.ton_kilometers) + "：%s%s(%s)", decimalFormat.format(bean.getLoadCapacity()), bean.getUnit(), bean.getDistance()));
        }

        // States 0 to 5 use the blue background with grey text. States 6 to 8 (reject, void,
        // removed) use the grey background with blue text. The receive button is shown for states
        // 3 and 4 and hidden for all others.
        holder.receiveButton.setVisibility(View.GONE);
        // Every case sets the label, background and text colour, since a recycled holder still
        // carries the last row's style; a state outside 0 to 8 matches no case and keeps that
        // earlier label and style.
        switch (bean.getState()){
            case 0:
                holder.receiveButton.setVisibility(View.GONE);
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.wait_order));
                // Drawables are resolved from the application instance, while strings use the
                // row's context.
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_blue_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#8B8B8B"));
                break;
            case 1:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.alr_order));
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_blue_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#8B8B8B"));
                break;
            case 2:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.in_production));
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_blue_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#8B8B8B"));
                break;
            case 3:
                holder.receiveButton.setVisibility(View.VISIBLE);
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_blue_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#8B8B8B"));

                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.in_transit));
                break;
            case 4:
                holder.receiveButton.setVisibility(View.VISIBLE);
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_blue_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#8B8B8B"));

                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.alr_arrive));
                break;
            case 5:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.alr_complete));
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_blue_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#8B8B8B"));

                holder.receiveButton.setVisibility(View.GONE);
                break;
            case 6:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.reject));
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_gary_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#06A9FF"));
                break;
            case 7:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.to_void));
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_gary_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#06A9FF"));
                break;
            case 8:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.remove));
                holder.stateText.setBackground(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.shape_rect_blue_gary_bg_13));
                holder.stateText.setTextColor(Color.parseColor("#06A9FF"));
                break;
        }

        // The click handler is set on every bind, even when the button is hidden, so it always
        // reports the bean currently shown in this holder.
        holder.receiveButton.setOnClickListener(v -> onItemClick(bean, v));
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void onItemClick(RoadReceiveDeviceBean bean, View v){
        if(listener != null){
            listener.click(bean);
        }
    }

    /**
     * Replaces any earlier listener; null stops receive taps being reported.
     */
    public void setOnItemClickListenr(RoadReceiveDeviceClickListener clickListenr){
        this.listener = clickListenr;
    }

     /**
      * Finds each row view once per inflated layout so binding does not search the tree again.
      */
     class RoadReceiveDeviceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        ImageView deviceImage;
        TextView deviceNameText, stateText, distanceText, weightText;
        View lineView;
        Button receiveButton;
        public RoadReceiveDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            deviceImage = itemView.findViewById(R.id.img_device);
            deviceNameText = itemView.findViewById(R.id.tv_device_name);
            stateText = itemView.findViewById(R.id.tv_device_state);
            lineView = itemView.findViewById(R.id.view_line);
            distanceText = itemView.findViewById(R.id.tv_device_distance);
            weightText = itemView.findViewById(R.id.tv_device_weight);
            receiveButton = itemView.findViewById(R.id.tv_device_receive);
        }
    }

    /**
     * Called with the bean of the row whose receive button was tapped.
     */
    public interface RoadReceiveDeviceClickListener{
        void click(RoadReceiveDeviceBean receiveDeviceBean);
    }
}
