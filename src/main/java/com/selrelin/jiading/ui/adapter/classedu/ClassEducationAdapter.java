/*
 * Lists education records (ClassEducationListBean) in a RecyclerView and passes row actions to a
 * caller-supplied OnItemClickListener. The list is given at construction. createHolder inflates
 * each row, and bindHolder fills four ItemView rows plus a state label. The review state decides
 * whether the withdraw and edit buttons appear. Withdraw asks for confirmation in a ConfirmDialog
 * before calling onConfirm, while edit and a tap on the row call onEdit and onItemClick at once.
 * Each callback gets the row's position and is skipped when no listener is set.
 */
package com.selrelin.jiading.ui.adapter.classedu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 班前教育列表的适配器
 */
public class ClassEducationAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private String defaultText = "";
    /**
     * The constructor's list is the only data source. To change rows, edit this same list and then
     * notify the adapter.
     */
    private List<ClassEducationListBean>educations;
    /**
     * Null until setOnItemClickListener is called. Every click handler checks it before use.
     */
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((EducationHolder) holder, i);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public ClassEducationAdapter(Activity context,List<ClassEducationListBean> educations) {
        this.activity = context;
        this.educations = educations;
    }

    /**
     * 创建holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public EducationHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_class_education_item, parent, false);
        return new EducationHolder(itemView);
    }

    /**
     * bind数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(EducationHolder holder, int position) {
        ClassEducationListBean bean = educations.get(position);

        // Joins the class education string and the title with no separator. The right side shows
        // the creation time.
        holder.titleItem.setLabel(ToolUtils.getStringRes(activity, R.string.class_education) + bean.getTitle());
        holder.titleItem.setValue(bean.getCreateTime());
        // Shows the actual arrival count followed by the person unit string. For example, 12
        // becomes "12" plus that unit.
        holder.arriveItem.setValue(bean.getEducationActualArrive()+ToolUtils.getStringRes(activity, R.string.person));
        holder.addressItem.setValue(bean.getEducationAddress());
        // Shown as name(role), with no space before the bracket.
        holder.personItem.setValue(bean.getRealName()+"("+bean.getRoleName()+")");

        // 审核状态为1-4时隐藏撤回和编辑按钮
        switch (bean.getReviewState()){
            case 1:
            case 2:
            case 3:
            case 4:
                holder.cancelButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            // Any other state, 0 included, shows both buttons. Setting visibility in both branches
            // keeps a reused holder from carrying the previous row's buttons.
            default:
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
        }
        // The label text comes straight from the bean's state, not from the review state number
        // used above.
        holder.labelText.setText(bean.getState());

        // Builds a new dialog on each tap. The listener's onConfirm runs only after the user
        // accepts, and either choice dismisses the dialog.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution), ToolUtils.getStringRes(activity, R.string.action_ok),ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if(listener != null){
                            // position is the value captured when the row was bound. It matches
                            // the item only while the list is not shifted without notifying the
                            // adapter.
                            listener.onConfirm(position);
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
        // Edit reports at once, with no confirmation.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listener != null){
                    listener.onEdit(position);
                }
            }
        });

        // A tap on the row outside the buttons reports onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list's size.
        if(educations != null && educations.size() !=0){
            return educations.size();
        }
        return 0;
    }

    /**
     * Can be called at any time. Bound rows read the field when clicked, so a later listener still
     * receives their clicks.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    /**
     * ViewHolder
     */
    class EducationHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the row's views by id. cancelButton is the img_back view and editButton is the
         * img_edit view.
         */
        private ItemView titleItem, arriveItem, addressItem, personItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout cancelButton, editButton;

        public EducationHolder(View view) {
            super(view);
            titleItem = view.findViewById(R.id.item1);
            arriveItem = view.findViewById(R.id.item2);
            addressItem = view.findViewById(R.id.item3);
            personItem = view.findViewById(R.id.item4);
            divider = view.findViewById(R.id.view_line);
            labelLayout = view.findViewById(R.id.lin_lable);
            labelText = view.findViewById(R.id.tv_label);
            cancelButton = view.findViewById(R.id.img_back);
            editButton = view.findViewById(R.id.img_edit);
        }
    }

    /**
     * Every callback gets the row's adapter position: onItemClick for a row tap, onConfirm after
     * the withdraw dialog is accepted, and onEdit for the edit button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onConfirm(int position);

        void onEdit(int position);
    }
}
