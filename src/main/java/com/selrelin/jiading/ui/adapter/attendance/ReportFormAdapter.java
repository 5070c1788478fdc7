/*
 * Lists report files by name, each row with a preview action and a send-message action. Both
 * actions pass the row position to an OnReportActionListener and are ignored while no listener is
 * set. The reports list comes from the constructor and is read directly on every bind and count,
 * so changes to it show after the owner notifies the adapter.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.ReportListBean;

import java.util.ArrayList;
import java.util.List;

public class ReportFormAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnReportActionListener listener;
    private List<ReportListBean> reports;

    public ReportFormAdapter(Context context, List<ReportListBean> reports) {
        this.context = context;
        this.reports = reports;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one layout and one holder type, so the cast in onBindViewHolder always
        // succeeds.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_look_report_form_item, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        ReportListBean model = reports.get(position);
        viewHolder.nameText.setText(model.getFileName());
        // New click listeners are attached on every bind so that each captures the current
        // position. A recycled holder would otherwise report the row it was first bound to.
        viewHolder.previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreview(position);
                }
            }
        });
        viewHolder.sendMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendMessage(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // reports is the screen's list, given in the constructor (the screen fills it).
        return reports.size();
    }

    public void setOnItemClickListener(OnReportActionListener listener) {
        this.listener = listener;
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, previewText, sendMessageText;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            previewText = itemView.findViewById(R.id.tv_preview);
            sendMessageText = itemView.findViewById(R.id.tv_send_message);
        }
    }

    /**
     * Both callbacks receive the adapter position of the tapped row.
     */
    public interface OnReportActionListener {
        void onSendMessage(int position);

        void onPreview(int position);
    }

}
