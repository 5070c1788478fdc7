/*
 * Lists surrounding-rock change records, one card per entry, showing the change number, time, four
 * labelled lines and a state label. The state decides the label and whether the edit and cancel
 * buttons appear: states 0 and 1 show both, while states 2 to 4 and unknown values hide both. Taps
 * on the card, the more button, edit and cancel go to a WallRockActionListener with the bound
 * position; cancel first asks for confirmation in a dialog. Click handlers are attached only if a
 * listener is already set at bind time.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.WallRockChangeListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 围岩变化 列表
 */
public class WallRockChangeAdapter extends RecyclerView.Adapter {

    /**
     * Read by position on bind; a null or empty list gives no rows.
     */
    private List<WallRockChangeListBean> changes; // 数据

    /**
     * Used for inflation, for string resources and as the owner of the cancel confirmation dialog.
     */
    private Activity activity; // 上下文引用

    /**
     * 用于绑定ViewHolder： {@link onBindViewHolder}
     */
    public @Override void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindWallRockViewHolder((WallRockViewHolder) holder, position);
    }

    /**
     * 用于创建Item样式 {@link onCreateViewHolder }
     */
    public @Override RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWallRockViewHolder(parent, viewType);
    }

    /**
     * 构造函数
     */
    public WallRockChangeAdapter(Activity activity, List<WallRockChangeListBean> changes) {
        this.activity = activity;
        this.changes = changes;
    }

    public @NonNull WallRockViewHolder createWallRockViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_wall_rock_change_list_item, parent, false);

        return new WallRockViewHolder(view);
    }

    public void bindWallRockViewHolder(@NonNull WallRockViewHolder holder, int position) {
        WallRockChangeListBean change = changes.get(position);

        holder.tagText.setText(change.getChangeNo());
        holder.timeText.setText(change.getChangeTime());
        // Each line is a localized label, a full-width colon and the value; string concatenation
        // turns a null value into the text null.
        holder.line1Text.setText(ToolUtils.getStringRes(activity,R.string.name_sub_project)+"："+change.getEngineeringShortName());
        holder.line2Text.setText(ToolUtils.getStringRes(activity,R.string.change_construction_length)+"："+change.getChangeLength());
        holder.line3Text.setText(ToolUtils.getStringRes(activity,R.string.change_surrounding_rock_grade)+"："+change.getChangeRockLevel());
        // Shows the person as name(role), so realName X and roleName Y give X(Y).
        holder.line4Text.setText(ToolUtils.getStringRes(activity,R.string.change_person)+"："+change.getRealName() + "("+ change.getRoleName() + ")");
        // Every branch sets both buttons' visibility, so a recycled card never keeps a previous
        // record's buttons. States 0 and 1 allow edit and cancel; states 2, 3 and 4 hide both.
        switch (change.getState()){
            case 0:
                // 驳回
                holder.stateText.setText(ToolUtils.getStringRes(activity,R.string.reject));

                holder.editButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 发起
                holder.stateText.setText(ToolUtils.getStringRes(activity,R.string.launch));
                holder.editButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 通过
                holder.stateText.setText(ToolUtils.getStringRes(activity,R.string.approved));
                holder.editButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                break;
            case 3:
                // 完成
                holder.stateText.setText(ToolUtils.getStringRes(activity,R.string.complete));
                holder.editButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                break;
            case 4:
                // 撤回
                holder.stateText.setText(ToolUtils.getStringRes(activity,R.string.revoke));

                holder.editButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                break;
            default:
                holder.stateText.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                break;
        }
        holder.stateText.setVisibility(View.VISIBLE);

        // Each handler captures the position at bind time, so the listener receives the index as
        // of the last bind.
        if(listener != null){
            holder.editButton.setOnClickListener(view -> this.handleEditClick(position, view));
            holder.cancelButton.setOnClickListener(view -> this.handleCancelClick(position, view));
            holder.itemView.setOnClickListener(view -> this.handleItemClick(position, view));
            holder.moreButton.setOnClickListener(view -> this.handleItemClick(position, view));
        }

    }

    /**
     * Editing goes straight to the listener without confirmation.
     */
    private void handleEditClick(int position,View view){
        listener.onEdit(position);
    }


    /**
     * Only the dialog's confirm path calls the listener's onCancel and then dismisses. The
     * dialog's own cancel just dismisses, so nothing reaches the listener.
     */
    private void handleCancelClick(int position,View view){
        ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity,R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                ToolUtils.getStringRes(activity, R.string.action_ok),ToolUtils.getStringRes(activity, R.string.cancel));
        dialog.setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                listener.onCancel(position);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Serves both the whole card and the more button, so both report the same onItemClick.
     */
    private void handleItemClick(int position,View view){
        listener.onItemClick(position);
    }

    public @Override int getItemCount() {
        // Null and empty lists both give zero rows.
        if (changes == null || changes.size() <= 0) return 0;
        else return changes.size();
    }

    class WallRockViewHolder extends RecyclerView.ViewHolder {

        /**
         * 最外层的背景
         */
        private ConstraintLayout rootLayout;
        /**
         * 左侧图标
         */
        private AppCompatImageView image;
        /**
         * tag名字
         */
        private TextView tagText;
        /**
         * 时间
         */
        private TextView timeText;
        /**
         * 细节按钮
         */
        private IconButton moreButton;
        /**
         * 中间主要
         */
        private LinearLayout infoLayout;
        /**
         * 第一行
         */
        private AutoLinefeedTextView line1Text;
        /**
         * 第2行
         */
        private AppCompatTextView line2Text;
        /**
         * 第3行
         */
        private AppCompatTextView line3Text;
        /**
         * 第4行
         */
        private AppCompatTextView line4Text;
        /**
         * 底部
         */
        private LinearLayout bottomLayout;
        /**
         * 状态
         */
        private TextView stateText;
        /**
         * 按钮1撤销
         */
        private RelativeLayout cancelButton;
        /**
         * 按钮2编辑
         */
        private RelativeLayout editButton;

        /**
         * Finds every card view once by id; binding then uses the tag, time, line, state and
         * button views.
         */
        public WallRockViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.linearLayout2);
            image = itemView.findViewById(R.id.compat_img);
            tagText = itemView.findViewById(R.id.tv_tag);
            timeText = itemView.findViewById(R.id.text_time);
            moreButton =  itemView.findViewById(R.id.btn_more);
            infoLayout = itemView.findViewById(R.id.ll_info);
            line1Text = itemView.findViewById(R.id.tv_1);
            line2Text = itemView.findViewById(R.id.tv_2);
            line3Text = itemView.findViewById(R.id.tv_3);
            line4Text = itemView.findViewById(R.id.tv_4);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            stateText = itemView.findViewById(R.id.tv_task_state);
            cancelButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }

    }

    // ------------------------------------- The click-listener -----------------------------------
    private WallRockActionListener listener;  // The Listener
    /**
     * Callbacks for item, cancel and edit clicks
     */
    // -------------------------------------------------------------------------------------------------------------------
    public interface WallRockActionListener {
        /**
         * Called when an item is clicked
         *
         * @param position position of the clicked item
         */
        void onItemClick(int position);
        /**
         * Called only after the user confirms in the dialog opened by the cancel button.
         */
        void onCancel(int position);
        /**
         * Called directly from the edit button with the bound position.
         */
        void onEdit(int position);
    }


    /**
     * Set this before rows are bound, because handlers are attached only during a bind while a
     * listener is present.
     */
    public void setOnItemClickListener(WallRockActionListener listener) {
        this.listener = listener;
    }
}
