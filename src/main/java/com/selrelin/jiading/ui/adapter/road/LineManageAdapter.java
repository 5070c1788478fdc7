/*
 * Lists saved routes in a RecyclerView, one card per RoadNewLineManageListBean. Each card shows
 * the route's name, start and end points, length in kilometres, travel time and creation time.
 * Taps on the card and on the edit icon go straight to the OnLineManageListener as a position. The
 * delete icon first opens a ConfirmDialog and calls onDelete with the bean and position only when
 * the user confirms. Label text comes from string resources through ToolUtils, using the Context
 * taken from the parent view when a row is created.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadNewLineManageListBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;

import java.util.List;
import java.util.Locale;

public class LineManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor and never replaced here, so the caller edits it and
     * notifies the adapter itself.
     */
    private List<RoadNewLineManageListBean> lines;
    private Context context;
    private OnLineManageListener listener;

    public LineManageAdapter(Context context, List<RoadNewLineManageListBean> lines) {
        this.lines = lines;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's Context with the RecyclerView's own. That Context later
        // supplies the label strings and the confirm dialog.
        this.context = parent.getContext();
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newroad_line_manage, parent, false);
        return new LineManageViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Set before the type check, so a tap anywhere on the card reports the position.
        holder.itemView.setOnClickListener(v -> onRowClick(position, v));

        if (holder instanceof LineManageViewHolder) {
            LineManageViewHolder viewHolder = (LineManageViewHolder) holder;

            RoadNewLineManageListBean bean = lines.get(position);

            // Every space is removed from the name. A null or empty name clears the text.
            if (!TextUtils.isEmpty(bean.getLineName())) {
                viewHolder.nameView.setText(bean.getLineName().replaceAll(" ", "").trim());
            } else {
                viewHolder.nameView.setText("");
            }
            viewHolder.constructionView.setText(ToolUtils.getStringRes(context,R.string.start_point)+":" + bean.getStartName()); //起点
            viewHolder.langView.setText(ToolUtils.getStringRes(context,R.string.end_point)+":" + bean.getEndName()); //终点
            // Dividing by 1000.0 gives kilometres in floating point, so 12345 becomes 12.345
            // before NumberUtils.format turns it into text.
            viewHolder.startDateView.setText(ToolUtils.getStringRes(context,R.string.line_lengh)+":" + NumberUtils.format(bean.getDistance()/1000.0) + "km");

            // formatDuration shows the value as total minutes and seconds.
            viewHolder.timesView.setText(ToolUtils.getStringRes(context,R.string.line_takes)+":" + formatDuration(Long.valueOf(bean.getDuration())));
            viewHolder.labelView.setText(ToolUtils.getStringRes(context,R.string.creation_time)+":" + bean.getAddTime());

            viewHolder.editButton.setOnClickListener(v -> onEditClick(position, v));
            // The bean is captured now, so the confirm callback passes the same object that was
            // bound, along with its position.
            viewHolder.deleteButton.setOnClickListener(v -> confirmDelete(bean, position, v));
        }
    }

    private void onRowClick(int position, View v) {
        if (listener != null) {
            listener.onClick(position);
        }
    }

    private void onEditClick(int position, View v) {
        if (listener != null) {
            listener.onEdit(position);
        }
    }

    /**
     * Builds a new dialog on each tap. Both buttons dismiss it, but only confirm reaches the
     * listener. The adapter never removes the row itself and leaves removal and notification to
     * onDelete.
     */
    private void confirmDelete(final RoadNewLineManageListBean line, int position, View v) {
        final ConfirmDialog dialog = new ConfirmDialog(context, ToolUtils.getStringRes(context,R.string.are_you_sure_you_want_to_delete_line), ToolUtils.getStringRes(context,R.string.action_ok), ToolUtils.getStringRes(context,R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onDelete(line, position);
                }

                // Runs after the listener, so the dialog stays on screen while onDelete runs.
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Replaces any earlier listener. Passing null stops all three callbacks.
     */
    public void setOnItemClickListener(OnLineManageListener listener) {
        this.listener = listener;
    }

    class LineManageViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteButton;
        private ImageView editButton;

        private AutoLinefeedTextView nameView;
        private AutoLinefeedTextView constructionView;
        private TextView timesView;
        private TextView startDateView;
        private AutoLinefeedTextView langView;
        private AppCompatTextView labelView;

        public LineManageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timesView = itemView.findViewById(R.id.item_line_times);
            this.deleteButton = itemView.findViewById(R.id.img_delete);
            this.editButton = itemView.findViewById(R.id.img_edit);
            this.nameView = itemView.findViewById(R.id.tv_task_name);
            this.constructionView = itemView.findViewById(R.id.item_construction_site);
            this.langView = itemView.findViewById(R.id.item_lang);
            this.startDateView = itemView.findViewById(R.id.item_start_date);
            this.labelView = itemView.findViewById(R.id.tv_label);

        }
    }

    /**
     * onClick is for card taps, onEdit is for the edit icon, and onDelete is for a confirmed
     * delete and also receives the bound bean.
     */
    public interface OnLineManageListener {
        void onEdit(int pos);

        void onDelete(RoadNewLineManageListBean line, int pos);

        void onClick(int position);
    }

    /**
     * Splits a count of seconds into minutes and seconds. Minutes are not capped at 59, so whole
     * hours count as minutes. For example, 125 gives "02分05秒" and 3725 gives "62分05秒".
     */
    private String formatDuration(long total) {
        // The remainder is taken first, then total is divided down to whole minutes. Java's %
        // keeps the dividend's sign, so negative input gives negative parts.
        long ss = total % 60;
        total /= 60;
        long mm = total;
        return String.format(Locale.CHINA, "%02d分%02d秒", mm, ss);
    }

}
