/*
 * Shows person records (PeopleListBean.RowBean) with avatar, add time, name and account, role and
 * department, and entry date. Each audit state maps to a status label and decides whether the edit
 * and withdraw buttons show. The list comes in through the constructor. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindHolder. Actions go by row position to an
 * optional OnItemClickListener: withdraw only after a ConfirmDialog is accepted, edit and row taps
 * at once.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.PeopleListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 人员列表的适配器
 */
public class WorkCourseAdapter extends RecyclerView.Adapter {
    /**
     * The Activity used to inflate rows, load images, read string resources and own the
     * confirmation dialog.
     */
    private Activity context;
    /**
     * The constructor's list is the only data source. Changes must be made in this same list and
     * followed by a notify call.
     */
    private List<PeopleListBean.RowBean> ls;
    /**
     * Null until setOnItemClickListener is called. Every click handler checks it before calling.
     */
    private OnItemClickListener itemClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((ItemHolder) holder, i);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                int i) {
        return createHolder(viewGroup, i);
    }

    public WorkCourseAdapter(Activity context, List<PeopleListBean.RowBean> ls) {
        this.context = context;
        this.ls = ls;
    }

    /**
     * 创建holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates into parent without attaching, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_work_course_list_item, parent, false);
        return new ItemHolder(itemView);
    }

    /**
     * bind数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(ItemHolder holder, int position) {
        PeopleListBean.RowBean bean = ls.get(position);
        GlideImageLoader.getInstance(context)
                .loadDefault(holder.img, bean.getHeadImg(), R.mipmap.ic_default_avatar);

        holder.item1.setValue(bean.getAddTime());
        // Shown as name (account), with a space before the opening bracket.
        holder.item2.setText(bean.getRealName() + " (" + bean.getAccount() + ")");
        // Role names and department name joined by a hyphen.
        holder.item3.setValue(bean.getRoleNames() + "-" + bean.getDeptName());
        // The entry date is prefixed with its label and a full-width colon.
        holder.item4.setValue(
                ToolUtils.getStringRes(context, R.string.device_enter_date) + "：" + bean
                        .getEnterTime());

        // 按审核状态显示标签和操作按钮
        String label = ToolUtils.getStringRes(context, R.string.under_view);
        // States 0 and 4 show the edit and withdraw buttons. States 1, 2, 3 and any unknown value
        // hide them.
        switch (bean.getAuditState()) {
            case 0:
                label = ToolUtils.getStringRes(context, R.string.under_view);
                holder.img_edit.setVisibility(View.VISIBLE);
                holder.img_back.setVisibility(View.VISIBLE);
                break;
            case 1:
                label = ToolUtils.getStringRes(context, R.string.alr_pass);
                holder.img_edit.setVisibility(View.GONE);
                holder.img_back.setVisibility(View.GONE);
                break;
            case 2:
                label = ToolUtils.getStringRes(context, R.string.device_no);
                holder.img_edit.setVisibility(View.GONE);
                holder.img_back.setVisibility(View.GONE);
                break;
            case 3:
                label = ToolUtils.getStringRes(context, R.string.be_reviewed);
                holder.img_edit.setVisibility(View.GONE);
                holder.img_back.setVisibility(View.GONE);
                break;
            case 4:
                label = ToolUtils.getStringRes(context, R.string.submitted);
                holder.img_edit.setVisibility(View.VISIBLE);
                holder.img_back.setVisibility(View.VISIBLE);
                break;
            // An unknown state keeps the under_view label set before the switch. Setting
            // visibility in every branch keeps a reused holder from carrying the previous row's
            // buttons.
            default:
                holder.img_edit.setVisibility(View.GONE);
                holder.img_back.setVisibility(View.GONE);
                break;
        }
        // label always has a value here, because it starts as the under_view string and only known
        // states replace it.
        holder.tv_label.setText(label);

        holder.img_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Builds a new dialog on each tap. Only onConfirm forwards to the listener, and
                // both choices dismiss the dialog.
                ConfirmDialog dialog = new ConfirmDialog(context, ToolUtils.getStringRes(context,
                        R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                        ToolUtils.getStringRes(context, R.string.action_ok),
                        ToolUtils.getStringRes(context, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override public void onConfirm() {
                        if (itemClick != null) {
                            // position is the index captured when the row was bound. It stays
                            // right only while the list is not shifted without notifying the
                            // adapter.
                            itemClick.onConfirm(position);
                        }
                        dialog.dismiss();
                    }

                    @Override public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Edit reports right away, with no confirmation step.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onEdit(position);
                }
            }
        });

        // A tap on the row outside the two buttons reports onItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise the list's size.
        return (ls == null || ls.size() == 0) ? 0 : ls.size();
    }

    /**
     * Rows read this field at click time, so setting it after binding still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Caches row views by id. item2 is a plain TextView filled with setText, while item1, item3
     * and item4 are ItemView rows filled with setValue.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private ItemView item1;
        private ImageView img;
        private TextView item2;
        private ItemView item3, item4;

        private View view_line;
        private LinearLayout lin_lable;
        private AppCompatTextView tv_label;
        private RelativeLayout img_back, img_edit;

        public ItemHolder(View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.item1);
            img = itemView.findViewById(R.id.img);
            item2 = itemView.findViewById(R.id.item2);
            item3 = itemView.findViewById(R.id.item3);
            item4 = itemView.findViewById(R.id.item4);
            view_line = itemView.findViewById(R.id.view_line);
            lin_lable = itemView.findViewById(R.id.lin_lable);
            tv_label = itemView.findViewById(R.id.tv_label);
            img_back = itemView.findViewById(R.id.img_back);
            img_edit = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Each callback gets the row's position: onItemClick for a row tap, onConfirm after the
     * withdraw dialog is accepted, and onEdit for the edit button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onConfirm(int position);

        void onEdit(int position);
    }
}
