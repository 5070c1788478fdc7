/*
 * Renders a list of ReceiveMaterialStorageListBean records as cards showing bill number and add
 * time, material names, person, put-in date and an approval label. bindViewHolder maps each
 * record's review state to a status text, decides whether the cancel and edit buttons appear, and
 * joins the current step with that text for the label. Taps on the card, the edit button and a
 * confirmed cancel are reported by position through the listener from setOnItemClickListener.
 * setItems swaps in a new list and redraws every row.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.ReceiveMaterialStorageListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class ReceiveMaterialStorageAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private List<ReceiveMaterialStorageListBean> items;

    /**
     * Scratch text shared by all binds; every branch of the switch in bindViewHolder assigns it
     * before it is read, so no value carries over from one row to the next.
     */
    private String statusText = "";

    /**
     * May stay null; each callback checks it first, so taps before a listener is registered do
     * nothing.
     */
    private OnItemClickListener listener;

    public ReceiveMaterialStorageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i){
        // The cast holds because createItemViewHolder is the only source of holders here.
        bindViewHolder((ReceiveMaterialStorageViewHolder)viewHolder, i);
    }

    public ReceiveMaterialStorageViewHolder createItemViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false so RecyclerView, not the inflater, adds the card to the list.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_receive_material_storage_item, viewGroup, false);
        return new ReceiveMaterialStorageViewHolder(view);
    }

    public void bindViewHolder(ReceiveMaterialStorageViewHolder holder, final int position){
        // Binding is only reached when getItemCount is above zero, which needs a non-null list
        // from setItems.
        ReceiveMaterialStorageListBean data = items.get(position);

        // The header ItemView shows the bill number as its label and the add time as its value.
        holder.billNoView.setLabel(data.getBillNo());
        holder.billNoView.setValue(data.getAddTime());

        // The localized material-name label and a full-width colon are put in front of the names.
        holder.nameView.setText(ToolUtils.getStringRes(activity, R.string.material_name)+"："+data.getMaterialNames());
        holder.personView.setValue(data.getRealName());
        holder.putInDateView.setValue(data.getPutInDate());

        // States 0 and any unlisted value show both buttons, while 1 to 5 hide them; visibility is
        // set in every branch because a recycled holder would otherwise keep the previous row's
        // buttons.
        switch (data.getReviewState()){
            case 0:
                statusText = ToolUtils.getStringRes(activity, R.string.launch);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusText = ToolUtils.getStringRes(activity, R.string.under_review);
                holder.cancelButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 2:
                // Within review state 2 the separate state field picks the text: 2 reads as
                // passed, any other value as still applying.
                if(data.getState() == 2)
                    statusText = ToolUtils.getStringRes(activity, R.string.apply_passed);
                else statusText = ToolUtils.getStringRes(activity, R.string.applying);
                holder.cancelButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 3:
                statusText = ToolUtils.getStringRes(activity, R.string.reject);
                holder.cancelButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 4:
                statusText = ToolUtils.getStringRes(activity, R.string.revoke);
                holder.cancelButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 5:
                statusText = ToolUtils.getStringRes(activity, R.string.alr_complete);
                holder.cancelButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            // Unlisted review states fall back to the applying text and, like state 0, keep both
            // buttons visible.
            default:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
        }

        // Step and status are joined by a hyphen, so a step of 2 with review state 3 gives 2-
        // followed by the reject text.
        String lableText = data.getCurrentStep() + "-" + statusText;
        holder.labelView.setText(lableText);

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs confirmation: the dialog carries the warning text plus the OK
                // and cancel button labels.
                final ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution), ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if(listener != null){
                            // The position captured at bind time is passed, so it is the index
                            // this holder had when it was last bound.
                            listener.onCancel3(position);
                        }
                        // The dialog is dismissed in both callbacks so it closes whether the user
                        // confirms or backs out.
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

        // Edit goes straight to the listener with no confirmation step, unlike cancel.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onEdit(position);
                }
            }
        });

        // A tap anywhere else on the card reports the same bound position as onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount(){
        // A null or empty list yields zero rows, which keeps bindViewHolder from running without
        // data.
        if (items == null || items.size() == 0) return 0;
        return items.size();
    }

    /**
     * Keeps the caller's list reference and redraws all rows; later changes to that list appear
     * only after the adapter is notified again.
     */
    public void setItems(List<ReceiveMaterialStorageListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the card's views, found once per holder; some fields are looked up but not read by
     * bindViewHolder.
     */
    class ReceiveMaterialStorageViewHolder extends RecyclerView.ViewHolder{
        private ItemView billNoView;//入库单号
        private TextView nameView;//材料名称
        private ItemView personView;//领取人
        private ItemView putInDateView;//入库时间
        private View lineView;//线
        private LinearLayout labelLayout;//审批状态
        private AppCompatTextView labelView;//审批状态文本
        private RelativeLayout cancelButton;//撤回
        private RelativeLayout editButton;//修改

        public ReceiveMaterialStorageViewHolder(@NonNull View itemView) {
            super(itemView);
            billNoView = itemView.findViewById(R.id.item1);
            nameView = itemView.findViewById(R.id.item2);
            personView = itemView.findViewById(R.id.item3);
            putInDateView = itemView.findViewById(R.id.item4);
            lineView = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelView = itemView.findViewById(R.id.tv_label);
            cancelButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Each callback gets the bound position; onCancel3 fires only after OK in the confirm dialog,
     * while onEdit and onItemClick fire on the tap itself.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onEdit(int position);
        void onCancel3(int position);
    }
}
