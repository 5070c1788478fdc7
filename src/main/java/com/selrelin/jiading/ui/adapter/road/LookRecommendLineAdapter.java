/*
 * Lists recommended road lines in a RecyclerView. Each row shows the line's name, its entrance and
 * exit addresses joined by an arrow, its speed limit and its approximate travel time. setData
 * swaps in a new list and redraws every row. A thin divider separates rows and is hidden above the
 * first row.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;
import java.util.Locale;

public class LookRecommendLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Line> lines;
    private Context context;
    private OnRecommendClickListener listener;

    public LookRecommendLineAdapter(Context context, List<Line> lines) {
        this.context = context;
        this.lines = lines;
    }

    /**
     * Stores the caller's list reference itself and redraws all rows.
     */
    public void setData(List<Line> datas) {
        this.lines = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_road_new_lookrecommend_line, parent, false);
        return new RecommendLineViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to RecyclerView's default, which gives 0 for every position, so all rows share
        // one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast below relies on onCreateViewHolder, which only ever makes a
        // RecommendLineViewHolder.
        Line line = lines.get(position);
        RecommendLineViewHolder vh;
        vh = (RecommendLineViewHolder) holder;

        // Both branches set the visibility because a recycled row keeps the state from its last
        // bind. A row moved from index 0 to index 3 must show its divider again.
        if (position == 0) {
            vh.topDivider.setVisibility(View.GONE);
        } else {
            vh.topDivider.setVisibility(View.VISIBLE);
        }

        vh.addressView.setText(line.getName());
        // getEntrance and getExit are dereferenced directly, so each Line must have both.
        vh.locationView.setText(line.getEntrance().getAddress() + "→" + line.getExit().getAddress());
        // The cast to long drops the fraction, so 125.9 seconds becomes 125 and shows as 02分05秒.
        vh.driverView.setText(ToolUtils.getStringRes(context,R.string.speed_limit)+"："+line.getSpeed() + "km/h," + ToolUtils.getStringRes(context,R.string.takes_about) + formatDuration(Long.valueOf((long) (line.getDuration()))));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public void setOnItemClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    class RecommendLineViewHolder extends RecyclerView.ViewHolder {

        private View topDivider;
        private AutoLinefeedTextView addressView;
        private AutoLinefeedTextView locationView;
        private AppCompatTextView driverView;

        public RecommendLineViewHolder(@NonNull View itemView) {
            super(itemView);

            this.topDivider = itemView.findViewById(R.id.iv_line_top);
            this.addressView = itemView.findViewById(R.id.tv_address_pos);
            this.locationView = itemView.findViewById(R.id.tv_location_name);
            this.driverView = itemView.findViewById(R.id.tv_driver_info);

        }
    }

    public interface OnRecommendClickListener {
        void onClick(int pos);
    }

    /**
     * Splits a count of seconds into minutes and seconds. Minutes are not capped at 59, so whole
     * hours count as minutes. For example, 125 gives "02分05秒" and 3725 gives "62分05秒".
     */
    private String formatDuration(long total) {
        // The remainder is taken before dividing, so it uses the full second count.
        long ss = total % 60;
        total /= 60;
        long mm = total;
        return String.format(Locale.CHINA, "%02d分%02d秒", mm, ss);
    }

}
