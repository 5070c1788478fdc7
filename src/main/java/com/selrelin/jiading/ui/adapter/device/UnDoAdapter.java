/*
 * Lists pending tasks, each with title, start time, starter name, receive time and process name. A
 * tapped row's task is passed to an OnUnDoClickListener. The data comes through setTasks, and the
 * Context comes from the parent in onCreateViewHolder, which the labels read.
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

public class UnDoAdapter extends RecyclerView.Adapter<UnDoAdapter.UnDoViewHolder> {

    private Context context;
    private List<UnDoBean> tasks;

    public void setTasks(List<UnDoBean> tasks) {
        // Stores the reference only, without notifying. It must be set before getItemCount reads
        // its size.
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public UnDoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_undo_flow_order, parent, false);
        context = parent.getContext();
        return new UnDoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnDoViewHolder viewHolder, int position) {
        final UnDoBean task = tasks.get(position);
        viewHolder.titleView.setText(task.getTaskName());
        // Labels are joined to their values with a full-width colon.
        viewHolder.timeView.setText(ToolUtils.getStringRes(context, R.string.sponsor_time) + "：" + task.getAddTime());
        viewHolder.startNameView.setText(ToolUtils.getStringRes(context, R.string.sponsor_person) + "：" + task.getStartName());
        viewHolder.receiveTimeView.setText(formatTime(task.getStartTime()));
        viewHolder.processView.setText(task.getProcessName());
        // Re-set on each bind so the closure holds this row's task. The listener field is read at
        // tap time, so it may be set after binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.click(task);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Shortens a timestamp for display, and an empty or null value gives a fixed constant string.
     * A value of exactly 19 characters, in the pattern yyyy-MM-dd HH:mm:ss, has its dashes turned
     * to slashes and keeps characters 2 to 15. That drops the century and the seconds, giving
     * yy/MM/dd HH:mm. Any other length is returned unchanged.
     */
    public String formatTime(String timeStr) {
        String result = "";
        if (TextUtils.isEmpty(timeStr)) {
            result = "99/12/31 23:59";
        } else {
            if (timeStr.length() != 19) {
                result = timeStr;
            } else {
                result = timeStr.replaceAll("-", "/").substring(2, 16);
            }
        }
        return result;
    }

    class UnDoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, timeView, receiveTimeView, processView, startNameView;

        public UnDoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            startNameView = itemView.findViewById(R.id.tv_start_name);
            receiveTimeView = itemView.findViewById(R.id.tv_receive_time);
            processView = itemView.findViewById(R.id.tv_press_name);
        }
    }

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnUnDoClickListener itemClickListener;

    public interface OnUnDoClickListener{

        void click(UnDoBean unDo);
    }

    public void setOnItemClickListener(OnUnDoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
