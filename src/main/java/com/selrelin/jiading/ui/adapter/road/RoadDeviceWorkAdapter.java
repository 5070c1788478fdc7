/*
 * Lists the machines arranged for a road work task, each with its stake range, its work state and
 * the action icons that state allows. The caller supplies the list through setArrangedList, which
 * stores it without refreshing. A notify call must therefore follow, and the list must be set
 * before the view first asks for its count. Binding maps the numeric work state to a label and to
 * one visible icon. Each icon and the name forward the row's bean to the single
 * DeviceWorkItemListener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadWorkTaskDetailBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class RoadDeviceWorkAdapter extends RecyclerView.Adapter<RoadDeviceWorkAdapter.DeviceWorkViewHolder> {

    private Context context;

    private List<RoadWorkTaskDetailBean.ArrangedListBean> arrangedList;

    private DeviceWorkItemListener listener;

    public RoadDeviceWorkAdapter(Context context) {
        this.context = context;
    }

    public void setArrangedList(List<RoadWorkTaskDetailBean.ArrangedListBean> arrangedList) {
        this.arrangedList = arrangedList;
    }

    @NonNull
    @Override
    public DeviceWorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_road_device_work_list, parent, false);
        return new DeviceWorkViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return arrangedList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceWorkViewHolder holder, int position) {
        RoadWorkTaskDetailBean.ArrangedListBean arrangedListBean = arrangedList.get(position);

        // The title reads "name(code)", for example a machine named Roller with code R-02 shows
        // "Roller(R-02)".
        holder.nameText.setText(String.format("%s(%s)", arrangedListBean.getMechanicalName(), arrangedListBean.getMechanicalCode()));
        // The begin and end stakes are joined into one range string by NumberUtils.
        holder.wfqText.setText(NumberUtils.formatStakeRange(arrangedListBean.getBeginStump(), arrangedListBean.getEndStump()));
        String states = "";
        // State 1 offers delete, 2 offers stop, 3 offers reset and 4 offers none. Each case sets
        // all three icons because holders are recycled. A value outside 1 to 4 leaves the label
        // empty and the icons as the recycled holder had them.
        switch (arrangedListBean.getWorkState()){
            case 1:
                states = ToolUtils.getStringRes(context, R.string.no_start);
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.resetImage.setVisibility(View.GONE);
                holder.stopImage.setVisibility(View.GONE);
                break;
            case 2:
                states = ToolUtils.getStringRes(context, R.string.working);
                holder.deleteImage.setVisibility(View.GONE);
                holder.resetImage.setVisibility(View.GONE);
                holder.stopImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                states = ToolUtils.getStringRes(context, R.string.pause);
                holder.deleteImage.setVisibility(View.GONE);
                holder.resetImage.setVisibility(View.VISIBLE);
                holder.stopImage.setVisibility(View.GONE);
                break;
            case 4:
                states = ToolUtils.getStringRes(context, R.string.alr_complete);
                holder.deleteImage.setVisibility(View.GONE);
                holder.resetImage.setVisibility(View.GONE);
                holder.stopImage.setVisibility(View.GONE);
                break;
        }
        holder.stateText.setText(states);
        // Each listener captures this row's bean, so a tap reports the bean bound at that time;
        // with no listener set, taps do nothing.
        holder.stopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onStopClick(arrangedListBean);
                }
            }
        });
        holder.resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onResetClick(arrangedListBean);
                }
            }
        });
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onDeleteClick(arrangedListBean);
                }
            }
        });

        // Only the name text opens the item; the rest of the row gets no handler here.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(arrangedListBean);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns all four callbacks off.
     */
    public void setOnOnItemClickListener(DeviceWorkItemListener listener){
        this.listener = listener;
    }

     /**
      * Looks up every row view once per inflated layout so binding avoids repeated searches.
      */
     class DeviceWorkViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, wfqText, gssText, stateText;
        LinearLayout wfqLayout, gssLayout;
        ImageView deleteImage, stopImage, resetImage;
        public DeviceWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            wfqLayout = itemView.findViewById(R.id.ll_wfq);
            wfqText = itemView.findViewById(R.id.tv_wfq);
            gssLayout = itemView.findViewById(R.id.ll_gss);
            gssText = itemView.findViewById(R.id.tv_gss);
            stateText = itemView.findViewById(R.id.tv_task_state);
            deleteImage = itemView.findViewById(R.id.img_delete);
            stopImage = itemView.findViewById(R.id.img_stop);
            resetImage = itemView.findViewById(R.id.img_reset);
        }
    }

    /**
     * One callback per action, each receiving the bean of the row that was tapped.
     */
    public interface DeviceWorkItemListener{
        void onItemClick(RoadWorkTaskDetailBean.ArrangedListBean arrangedListBean);
        void onDeleteClick(RoadWorkTaskDetailBean.ArrangedListBean arrangedListBean);
        void onStopClick(RoadWorkTaskDetailBean.ArrangedListBean arrangedListBean);
        void onResetClick(RoadWorkTaskDetailBean.ArrangedListBean arrangedListBean);
    }
}
