/*
 * Lists transport events in item_tansfor_event rows, each pairing a start event and an end event
 * with their names and finish times and the time taken between them. The caller sets the list with
 * setEvents, and the adapter handles no clicks. The context given to the constructor is used for
 * the label and placeholder strings.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelTansforBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;

import java.util.List;

public class TansforEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and by getItemCount, so it has to be set before the list is shown.
     */
    private List<TunnelTansforBean> events;
    private Context context;

    public TansforEventAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference and sends no notification, so the caller triggers any refresh.
     */
    public void setEvents(List<TunnelTansforBean> events) {
        this.events = events;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tansfor_event, parent, false);
        return new TansforEventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The end side is handled first because its branch also writes the elapsed time, which
        // DateUtils.durationBetween computes from the two finish-time strings.
        TunnelTansforBean eventBean = events.get(position);
        // Elapsed time reads the finish times of both start and end, so a row that has an end also
        // needs a start. Without an end, the elapsed time field is cleared.
        if (eventBean.getEnd() != null) {
            ((TansforEventViewHolder) holder).useTime.setText(String.format(ToolUtils.getStringRes(context, R.string.user_time) + "：%s", DateUtils.durationBetween(eventBean.getStart().getFinishTime(), eventBean.getEnd().getFinishTime())));
            ((TansforEventViewHolder) holder).endName.setText(eventBean.getEnd().getEventName());
            ((TansforEventViewHolder) holder).endTime.setText(eventBean.getEnd().getFinishTime());
        } else {
            ((TansforEventViewHolder) holder).useTime.setText("");
            ((TansforEventViewHolder) holder).endName.setText(ToolUtils.getStringRes(context, R.string.to_transport_terminal));
            ((TansforEventViewHolder) holder).endTime.setText(ToolUtils.getStringRes(context, R.string.no_data));
        }
        // The start side is filled on its own: a missing start shows the start-transportation
        // prompt and the no-data text in place of a time, just as a missing end shows the
        // to-terminal prompt and no-data text.
        if (eventBean.getStart() != null) {
            ((TansforEventViewHolder) holder).startName.setText(eventBean.getStart().getEventName());
            ((TansforEventViewHolder) holder).startTime.setText(eventBean.getStart().getFinishTime());
        } else {
            ((TansforEventViewHolder) holder).startName.setText(ToolUtils.getStringRes(context, R.string.to_start_transportation));
            ((TansforEventViewHolder) holder).startTime.setText(ToolUtils.getStringRes(context, R.string.no_data));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every event in the list, including those with no start or no end.
        return events.size();
    }

    /**
     * Holds the text views and the centre icon of one event row, looked up once per inflated
     * layout.
     */
    class TansforEventViewHolder extends RecyclerView.ViewHolder {

        TextView eventName, useTime, startName, startTime, endName, endTime;
        ImageView centerIcon;

        public TansforEventViewHolder(@NonNull View itemView) {
            super(itemView);
            eventName = itemView.findViewById(R.id.text_event_name);
            useTime = itemView.findViewById(R.id.text_use_time);
            startName = itemView.findViewById(R.id.text_start_name);
            startTime = itemView.findViewById(R.id.text_start_time);
            centerIcon = itemView.findViewById(R.id.img_center);
            endName = itemView.findViewById(R.id.text_end_name);
            endTime = itemView.findViewById(R.id.text_end_time);
        }
    }
}
