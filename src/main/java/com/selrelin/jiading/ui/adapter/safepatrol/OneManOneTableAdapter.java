/*
 * Lists check records, one card per OneManOneTableBean, each showing its times, compliance,
 * checker and review state. Withdraw and edit buttons appear only for states outside 2 to 5. The
 * caller passes the list at construction and registers an OnItemClickListener. bindViewHolder
 * wires the card, withdraw and edit clicks to that listener with the position captured at bind
 * time. Withdraw first shows a ConfirmDialog and reaches the listener only on confirm. The list is
 * held by reference, so the caller must call a notify method after changing it.
 */
package com.selrelin.jiading.ui.adapter.safepatrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.safepatrol.OneManOneTableBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class OneManOneTableAdapter extends RecyclerView.Adapter {


    /**
     * Used for inflating layouts, resolving strings and owning the confirm dialog.
     */
    private Activity activity;
    private List<OneManOneTableBean> items;
    /**
     * Scratch value for the state label, overwritten by the switch on every bind, so nothing
     * carries over between rows.
     */
    private String stateText = "";
    /**
     * May be null; every click checks it, so taps before setOnItemClickListener do nothing.
     */
    private OnItemClickListener listener;

    public OneManOneTableAdapter(Activity activity, List<OneManOneTableBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; there is a single row layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createHolder only returns ItemHolder, so the cast matches.
        bindViewHolder((ItemHolder) holder, position);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_one_man_one_table_item, parent, false);
        return new ItemHolder(v);
    }

    public void bindViewHolder(ItemHolder holder, int position) {
        // The first row's label is the record's risk table name, set per bind, and its value is
        // the add time. A compliance value of 1 shows "yes" and any other value shows "no".
        OneManOneTableBean item = items.get(position);
        // 创建时间
        holder.item1.setLabel(item.getRiskTabName());
        holder.item1.setValue(item.getAddTime());
        //实际检查时间
        holder.item2.setValue(item.getCheckTime());
        //是否合规
        holder.item3.setValue(item.getIsQualified() == 1 ? ToolUtils.getStringRes(activity, R.string.yes) : ToolUtils.getStringRes(activity, R.string.no));
        //检查人
        holder.item4.setValue(item.getCheckPeople());
        // States 5, 4, 3 and 2 map to passed, cancelled, rejected and under review and hide both
        // buttons. Any other value, such as 0 or 1, shows the launch label and is the only case
        // that shows withdraw and edit. Each branch sets both buttons because a recycled holder
        // from a default row would otherwise keep them visible.
        switch (item.getReviewState()) {
            case 5:
                stateText = ToolUtils.getStringRes(activity, R.string.alr_pass);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 4:
                stateText = ToolUtils.getStringRes(activity, R.string.cancel);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 3:
                stateText = ToolUtils.getStringRes(activity, R.string.reject);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;

            case 2:
                stateText = ToolUtils.getStringRes(activity, R.string.under_review);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;

            default:
                stateText = ToolUtils.getStringRes(activity, R.string.launch);
                holder.backButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
        }
        holder.labelText.setText(stateText);
        // 撤回
        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //弹窗确认是否撤回
                ConfirmDialog dialog = new ConfirmDialog(activity,
                        ToolUtils.getStringRes(activity,R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                        ToolUtils.getStringRes(activity,R.string.action_ok),
                        ToolUtils.getStringRes(activity,R.string.cancel));
                // Both callbacks dismiss the dialog; only confirm reaches the listener, and it
                // does so before dismissing.
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // 撤回
                        if (listener != null) {
                            // This is the position at bind time; if items are inserted or removed
                            // without a rebind, it can refer to a different record.
                            listener.onCancelConfirmed(position);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // 编辑
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit skips the dialog and goes straight to the listener.
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });

        // 详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    /**
     * The four ItemView rows hold the record fields; the withdraw and edit buttons are
     * RelativeLayouts that take the clicks.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private ItemView item1;                 // 创建时间
        private ItemView item2;                 // 实际检查时间
        private ItemView item3;                 // 是否合规
        private ItemView item4;                 // 检查人

        private View divider;                   // 分割线
        private LinearLayout labelLayout;       // 标签背景
        private AppCompatTextView labelText;    // 标签文字
        private RelativeLayout backButton;      //  撤回
        private RelativeLayout editButton;      //  编辑

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.item1);
            item2 = itemView.findViewById(R.id.item2);
            item3 = itemView.findViewById(R.id.item3);
            item4 = itemView.findViewById(R.id.item4);
            divider = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);
            backButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Every callback receives only the adapter position; the host looks up the record in its own
     * list.
     */
    public interface OnItemClickListener {
        //撤回确认
        void onCancelConfirmed(int position);

        //编辑
        void onEditClick(int position);

        /**
         * Tap on the whole card.
         */
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
