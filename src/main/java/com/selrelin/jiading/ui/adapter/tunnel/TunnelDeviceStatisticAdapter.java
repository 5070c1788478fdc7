/*
 * Lists tunnel device assignments with per-row actions. The mode set by the caller decides which
 * location fields and labels a row shows, and selectable shows or hides the action strip. Each
 * bean's state picks the status text, its colours and which of the delete, edit, stop and reset
 * icons appear. Taps on those icons and on the device name go to the OnDeviceOperateListener with
 * the bean and the current mode. setDevices must be called before layout, and the setters take
 * effect on the next bind.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * 派单适配类
 */
public class TunnelDeviceStatisticAdapter extends RecyclerView.Adapter {

    /**
     * Used to read localized strings for labels and state text.
     */
    private Context context;
    private List<TunnelDeviceBean> devices;
    /**
     * 0 shows start and end points, 1 shows only the excavation point, and any other value shows
     * only the operation site.
     */
    private int mode;
    /**
     * When true, the action strip (mualLayout) is visible on every row; the default false hides
     * it.
     */
    private boolean selectable;
    private OnDeviceOperateListener listener;

    public TunnelDeviceStatisticAdapter(Context context) {
        this.context = context;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stored by reference with no notify call; getItemCount throws until this is set.
     */
    public void setDevices(List<TunnelDeviceBean> devices) {
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder so every holder matches the cast in onBindViewHolder.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw adapter type makes this cast necessary; it holds because every holder comes from
        // createItemViewHolder.
        DeviceStatisticViewHolder deviceStatisticViewHolder = (DeviceStatisticViewHolder) holder;
        bindItem(deviceStatisticViewHolder, position);
    }

    @NonNull
    public DeviceStatisticViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_statictis_tunnel, parent, false);
        return new DeviceStatisticViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Fills the row for devices[position]. Each mode hides the location layout it does not fill,
     * so a recycled row shows no stale location from another mode.
     */
    public void bindItem(@NonNull DeviceStatisticViewHolder viewHolder, int position) {
        final TunnelDeviceBean bean = devices.get(position);
        viewHolder.nameText.setText(bean.getMechanicalCode());
        if(mode == 0) { //运输车
            viewHolder.wfqLayout.setVisibility(View.VISIBLE);
            viewHolder.tfqLayout.setVisibility(View.VISIBLE);
            viewHolder.areaOneText.setText(ToolUtils.getStringRes(context, R.string.start_point));
            viewHolder.areaTwoText.setText(ToolUtils.getStringRes(context, R.string.end_point));
            // Float.valueOf throws on null, empty or non-numeric text, and the catch then skips
            // the rest of the try. So the point names are set only when both stump
            // values parse, e.g. "12.5". Otherwise they are cleared.
            viewHolder.loadTitleText.setText(ToolUtils.getStringRes(context, R.string.transport_vehicles_number)+"/"+ToolUtils.getStringRes(context, R.string.volume)+":");
            try {
                float start = Float.valueOf(bean.getBeginStump());
                float end = Float.valueOf(bean.getEndStump());
                viewHolder.wfqText.setText(bean.getStartJobPointName());
                viewHolder.tfqText.setText(bean.getTerminusJobPointName());
            } catch (Exception e) {
                viewHolder.wfqText.setText("");
                viewHolder.tfqText.setText("");
            }
            viewHolder.gssText.setText(bean.getTransportInfo());
        } else if(mode == 1) { //挖机
            viewHolder.wfqLayout.setVisibility(View.VISIBLE);
            viewHolder.tfqLayout.setVisibility(View.GONE);
            viewHolder.areaOneText.setText(ToolUtils.getStringRes(context, R.string.excavation_point));
            viewHolder.loadTitleText.setText(ToolUtils.getStringRes(context, R.string.loading_number)+"/"+ToolUtils.getStringRes(context, R.string.volume)+":");
            try {
                float end = Float.valueOf(bean.getEndStump());
                viewHolder.wfqText.setText(bean.getStartJobPointName());
            } catch (Exception e) {
                viewHolder.wfqText.setText("");
            }
            viewHolder.gssText.setText(bean.getTransportInfo());
        } else { //其他机械
            viewHolder.wfqLayout.setVisibility(View.GONE);
            viewHolder.tfqLayout.setVisibility(View.VISIBLE);
            viewHolder.areaTwoText.setText(ToolUtils.getStringRes(context, R.string.operation_site));
            viewHolder.loadTitleText.setText(ToolUtils.getStringRes(context, R.string.work_times)+"/"+ToolUtils.getStringRes(context, R.string.trip)+":");
            try {
                float start = Float.valueOf(bean.getBeginStump());
                viewHolder.tfqText.setText(bean.getStartJobPointName());
            } catch (Exception e) {
                viewHolder.tfqText.setText("");
            }
            viewHolder.gssText.setText(bean.getTransportInfo());
        }

        if(selectable) {
            viewHolder.mualLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mualLayout.setVisibility(View.GONE);
        }
        // Values outside 0 to 5 match no case and leave the label empty.
        String state = "";
        // Visible actions by state: 0 not started: delete and edit; 1 working: edit and stop; 2
        // reassigning: reset; 3 paused: delete and reset; 4 ended: reset; 5 deleted: none. Each
        // case sets all four icons.
        switch (bean.getState()) {
            case 0:
                state = ToolUtils.getStringRes(context, R.string.no_start);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.resetButton.setVisibility(View.GONE);
                viewHolder.stopButton.setVisibility(View.GONE);
                // States 0 and 5 use the gray background, 1 blue and 2 to 4 green. The text is
                // gray for 0, blue for 1 and green for 2 to 5.
                viewHolder.stateText.setTextColor(Color.parseColor("#9B9B9B"));
                viewHolder.stateText.setBackgroundResource(R.drawable.shape_rect_gray_13);
                break;
            case 1:
                state = ToolUtils.getStringRes(context, R.string.working);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.VISIBLE);
                viewHolder.resetButton.setVisibility(View.GONE);
                viewHolder.stopButton.setVisibility(View.VISIBLE);
                viewHolder.stateText.setTextColor(Color.parseColor("#06A9FF"));
                viewHolder.stateText.setBackgroundResource(R.drawable.shape_rect_blue_13);
                break;
            case 2:
                state = ToolUtils.getStringRes(context, R.string.in_mission_reassignment);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.resetButton.setVisibility(View.VISIBLE);
                viewHolder.stopButton.setVisibility(View.GONE);
                viewHolder.stateText.setTextColor(Color.parseColor("#36D164"));
                viewHolder.stateText.setBackgroundResource(R.drawable.shape_rect_green_13);
                break;
            case 3:
                state = ToolUtils.getStringRes(context, R.string.pause);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.resetButton.setVisibility(View.VISIBLE);
                viewHolder.stopButton.setVisibility(View.GONE);
                viewHolder.stateText.setTextColor(Color.parseColor("#36D164"));
                viewHolder.stateText.setBackgroundResource(R.drawable.shape_rect_green_13);
                break;
            case 4:
                state = ToolUtils.getStringRes(context, R.string.task_end);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.resetButton.setVisibility(View.VISIBLE);
                viewHolder.stopButton.setVisibility(View.GONE);
                viewHolder.stateText.setTextColor(Color.parseColor("#36D164"));
                viewHolder.stateText.setBackgroundResource(R.drawable.shape_rect_green_13);
                break;
            case 5:
                state = ToolUtils.getStringRes(context, R.string.delete);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.resetButton.setVisibility(View.GONE);
                viewHolder.stopButton.setVisibility(View.GONE);
                viewHolder.stateText.setTextColor(Color.parseColor("#36D164"));
                viewHolder.stateText.setBackgroundResource(R.drawable.shape_rect_gray_13);
                break;
        }
        viewHolder.stateText.setText(state);
        // each action's word follows its icon and shows with it
        for (int i = 1; i < viewHolder.mualLayout.getChildCount(); i += 2) {
            // This must run after the switch because it copies the icon visibility set there.
            // Children must alternate icon then label from index 0; e.g. 8 children give the pairs
            // 0-1, 2-3, 4-5 and 6-7.
            viewHolder.mualLayout.getChildAt(i).setVisibility(viewHolder.mualLayout.getChildAt(i - 1).getVisibility());
        }


        // Listeners are replaced on each bind so each closure holds this row's bean. mode is read
        // at tap time, so a setMode call without a rebind changes the mode passed.
        viewHolder.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onStopClick(bean, mode);
                }
            }
        });
        viewHolder.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onResetClick(bean, mode);
                }
            }
        });
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onEditClick(bean, mode);
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onDeleteClick(bean, mode);
                }
            }
        });
        // Only the name text reports item clicks; taps elsewhere on the row are not forwarded.
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(bean, mode);
                }
            }
        });
    }

    public interface OnDeviceOperateListener {
        void onItemClick(TunnelDeviceBean bean, int mode);
        void onDeleteClick(TunnelDeviceBean bean, int mode);
        void onStopClick(TunnelDeviceBean bean, int mode);
        void onResetClick(TunnelDeviceBean bean, int mode);
        void onEditClick(TunnelDeviceBean bean, int mode);
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setOnItemClickListener(OnDeviceOperateListener listener) {
        this.listener = listener;
    }

    class DeviceStatisticViewHolder extends RecyclerView.ViewHolder {

        private TextView areaTwoText;
        private TextView areaOneText;
        private TextView loadTitleText;
        private TextView nameText;
        private LinearLayout wfqLayout;
        private LinearLayout mualLayout;
        private TextView wfqText;
        private LinearLayout tfqLayout;
        private TextView tfqText;
        private LinearLayout gssLayout;
        private TextView gssText;
        private TextView stateText;
        private ImageView deleteButton;
        private ImageView editButton;
        private ImageView stopButton;
        private ImageView resetButton;

        /**
         * Each view is looked up once per holder; mualLayout holds the action icons with their
         * labels.
         */
        public DeviceStatisticViewHolder(@NonNull View itemView) {
            super(itemView);
            areaTwoText = itemView.findViewById(R.id.tv_area_two);
            areaOneText = itemView.findViewById(R.id.tv_area_one);
            loadTitleText = itemView.findViewById(R.id.tv_load_title);
            nameText = itemView.findViewById(R.id.tv_name);
            wfqLayout = itemView.findViewById(R.id.ll_wfq);
            mualLayout = itemView.findViewById(R.id.ll_mual);
            wfqText = itemView.findViewById(R.id.tv_wfq);
            tfqLayout = itemView.findViewById(R.id.ll_tfq);
            tfqText = itemView.findViewById(R.id.tv_tfq);
            gssLayout = itemView.findViewById(R.id.ll_gss);
            gssText = itemView.findViewById(R.id.tv_gss);
            stateText = itemView.findViewById(R.id.tv_task_state);
            deleteButton = itemView.findViewById(R.id.img_delete);
            editButton = itemView.findViewById(R.id.img_edit);
            stopButton = itemView.findViewById(R.id.img_stop);
            resetButton = itemView.findViewById(R.id.img_reset);
        }
    }

}
