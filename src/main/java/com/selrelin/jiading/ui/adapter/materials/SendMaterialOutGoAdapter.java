/*
 * Renders a list of SendMaterialOutGoBean records as cards showing department and add time,
 * material name, sender, receiver, in date and an approval label. bindViewHolder turns each
 * record's review state into a status text, shows or hides the cancel and edit buttons, and joins
 * the current step with that text for the label. Card taps, edit taps and confirmed cancels reach
 * the listener from setOnItemClickListener as positions. setItems replaces the list and redraws
 * all rows.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.SendMaterialOutGoBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.List;

public class SendMaterialOutGoAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private List<SendMaterialOutGoBean> items;

    /**
     * Overwritten in every branch of the switch in bindViewHolder before use, so one row's status
     * never leaks into another even though the field is shared.
     */
    private String statusText = "";

    /**
     * Null until setOnItemClickListener is called; all three click paths check it before calling
     * through.
     */
    private OnItemClickListener listener;

    public SendMaterialOutGoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i){
        // The cast is sound because createItemViewHolder makes every holder this adapter returns.
        bindViewHolder((SendMaterialOutGoViewHolder)viewHolder, i);
    }

    public SendMaterialOutGoViewHolder createItemViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false so the parent's layout params apply but RecyclerView still does
        // the attaching.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_send_material_outgo_item, viewGroup, false);
        return new SendMaterialOutGoViewHolder(view);
    }

    public void bindViewHolder(SendMaterialOutGoViewHolder holder, final int position){
        // Only reached when getItemCount is positive, which requires a non-null list from
        // setItems.
        SendMaterialOutGoBean data = items.get(position);

        // The header ItemView shows the department name as its label and the add time as its
        // value.
        holder.deptView.setLabel(data.getDeptName());
        holder.deptView.setValue(data.getAddTime());

        // The localized material-name label and a full-width colon precede the material name.
        holder.materialNameView.setText(ToolUtils.getStringRes(activity, R.string.material_name)+"："+data.getMaterialName());
        holder.sendNameView.setValue(data.getSendName());
        holder.receiveNameView.setValue(data.getReceiveName());
        holder.inDateView.setValue(data.getGetInDate());

        // Review states 0 and any value outside 0 to 5 leave both buttons visible, states 1 to 5
        // hide them; each branch sets both because holders are recycled.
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
                // Under review state 2 the state field decides the text: 2 shows as passed, any
                // other value as still applying.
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
            // A review state outside 0 to 5 shows the applying text and keeps both buttons, the
            // same buttons as state 0.
            default:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
        }

        // The label is the step, a hyphen and the status, so step 1 with review state 5 reads 1-
        // followed by the completed text.
        String lableText = data.getCurrentStep() + "-" + statusText;
        holder.labelView.setText(lableText);

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping cancel first opens a confirm dialog with the warning text and OK and
                // cancel labels; nothing reaches the listener until OK is pressed.
                final ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution), ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if(listener != null){
                            // Passes the position captured at bind time, the index this holder had
                            // when last bound.
                            listener.onCancel4(position);
                        }
                        // Both dialog callbacks dismiss it, so it closes on either choice.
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

        // Edit is reported at once, without the confirmation that cancel requires.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onEdit(position);
                }
            }
        });

        // Tapping the rest of the card reports the bound position through onItemClick.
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
        // Zero for a null or empty list, which stops bindViewHolder from running before setItems.
        if (items == null || items.size() == 0) return 0;
        return items.size();
    }

    /**
     * Stores the given list reference without copying and redraws every row; later edits to that
     * list show only after another notify.
     */
    public void setItems(List<SendMaterialOutGoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the card's views once per holder; several, such as the image and the lines, are not
     * read by bindViewHolder.
     */
    class SendMaterialOutGoViewHolder extends RecyclerView.ViewHolder{
        private AppCompatImageView imageView;//图片
        private ItemView deptView;//用料部位
        private TextView materialNameView;//材料名称
        private LineView line2View;
        private ItemView sendNameView;//送料人
        private ItemView receiveNameView;//收料人
        private ItemView inDateView;//进场时间
        private LineView lineView;//线
        private LinearLayout labelLayout;//审批状态
        private AppCompatTextView labelView;//审批状态文本
        private RelativeLayout cancelButton;//撤回
        private RelativeLayout editButton;//修改

        public SendMaterialOutGoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.compat_img);
            deptView = itemView.findViewById(R.id.item1);
            materialNameView = itemView.findViewById(R.id.item2);
            line2View = itemView.findViewById(R.id.view_line2);
            sendNameView = itemView.findViewById(R.id.item3);
            receiveNameView = itemView.findViewById(R.id.item4);
            inDateView = itemView.findViewById(R.id.item5);
            lineView = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelView = itemView.findViewById(R.id.tv_label);
            cancelButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Callbacks receive the bound position; onCancel4 is only called after OK in the confirm
     * dialog.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onEdit(int position);
        void onCancel4(int position);
    }
}
