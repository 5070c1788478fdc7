/*
 * Renders ordered steps, each with a numbered circle, a title, an optional more button and a
 * finish time. The status picks the colours: a done step is green and shows its finish time, a
 * step in progress is blue, and a waiting step greys both circle and title. Each step also passes
 * its own position value to the circle view. A row click forwards the row's adapter index to one
 * optional listener.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pile.ProcedureItem;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ProcedureView;

import java.util.List;

/**
 * 环节
 */
public class ProcedureAdapter extends RecyclerView.Adapter {

    /**
     * A null list is treated as empty by getItemCount.
     */
    private List<ProcedureItem> items = null;
    private ProcedureItemClickListener listener;

    public ProcedureAdapter(List<ProcedureItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_procedure_item, parent, false);
        return new ProcedureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProcedureViewHolder viewHolder = (ProcedureViewHolder) holder;
        ProcedureItem item = items.get(position);
        // The top offset is reset to 0 on every bind, so a reused view keeps no offset from an
        // earlier row.
        viewHolder.procedureView.setOffsetTop(0);
        viewHolder.procedureView.setText(item.getId());
        viewHolder.titleView.setText(item.getTitle());
        // Visibility is set in both branches because a reused holder may still show the button
        // from another step.
        if (item.isShowMore()) {
            viewHolder.moreButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreButton.setVisibility(View.GONE);
        }
        // Only DONE, DOING and WAIT are handled; for any other status the colours and finish-time
        // visibility are not set in this method.
        if (item.getStatus() == Status.DONE) {//已完成
            viewHolder.procedureView.setCircleColor(0xff5ee085);
            viewHolder.titleView.setTextColor(0xff4a4a4a);
            // Only finished steps show a time, and the other branches hide the view so a reused
            // holder never shows a stale time.
            viewHolder.finishTimeView.setText(item.getTime());
            viewHolder.finishTimeView.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == Status.DOING) {//进行中
            viewHolder.procedureView.setCircleColor(0xff179efd);
            viewHolder.titleView.setTextColor(0xff4a4a4a);
            viewHolder.finishTimeView.setVisibility(View.GONE);
        } else if (item.getStatus() == Status.WAIT) {
            viewHolder.procedureView.setCircleColor(0xffb1b9d0);
            viewHolder.titleView.setTextColor(0xffb1b9d0);
            viewHolder.finishTimeView.setVisibility(View.GONE);
        }
        // This is the step's own position value from the model, which can differ from the adapter
        // index.
        viewHolder.procedureView.setPosition(item.getPosition());
        // The index is kept as a tag and read back in the click handler below.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag, so it is the position at the last bind.
                int position = (Integer) v.getTag();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(ProcedureItemClickListener listener) {
        this.listener = listener;
    }

    public interface ProcedureItemClickListener {
        void onItemClick(int position);
    }

    class ProcedureViewHolder extends RecyclerView.ViewHolder {
        public ProcedureView procedureView;
        public AppCompatTextView titleView;
        public AppCompatTextView finishTimeView;
        public IconButton moreButton;

        ProcedureViewHolder(View v) {
            super(v);
            procedureView = v.findViewById(R.id.pv_number);
            titleView = v.findViewById(R.id.tv_title);
            finishTimeView = v.findViewById(R.id.tv_dt_finish);
            moreButton = v.findViewById(R.id.btn_more);
        }
    }

}
