/*
 * Lets the user pick one of several computed routes in a RecyclerView. Each row shows a one-based
 * "line N" label, the route length in kilometres and the summed travel time of its segments.
 * Selection is single-choice: selectedPos records the picked row, and selectItem also unchecks
 * every recorded checkbox, so rows already on screen update at once without a rebind. Until a pick
 * is made, each row shows its LineGroup's own checked flag. Tapping the time text asks the
 * listener for that route's details.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.route.LineGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewLineChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LineGroup> groups;
    private OnLineChooseListener listener;
    /**
     * Collects the checkbox of every view holder bound so far. selectItem walks this list to
     * uncheck the other rows.
     */
    private List<CheckBox> checkBoxes;
    /**
     * -1 means nothing has been picked yet. A value of 0 or more overrides every group's own
     * checked flag while binding.
     */
    private int selectedPos = -1;

    public NewLineChooseAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
        checkBoxes = new ArrayList<>();
    }

    public void setData(List<LineGroup> datas) {
        this.groups = datas;
        // Clears the pick, so a new list starts from the groups' stored checked flags rather than
        // from an index into the old list.
        selectedPos = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's Context replaces the constructor's and is later used for the label strings.
        this.context = parent.getContext();
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_road_newline_choose, parent,false);
        return new LineChooseViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        LineGroup group = groups.get(position);

        LineChooseViewHolder viewHolder;
        viewHolder = (LineChooseViewHolder) holder;
        // The selected route, or the stored checked state of the group while none is selected,
        // decides the checkbox state.
        viewHolder.checkBox.setChecked(selectedPos >= 0 ? position == selectedPos : group.isChecked());
        int addTnx = position + 1;

        // Segment durations are summed as doubles and truncated once at the end. For example, 60.6
        // + 64.6 = 125.2 shows as 02分05秒.
        double durations = 0;
        for (int i = 0; i < group.getList().size(); i++) {
            durations = durations + group.getList().get(i).getDuration();
        }
        viewHolder.timeView.setText(ToolUtils.getStringRes(context,R.string.takes_about) + formatDuration(Long.valueOf((long) durations)));
        viewHolder.nameView.setText(ToolUtils.getStringRes(context,R.string.line) + addTnx +"(" + NumberUtils.format(group.getDistance()/1000.0)+ "km)");

        // Each holder's checkbox is recorded once. Recycled holders are already in the list, so it
        // grows only with the number of holders created.
        if (!checkBoxes.contains(viewHolder.checkBox)) {
            checkBoxes.add(viewHolder.checkBox);
        }

        // The listener's v is the CheckBox itself, which selectItem compares by identity.
        viewHolder.checkBox.setOnClickListener(v -> selectItem(position, v));
        viewHolder.timeView.setOnClickListener(v -> onDetailClick(position, v));

    }

    /**
     * Checks the clicked row and unchecks every other recorded checkbox. The listener is told
     * (pos, true).
     */
    private void selectItem(int pos, View view) {

        selectedPos = pos;
        for (int i = 0; i < checkBoxes.size(); i++) {
            // A CheckBox click has already toggled the box. This identity check leaves only the
            // clicked box checked, so tapping an already checked box re-checks it instead of
            // clearing it.
            checkBoxes.get(i).setChecked(checkBoxes.get(i) == view);
        }
        if (listener != null) {
            // Always reports true, because a tap here can only select a route.
            listener.onClick(pos, true);
        }
    }

    private void onDetailClick(int position, View view) {
        if (listener != null) {
            listener.onDetail(position);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setOnItemClickListener(OnLineChooseListener listener) {
        this.listener = listener;
    }

    class LineChooseViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView nameView;
        private TextView timeView;

        public LineChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.nameView = itemView.findViewById(R.id.tv_line_name);
            this.timeView = itemView.findViewById(R.id.tv_user_time);
        }
    }

    public interface OnLineChooseListener {
        void onDetail(int pos);

        void onClick(int pos, boolean isChecked);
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
