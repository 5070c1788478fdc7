/*
 * Lists material allot records and fills each row with the call number, source and target
 * departments, person and time, plus a status label chosen from the review state. Rows whose state
 * is not 1 to 5 show back and edit buttons. The back button opens a confirmation dialog, and only
 * a confirm reaches the listener. Taps go to an optional MaterialAllotListener by position, and
 * each dispatch checks for null, so the listener may be set at any time. The status text passes
 * through the shared stateLabel field, which each bind overwrites before using it.
 */
package com.selrelin.jiading.ui.adapter.materials;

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
import com.selrelin.jiading.model.materials.MaterialAllotBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class MaterialAllotAdapter2 extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Held by reference; null counts as an empty list.
     */
    private List<MaterialAllotBean> allotList;

    public MaterialAllotAdapter2(Activity activity, List<MaterialAllotBean> allotList) {
        this.activity = activity;
        this.allotList = allotList;
    }

    public MaterialAllotViewHolder inflateHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_material_allot_item, parent, false);
        return new MaterialAllotViewHolder(view);
    }

    /**
     * Each call resets the visibility of both buttons, which matters because a recycled holder
     * still carries the previous row's state.
     */
    public void bindHolder(MaterialAllotViewHolder holder, final int position) {

        MaterialAllotBean allot = allotList.get(position);

        holder.callNoView.setValue(allot.getCallNo());
        holder.callOutView.setValue(allot.getCallOutDeptName());
        holder.callInView.setValue(allot.getCallInDeptName());
        holder.personView.setValue(allot.getRealName());
        holder.timeView.setValue(allot.getAddTime());

        // States 1 to 5 map to the under_review, approved, reject, cancel and alr_complete labels
        // and hide both buttons; any other value, for example 0, takes default and shows the
        // launch label with both buttons visible.
        switch (allot.getReviewState() ){
            case 1:
                stateLabel = ToolUtils.getStringRes(activity, R.string.under_review);
                holder.backLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
                break;
            case 2:
                stateLabel = ToolUtils.getStringRes(activity, R.string.approved);
                holder.backLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
                break;
            case 3:
                stateLabel = ToolUtils.getStringRes(activity, R.string.reject);
                holder.backLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
                break;
            case 4:
                stateLabel = ToolUtils.getStringRes(activity, R.string.cancel);
                holder.backLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
                break;
            case 5:
                stateLabel = ToolUtils.getStringRes(activity, R.string.alr_complete);
                holder.backLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
                break;
            default:
                stateLabel = ToolUtils.getStringRes(activity, R.string.launch);
                holder.backLayout.setVisibility(View.VISIBLE);
                holder.editLayout.setVisibility(View.VISIBLE);
        }
        // stateLabel was just set by whichever branch ran, so the text matches this row's state.
        holder.labelText.setText(stateLabel);

        // Handlers are replaced on every bind and capture this bind's position; the back button
        // goes through a confirmation dialog before anything is reported.
        holder.backLayout.setOnClickListener(v -> confirmCancel(position, v));
        holder.editLayout.setOnClickListener(v -> dispatchEdit(position, v));
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    /**
     * Builds a new ConfirmDialog on each tap, with the caution message and the ok and cancel
     * button labels.
     */
    private void confirmCancel(final int position, View v){

        ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution)
                , ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {

                // The listener is checked when the user confirms, not when the dialog was opened.
                if (listener != null){
                    listener.onCancelConfirmed(position);
                }

                // On confirm the dialog is dismissed after the callback; on cancel it is dismissed
                // without notifying anyone.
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
     * A tap with no listener set does nothing.
     */
    private void dispatchEdit(int position, View v){
        if (listener != null){
            listener.onEditClick(position);
        }
    }

    private void dispatchItemClick(int position, View v){
        if (listener != null){
            listener.onItemClick(position);
        }
    }


    @Override
    public int getItemCount() {
        // Null and empty both give 0; otherwise the count is the list size.
        if (allotList == null || allotList.size() == 0){
            return 0;
        } else {
            return allotList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MaterialAllotViewHolder.
        bindHolder((MaterialAllotViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Finds every row view once per inflated row; bindHolder writes only some of them.
     */
    class MaterialAllotViewHolder extends RecyclerView.ViewHolder {

        private ItemView callNoView;
        private ItemView applyView;
        private ItemView callOutView;
        private ItemView callInView;
        ItemView personView;
        ItemView timeView;
        private View dividerView;

        private LinearLayout labelLayout;
        private AppCompatTextView labelText;

        private RelativeLayout backLayout;
        private RelativeLayout editLayout;

        public MaterialAllotViewHolder(@NonNull View itemView) {
            super(itemView);
            callNoView = itemView.findViewById(R.id.item1);
            applyView = itemView.findViewById(R.id.item2);
            callOutView = itemView.findViewById(R.id.item3);
            callInView = itemView.findViewById(R.id.item4);
            personView = itemView.findViewById(R.id.item5);
            timeView = itemView.findViewById(R.id.item6);
            dividerView = itemView.findViewById(R.id.view_line);

            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);

            backLayout = itemView.findViewById(R.id.img_back);
            editLayout = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Receives row, edit and confirmed-cancel taps; may be null.
     */
    private MaterialAllotListener listener;

    public void setOnItemClickListener(MaterialAllotListener listener){
        this.listener = listener;
    }

    /**
     * onCancelConfirmed fires only after the user confirms the dialog, never on the bare button
     * tap.
     */
    public interface MaterialAllotListener {

        void onItemClick(int position);

        void onCancelConfirmed(int position);

        void onEditClick(int position);

    }

    /**
     * A scratch value shared across binds; it only holds meaning between the switch and the
     * setText that follows it.
     */
    private String stateLabel = "";

}
