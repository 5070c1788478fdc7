/*
 * Shows a list of form entries as rows of a name and a blue status word, and reports taps on a row
 * to one registered listener. The caller hands over the list with setItems and the listener with
 * setOnTableClickListener. onCreateViewHolder inflates one row layout per holder, and
 * onBindViewHolder fills it from the entry at that position, picking the status text from the
 * entry's fill-up code.
 */
package com.selrelin.jiading.ui.adapter.process;

import android.content.Context;
import android.graphics.Color;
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
public class ProcessTableAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProcessSubDetail.TablesBean> items;
    private OnTableClickListener listener;

    public ProcessTableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list as given without notifying the adapter, so a caller replacing the data after
     * layout must refresh the view itself. It must also be called before the first layout, since
     * getItemCount reads the list directly.
     */
    public void setItems(List<ProcessSubDetail.TablesBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_process_table, parent, false);
        return new TableViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TableViewHolder vh = (TableViewHolder) holder;
        final ProcessSubDetail.TablesBean table = items.get(position);
        vh.nameView.setText(table.getTableName());
        // Fill-up codes 0 and 1 each pick their own string, and any other value, for example 2,
        // falls through to the third one.
        if(table.getIsFillUp()==0){
            vh.valueView.setText(ToolUtils.getStringRes(context,R.string.no_started));
        }else if(table.getIsFillUp()==1){
        vh.valueView.setText(ToolUtils.getStringRes(context,R.string.alr_fill));
    }else{
        vh.valueView.setText(ToolUtils.getStringRes(context,R.string.look));
    }
        // The same blue is set for every state, so the colour does not vary with the code.
        vh.valueView.setTextColor(Color.rgb(23, 158, 253));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, taps are ignored.
                if (listener != null) {
                    listener.onTableClick(table);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TableViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;

        public TableViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }

    public void setOnTableClickListener(OnTableClickListener l) {
        this.listener = l;
    }

    public interface OnTableClickListener {
        void onTableClick(ProcessSubDetail.TablesBean table);
    }
}
