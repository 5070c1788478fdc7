/*
 * Shows workflow tasks with one row each: task name, add time, starter, start time, process name,
 * review state and remark. The tapped task goes to a listener. The caller sets the list through
 * setDoFlowOrders and the listener through setOnItemClickListener. onCreateViewHolder keeps the
 * parent's context for the label lookups made while binding. formatTime shortens the start time
 * for display.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;


public class DoFlowOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<UnDoBean> doFlowOrders;
    private OnDoFlowOrderClickListener listener;

    public DoFlowOrderAdapter() {
    }

    /**
     * Held by reference with no notify call, so the caller refreshes the adapter itself. Must be
     * set before display, because getItemCount does not check for null.
     */
    public void setDoFlowOrders(List<UnDoBean> doFlowOrders) {
        this.doFlowOrders = doFlowOrders;
    }


    // turns "yyyy-MM-dd HH:mm:ss" into "yy/MM/dd HH:mm"
    public String formatTime(String time){
        // A null or empty time gives a fixed placeholder. Any length other than 19, the length of
        // the full date-time pattern, is returned unchanged.
        if (TextUtils.isEmpty(time)) {
            return "99/12/31 23:59";
        } else if (time.length()!= 19) {
            return time;
        }
        // For a 19-character input, dashes become slashes. substring(2, 16) then drops the two
        // leading year digits at indexes 0 and 1, and the seconds with their colon at 16 to 18,
        // leaving 14 characters.
        String timeStr = time.replaceAll("-", "/");
        timeStr = timeStr.substring(2, 16);
        return timeStr;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_do_flow_order, parent, false);
        // Kept for onBindViewHolder, which runs only after a holder exists.
        context = parent.getContext();
        return new DoFlowOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DoFlowOrderViewHolder doFlowOrderViewHolder = (DoFlowOrderViewHolder) holder;
        UnDoBean doFlowOrder = doFlowOrders.get(position);
        doFlowOrderViewHolder.titleView.setText(doFlowOrder.getTaskName());
        // The add time is shown as received. Only the start time goes through formatTime.
        doFlowOrderViewHolder.timeView.setText(ToolUtils.getStringRes(context, R.string.sponsor_time)+"：" + doFlowOrder.getAddTime());
        doFlowOrderViewHolder.startNameView.setText(ToolUtils.getStringRes(context, R.string.sponsor_person)+"：" + doFlowOrder.getStartName());
        doFlowOrderViewHolder.receiveTimeView.setText(formatTime(doFlowOrder.getStartTime()));
        doFlowOrderViewHolder.pressNameView.setText(doFlowOrder.getProcessName());
        // String.format would print a null value as "null", so a null review text or remark is
        // swapped for an empty string after the label.
        doFlowOrderViewHolder.stateView.setText(String.format(ToolUtils.getStringRes(context, R.string.state)+"：%s",doFlowOrder.getReviewCn()!=null?doFlowOrder.getReviewCn():""));
        doFlowOrderViewHolder.remarkView.setText(String.format(ToolUtils.getStringRes(context, R.string.reason)+"：%s",doFlowOrder.getRemark()!=null?doFlowOrder.getRemark():""));
        // Rebound on every bind so the click reports the task this row currently shows.
        doFlowOrderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.click(doFlowOrder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fails if setDoFlowOrders was never called, since the list is read directly.
        return doFlowOrders.size();
    }

    class DoFlowOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView pressNameView;
        private TextView stateView;
        private TextView receiveTimeView;
        private TextView startNameView;
        private TextView remarkView;


        public DoFlowOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            pressNameView = itemView.findViewById(R.id.tv_press_name);
            stateView = itemView.findViewById(R.id.tv_state);
            receiveTimeView = itemView.findViewById(R.id.tv_receive_time);
            startNameView = itemView.findViewById(R.id.tv_start_name);
            remarkView = itemView.findViewById(R.id.tv_remark);

        }
    }

    public void setOnItemClickListener(final OnDoFlowOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen showing the list. It receives the task bound to the tapped row.
     */
    public interface OnDoFlowOrderClickListener {
        public void click(UnDoBean doFlowOrder);
    }

}
