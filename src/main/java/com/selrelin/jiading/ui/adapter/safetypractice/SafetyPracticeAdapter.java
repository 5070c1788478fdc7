/*
 * Gives a RecyclerView a fixed two rows, both inflated from the certificate layout into a
 * TimelineViewHolder using the constructor's context. The row count ignores the list passed in.
 * The first row reports view type 0 and the second type 1, though a single holder class and layout
 * serve both.
 */
package com.selrelin.jiading.ui.adapter.safetypractice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

/**
 * 安全生产证件
 */
public class SafetyPracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
    }

    public SafetyPracticeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, and uses the same layout
        // whatever the view type.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_safty_practice_qualifcertifcate, parent, false);
        return new TimelineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder timelineViewHolder = (TimelineViewHolder) holder;
        if (getItemViewType(position) != 0) {
            getItemViewType(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns a constant, so the count stays at two whatever the list holds, even when it is
        // null or empty.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 and every other position is type 1; with a count of two, that means
        // exactly one row of each.
        if (position == 0) return 0;
        else
            return 1;
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        private TextView acceptTimeView; //接受时间
        private TextView stationView;   //站点
        private TextView topLineView;   //顶部竖线
        private TextView dotView;       //圆点

        public TimelineViewHolder(View itemView) {
            super(itemView);
            acceptTimeView = itemView.findViewById(R.id.tvAcceptTime);
            stationView = itemView.findViewById(R.id.tvAcceptStation);
            topLineView = itemView.findViewById(R.id.tvTopLine);
            dotView = itemView.findViewById(R.id.tvDot);

        }
    }
}
