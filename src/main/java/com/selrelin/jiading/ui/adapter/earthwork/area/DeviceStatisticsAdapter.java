/*
 * Binds a list of device task statistics to rows that show the device code, one or two stump
 * ranges, a figures line, the task state and up to four action icons. bindStatistics picks which
 * sections to show from two codes on the item: device-type text "36" with type 2, text "5" with
 * type 1, or anything else. It then sets icon visibility from the task state. onCreateViewHolder
 * and onBindViewHolder only forward to createStatisticsHolder and bindStatistics, and every click
 * goes to a single OnStatisticsClickListener with the row's item.
 */
package com.selrelin.jiading.ui.adapter.earthwork.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.DeviceStatictis;
import com.selrelin.jiading.utils.date.DateUtils;

import java.util.List;

public class DeviceStatisticsAdapter extends RecyclerView.Adapter {
    private List<DeviceStatictis> statistics;
    private OnStatisticsClickListener listener;

    /**
     * Replaces the list without notifying the adapter. It must be set before getItemCount runs.
     */
    public void setStatistics(List<DeviceStatictis> statistics) {
        this.statistics = statistics;
    }

    /**
     * Inflates the same row layout whatever viewType is, because the adapter keeps the default
     * single view type.
     */
    @NonNull
    public StatisticsViewHolder createStatisticsHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_statictis_tsf, parent, false);
        return new StatisticsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    /**
     * Every branch below sets all five section layouts, so a recycled holder never keeps sections
     * from an earlier row.
     */
    public void bindStatistics(@NonNull StatisticsViewHolder holder, int position) {
        DeviceStatictis statistic = statistics.get(position);
        holder.nameText.setText(statistic.getDeviceCode());
        // First case: the source range, the fill range and the car count with volume line are
        // shown. The constant is compared against the type string rather than the other way round,
        // so a null code just fails the test.
        if ("36".equals(statistic.getDeviceDeviceType()) && 2 == statistic.getDeviceType()) {
            holder.wfqLayout.setVisibility(View.VISIBLE);
            holder.tfqLayout.setVisibility(View.VISIBLE);
            holder.yscsLayout.setVisibility(View.VISIBLE);
            holder.zcsLayout.setVisibility(View.GONE);
            holder.gssLayout.setVisibility(View.GONE);
            // If either stump is null or not numeric, Float.valueOf throws. The text is then
            // cleared, and the rest of the row still binds.
            try {
                float sourceBeginStump = Float.valueOf(statistic.getSourceBeginStump());
                float sourceEndStump = Float.valueOf(statistic.getSourceEndStump());
                // Stumps are split into kilometres and metres in K notation. For 12345.6 the cast
                // gives 12345, then 12345 / 1000 = 12 and 12345 % 1000 = 345, giving K12+345. The
                // cast drops the fraction, and the metre part is not zero-padded, so 12050 gives
                // K12+50.
                holder.wfqText.setText(String.format("（%s） K%d+%d-K%d+%d", statistic.getSourceAreaName(), (int) sourceBeginStump / 1000, (int) sourceBeginStump % 1000, (int) sourceEndStump / 1000, (int) sourceEndStump % 1000));
            } catch (Exception e) {
                holder.wfqText.setText("");
            }
            try {
                float fillBeginStump = Float.valueOf(statistic.getFillBeginStump());
                float fillEndStump = Float.valueOf(statistic.getFillEndStump());
                holder.tfqText.setText(String.format("（%s）K%d+%d-K%d+%d", statistic.getFillAreaName(), (int) fillBeginStump / 1000, (int) fillBeginStump % 1000, (int) fillEndStump / 1000, (int) fillEndStump % 1000));
            } catch (Exception e) {
                holder.tfqText.setText("");
            }
            // Shows the car count and the capacity to one decimal. For example, 3 cars and 12.34
            // give 3车/12.3m³.
            holder.yscsText.setText(String.format("%d车/%.1fm³", statistic.getCarCount(), statistic.getCapacities()));
        } else if ("5".equals(statistic.getDeviceDeviceType()) && 1 == statistic.getDeviceType()) {
            holder.wfqLayout.setVisibility(View.VISIBLE);
            holder.tfqLayout.setVisibility(View.GONE);
            holder.yscsLayout.setVisibility(View.GONE);
            holder.zcsLayout.setVisibility(View.VISIBLE);
            holder.gssLayout.setVisibility(View.GONE);
            try {
                float sourceBeginStump = Float.valueOf(statistic.getSourceBeginStump());
                float sourceEndStump = Float.valueOf(statistic.getSourceEndStump());
                holder.wfqText.setText(String.format("（%s） K%d+%d-K%d+%d", statistic.getSourceAreaName(), (int) sourceBeginStump / 1000, (int) sourceBeginStump % 1000, (int) sourceEndStump / 1000, (int) sourceEndStump % 1000));
            } catch (Exception e) {
                holder.wfqText.setText("");
            }
            holder.zcsText.setText(String.format("%d车/%.1fm³", statistic.getCarCount(), statistic.getCapacities()));
        } else {
            holder.wfqLayout.setVisibility(View.GONE);
            holder.tfqLayout.setVisibility(View.VISIBLE);
            holder.yscsLayout.setVisibility(View.GONE);
            holder.zcsLayout.setVisibility(View.GONE);
            holder.gssLayout.setVisibility(View.VISIBLE);
            try {
                float fillBeginStump = Float.valueOf(statistic.getFillBeginStump());
                float fillEndStump = Float.valueOf(statistic.getFillEndStump());
                holder.tfqText.setText(String.format("（%s）K%d+%d-K%d+%d", statistic.getFillAreaName(), (int) fillBeginStump / 1000, (int) fillBeginStump % 1000, (int) fillEndStump / 1000, (int) fillEndStump % 1000));
            } catch (Exception e) {
                holder.tfqText.setText("");
            }
            // DateUtils.formatMinutes turns the working minutes into text, followed by a slash and
            // the mileage to one decimal.
            holder.gssText.setText(String.format("%s/%.1f", DateUtils.formatMinutes(statistic.getWorkingMinutes()), statistic.getMileage()));
        }
        // Maps task states 0 to 5 to a label and to which of the delete, edit, reset and stop
        // icons are shown. For state 1, edit and stop show while delete and reset are hidden.
        String state = "";
        switch (statistic.getTaskState()) {
            case 0:
                state = "未开工";
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.resetButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
                break;
            case 1:
                state = "工作中";
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.resetButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                state = "任务内改派";
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.resetButton.setVisibility(View.VISIBLE);
                holder.stopButton.setVisibility(View.GONE);
                break;
            case 3:
                state = "任务恢复";
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.resetButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                state = "结束";
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.resetButton.setVisibility(View.VISIBLE);
                holder.stopButton.setVisibility(View.GONE);
                break;
            case 5:
                state = "删除";
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.resetButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
                break;
            // An unknown state clears the label but leaves the icons as this holder's previous
            // binding set them.
            default:
                break;
        }
        holder.stateText.setText(state);
        // Listeners are reset on every bind and each captures this row's item, so taps on a
        // recycled row report the item now bound. Icons set to GONE keep their listeners but
        // receive no taps.
        holder.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStopClick(statistic);
                }
            }
        });
        holder.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResetClick(statistic);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(statistic);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(statistic);
                }
            }
        });
        // Tapping the device code reports onNameClick, separately from the icon actions.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNameClick(statistic);
                }
            }
        });
    }

    /**
     * Holds the views of one row. They are looked up once at creation, so binding does not search
     * the view tree again.
     */
    class StatisticsViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private LinearLayout wfqLayout;
        private TextView wfqText;
        private LinearLayout tfqLayout;
        private TextView tfqText;
        private LinearLayout yscsLayout;
        private TextView yscsText;
        private LinearLayout zcsLayout;
        private TextView zcsText;
        private LinearLayout gssLayout;
        private TextView gssText;
        private TextView stateText;
        private ImageView deleteButton, editButton, stopButton, resetButton;

        public StatisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);

            wfqLayout = itemView.findViewById(R.id.ll_wfq);
            wfqText = itemView.findViewById(R.id.tv_wfq);

            tfqLayout = itemView.findViewById(R.id.ll_tfq);
            tfqText = itemView.findViewById(R.id.tv_tfq);

            yscsLayout = itemView.findViewById(R.id.ll_yscs);
            yscsText = itemView.findViewById(R.id.tv_yscs);

            zcsLayout = itemView.findViewById(R.id.ll_zcs);
            zcsText = itemView.findViewById(R.id.tv_zcs);

            gssLayout = itemView.findViewById(R.id.ll_gss);
            gssText = itemView.findViewById(R.id.tv_gss);

            stateText = itemView.findViewById(R.id.tv_task_state);
            deleteButton = itemView.findViewById(R.id.img_delete);
            editButton = itemView.findViewById(R.id.img_edit);
            stopButton = itemView.findViewById(R.id.img_stop);
            resetButton = itemView.findViewById(R.id.img_reset);
        }
    }

    public void setOnItemClickListener(OnStatisticsClickListener l) {
        this.listener = l;
    }

    /**
     * One callback for each action icon plus one for the name. Each receives the item bound to the
     * tapped row.
     */
    public interface OnStatisticsClickListener {
        void onEditClick(DeviceStatictis device);
        void onResetClick(DeviceStatictis device);
        void onStopClick(DeviceStatictis device);
        void onDeleteClick(DeviceStatictis device);
        void onNameClick(DeviceStatictis device);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StatisticsViewHolder.
        bindStatistics((StatisticsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStatisticsHolder(parent, viewType);
    }
}
