/*
 * Shows filter levels as a list of check boxes, and each box's checked state is taken from its
 * level's model flag on bind. A tap only reports the position to LevelClickListener, which decides
 * what the flags become and refreshes the list. clearAllChecks is the one place here that writes
 * the flags: it sets every level to unchecked and redraws all rows.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseLevelBean;

import java.util.List;

/**
 * 级别筛选
 */

public class LevelFilterAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private List<DiscloseLevelBean> levels;

    private LevelClickListener listener;

    /**
     * 构造方法
     *
     * @param activity activity
     * @param levels   levels
     */
    public LevelFilterAdapter(Activity activity, List<DiscloseLevelBean> levels) {
        this.activity = activity;
        this.levels = levels;
    }

    /**
     * The cast holds because onCreateViewHolder only creates LevelViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLevelViewHolder((LevelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLevelViewHolder(parent, viewType);
    }

    @NonNull
    public LevelViewHolder createLevelViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(activity).inflate(R.layout.adatper_process_check_filter_item, parent, false);
        return new LevelViewHolder(item, activity);
    }

    public void bindLevelViewHolder(LevelViewHolder viewHolder, int position) {
        DiscloseLevelBean processFilterBean = levels.get(position);
        viewHolder.checkBox.setText(processFilterBean.getName());
        // Both branches set the box explicitly, so a reused holder never shows the checked state
        // of an earlier row.
        if (levels.get(position).isChecked()) {
            //标记为true
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        //点击事件
        viewHolder.checkBox.setOnClickListener(view -> onLevelClick(position, view));
    }

    /**
     * Only the position is passed, with no new state; when no listener is set, the tap changes
     * nothing in the model.
     */
    private void onLevelClick(int position, View view) {
         if (listener!= null){
             listener.onLevelSelected(position);
         }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * 重置所有选中状态
     */
    public void clearAllChecks() {
        // A null list skips the loop and only the redraw runs; notifyDataSetChanged is used
        // because every row's box may have changed.
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                levels.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        /**
         * 构造方法
         *
         * @param itemView
         * @param context
         */
        public LevelViewHolder(@NonNull View itemView, Activity context) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
        }
    }

    public void setLevelClickListener(LevelClickListener listener) {
        this.listener = listener;
    }

    public interface LevelClickListener {
        void onLevelSelected(int position);
    }

}
