/*
 * Lists sub-processes as numbered rows showing the name, state, start time and the responsible
 * person's name, and forwards row taps to one optional listener. Data arrives through setItems
 * before layout. onBindViewHolder reads the entry at each position, maps its integer state to a
 * text, and attaches a click handler that routes through dispatchItemClick, so the listener is
 * looked up only when the tap happens.
 */
package com.selrelin.jiading.ui.adapter.process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.process.ProcessSubDetail;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * 项目名：JiaDing
 * 包名： com.selrelin.jiading.ui.adapter.process
 */
public class SubProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProcessSubDetail.ProcessItemsBean> items;
    private OnItemClickListener listener;

    public SubProcessAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.adapter_subdivisional_work, parent, false);
        return new SubProcessViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps a reference to the caller's list and does not call notifyDataSetChanged, so refreshing
     * after a change is left to the caller; getItemCount needs this list to be set first.
     */
    public void setItems(List<ProcessSubDetail.ProcessItemsBean> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ProcessSubDetail.ProcessItemsBean bean = items.get(position);
        SubProcessViewHolder vh = (SubProcessViewHolder) holder;
        vh.nameView.setText(bean.getProcessName());
        // States 0, 1 and 2 pick their strings, and any other value clears the text.
        switch (bean.getProcessState()) {
            case 0://未开始
                vh.arrangedView.setText(ToolUtils.getStringRes(context,R.string.no_started));

                break;
            case 1://在进行中
                vh.arrangedView.setText(ToolUtils.getStringRes(context,R.string.under_construction));

                break;
            case 2://已完成
                vh.arrangedView.setText(ToolUtils.getStringRes(context,R.string.alr_complete));
                break;
            default:
                // Clearing matters because holders are recycled: without it, a row with an unknown
                // state would keep the text of whatever row last used this holder.
                vh.arrangedView.setText("");
                break;
        }
        // Row numbers are one-based, so the item at position 0 shows "1" and position 4 shows "5".
        vh.numberView.setText((position + 1) + "");
        vh.startTimeView.setText(bean.getProcessBeginTime());
        vh.headView.setText(bean.getRealName());
        // The bean is captured when the row is bound, so the tap reports the entry the row showed
        // at that moment.
        holder.itemView.setOnClickListener(v -> {
            dispatchItemClick(bean, v);
        });
    }

    /**
     * The clicked view is passed in but not forwarded; only the bean reaches the listener.
     */
    private void dispatchItemClick(ProcessSubDetail.ProcessItemsBean bean, View v) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProcessSubDetail.ProcessItemsBean bean);
    }

    /**
     * Holds the text views of one row, looked up once when the row is inflated so that binding
     * does no view lookups.
     */
    private class SubProcessViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        private TextView nameView;
        private TextView waitView;
        private TextView arrangedView;
        private TextView workingView;
        private TextView finishView;
        private TextView startTimeView;
        private TextView headView;

        private SubProcessViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_process_num);
            nameView = itemView.findViewById(R.id.tv_process_name);
            waitView = itemView.findViewById(R.id.tv_wait_arrange);
            arrangedView = itemView.findViewById(R.id.tv_has_arrange);
            workingView = itemView.findViewById(R.id.tv_working);
            finishView = itemView.findViewById(R.id.tv_finish);
            startTimeView = itemView.findViewById(R.id.tv_start_time_detail);
            headView = itemView.findViewById(R.id.tv_head);
        }
    }
}
