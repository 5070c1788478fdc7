/*
 * Shows subitem projects with a checkbox each and keeps the checked state per position in
 * checkedStates, apart from the recycled views. Binding restores each box from that map and
 * re-attaches the change listener. Every change, whether from tapping the box or from a row tap
 * through toggleCheck, goes through onCheckedChanged, which records it and calls the listener only
 * for checks, not unchecks.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.SubItemProjectBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 选择分项工程适配器
 */
public class TunnelSubItemProjectAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<SubItemProjectBean> items;
    private OnItemCheckedListener listener;
    /**
     * Keyed by adapter position; missing keys read as false, so all rows start unchecked. Entries
     * are not shifted when items are inserted or removed.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public TunnelSubItemProjectAdapter(Activity activity, List<SubItemProjectBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((SubItemProjectViewHolder) holder, position);
    }

    public SubItemProjectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(activity).inflate(R.layout.adapter_tunnel_choice_subitem_project_llist_item, parent, false);
        return new SubItemProjectViewHolder(inflate);
    }

    /**
     * bindItem sets the box's checked state from the state stored for the position, so a recycled
     * row does not keep the state its view last had.
     */
    public void bindItem(SubItemProjectViewHolder viewHolder, int position) {

        SubItemProjectBean entity = items.get(position);
        viewHolder.tagText.setText(entity.getEngineeringShortName());
        viewHolder.timeText.setText(ToolUtils.getStringRes(activity, R.string.starting_ending_stake)+"："+ entity.getStake());

        // The old listener is removed before restoring the state; otherwise setChecked would fire
        // it and report the restore as a user check.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        // 开启CheckBox的选中状态监听
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(position, buttonView, isChecked));

        // Row taps are wired only if a listener exists at bind time; the box itself responds
        // either way.
        if(listener != null) {
            viewHolder.itemView.setOnClickListener((v) -> toggleCheck(viewHolder, v));
        }
    }

    private void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {

        // Both checks and unchecks are stored, and no other position is cleared, so several rows
        // can be checked at once.
        checkedStates.put(position, isChecked);

        if(isChecked && listener != null) {
            listener.onItemChecked(position);
        }
    }

    /**
     * Flips the box, which fires the change listener set in bindItem and so updates checkedStates.
     */
    private static void toggleCheck(SubItemProjectViewHolder viewHolder, View v) {

        if(viewHolder.checkBox.isChecked()) {
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        if(items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * item的选中事件
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setOnItemClickListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * 缓存器
     */
    class SubItemProjectViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout container;
        private CheckBox checkBox;
        private AutoLinefeedTextView tagText;
        private TextView timeText;
        private IconButton moreButton;

        public SubItemProjectViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linearLayout2);
            checkBox = itemView.findViewById(R.id.btn_check);
            tagText = itemView.findViewById(R.id.tv_tag);
            timeText = itemView.findViewById(R.id.text_time);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }
}
