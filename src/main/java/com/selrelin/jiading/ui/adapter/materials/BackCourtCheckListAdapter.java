/*
 * A RecyclerView adapter that shows the BackCheckCallBackBean records it was given at
 * construction. Each row shows the record's accounting number, add time and department name,
 * labelled accounting-date and factory-manager lines, and a read or unread state. Taps on the edit
 * button, the back button and the row itself go through private helpers to a
 * BackCourtActionListener, along with the row's position. Those handlers are attached only if a
 * listener is already set when a row binds, so the listener must be set before the rows are bound
 * for taps to work.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.BackCheckCallBackBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class BackCourtCheckListAdapter extends RecyclerView.Adapter<BackCourtCheckListAdapter.BackCourtCheckHolder> {
    private Activity activity;
    private BackCourtActionListener actionListener;

    private List<BackCheckCallBackBean> beans;

    /**
     * The caller's list reference is stored as is. Later changes the caller makes to that list
     * appear once the adapter is notified.
     */
    public BackCourtCheckListAdapter(Activity activity, List<BackCheckCallBackBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public BackCourtCheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_back_court_check_list_item, parent, false);
        return new BackCourtCheckHolder(view);
    }

    @Override
    public void onBindViewHolder(BackCourtCheckHolder holder, final int position) {
        // getItemCount returns beans.size(), so position always lies within the list here.
        BackCheckCallBackBean bean = beans.get(position);
        holder.tagView.setText(bean.getAccountingNo());
        holder.timeView.setText(bean.getAddTime());
        holder.info2View.setText(bean.getDeptName());
        // Each labelled line joins the string resource and the value with a full-width colon. For
        // example, the accounting-date label, then "：", then the date.
        holder.info3View.setText(ToolUtils.getStringRes(activity, R.string.accounting_date) + "：" + bean.getAccountingDate());
        holder.info4View.setText(ToolUtils.getStringRes(activity, R.string.factory_manager) + "：" + bean.getDeptAccountName());
        // An isRead of 0 shows the unread text. Any other value, for example 1, shows the read
        // text.
        holder.stateView.setText(bean.getIsRead() == 0 ? ToolUtils.getStringRes(activity, R.string.no_read) : ToolUtils.getStringRes(activity, R.string.alr_read));
        // Handlers are attached only while a listener exists. If a listener is set after a row was
        // bound, that row gets no handlers until it binds again.
        if (actionListener != null) {
            holder.editButton.setOnClickListener(v -> onEditClick(position, v));
        }
        if (actionListener != null) {
            // The back button reports through onBackClick, reached through the helper
            // onDeleteClick.
            holder.backButton.setOnClickListener(v -> onDeleteClick(position, v));
        }
        if (actionListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    /**
     * These helpers call the listener without a null check. They are reached only through handlers
     * attached while actionListener was non-null. The View argument is not used.
     */
    private void onEditClick(int position, View view) {
        actionListener.onEditClick(position);
    }

    private void onDeleteClick(int position, View view) {
        actionListener.onBackClick(position);
    }

    private void onItemClick(int position, View view) {
        actionListener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (beans != null)
            return beans.size();
        else
            return 0;
    }

    /**
     * Bind reads this field to decide whether to attach click handlers, so set it before the list
     * is first shown.
     */
    public void setOnItemClickListener(BackCourtActionListener listener) {
        this.actionListener = listener;
    }

    class BackCourtCheckHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iconImage;
        private TextView tagView;
        private TextView timeView;
        private IconButton moreButton;
        private LinearLayout infoLayout;
        private AppCompatTextView info1View;
        private AppCompatTextView info2View;
        private AppCompatTextView info3View;
        private AppCompatTextView info4View;
        private LinearLayout bottomLayout;
        private TextView stateView;

        private RelativeLayout backButton;
        private RelativeLayout editButton;


        /**
         * The row's views are looked up once here and reused on every rebind.
         */
        public BackCourtCheckHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.compat_img);
            tagView = itemView.findViewById(R.id.tv_tag);
            timeView = itemView.findViewById(R.id.text_time);
            moreButton = itemView.findViewById(R.id.btn_more);
            infoLayout = itemView.findViewById(R.id.ll_info);
            info1View = itemView.findViewById(R.id.tv_1);
            info2View = itemView.findViewById(R.id.tv_2);
            info3View = itemView.findViewById(R.id.tv_3);
            info4View = itemView.findViewById(R.id.tv_4);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            stateView = itemView.findViewById(R.id.tv_task_state);
            backButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Each callback receives the adapter position captured when the row was last bound.
     */
    public interface BackCourtActionListener {
        void onItemClick(int position);

        void onBackClick(int position);

        void onEditClick(int position);
    }
}
