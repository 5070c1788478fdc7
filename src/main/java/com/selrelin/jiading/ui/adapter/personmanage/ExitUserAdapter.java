/*
 * Lists exit requests from a list given to the constructor, showing an avatar, dates, name and
 * phone, role and department, and a status label. isAdmin sets the starting visibility of the
 * reset, cancel and edit actions, and each row's exit status then overrides it. Reset opens
 * DetailAndFlowActivity directly with a process number chosen from the row. Cancel asks for
 * confirmation through ConfirmDialog before telling the ExitItemListener, while edit and row taps
 * go straight to the listener. The adapter keeps the caller's list object, so changes to it show
 * once the caller notifies the adapter.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.ExitUserInfoListBean;
import com.selrelin.jiading.ui.activity.personmanage.captain.DetailAndFlowActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExitUserAdapter extends RecyclerView.Adapter<ExitUserAdapter.ExitViewHolder> {

    private Activity activity;
    private boolean isAdmin;
    private ExitItemListener listener;
    /**
     * The same list object the caller passed in. It may be null, in which case getItemCount
     * returns 0.
     */
    private List<ExitUserInfoListBean.RowBean> exitUsers;

    public ExitUserAdapter(Activity activity, boolean isAdmin, List<ExitUserInfoListBean.RowBean> dataList) {
        this.activity = activity;
        this.isAdmin = isAdmin;
        this.exitUsers = dataList;
    }

    @Override
    public ExitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_walk_off_list_item, parent, false);
        return new ExitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExitViewHolder holder, int position) {

        ExitUserInfoListBean.RowBean user = exitUsers.get(position);
        // This is only the starting visibility. Every case of the status switch below sets edit
        // and cancel again, so in effect isAdmin only decides whether reset can appear.
        if (isAdmin) {
            holder.resetLayout.setVisibility(View.GONE);
            holder.backLayout.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.GONE);
        } else {
            holder.resetLayout.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.backLayout.setVisibility(View.VISIBLE);
        }

        GlideImageLoader.getInstance(activity).loadDefault(holder.avatar, user.getHeadImg(), R.mipmap.ic_default_avatar);
        holder.firstItem.setValue(user.getExitAddTime());
        // Labels built by concatenation, such as "Name (phone)" and "Role-Dept". The fourth line
        // puts the localized exit_date text and a full-width colon before the time.
        holder.secondItem.setLabel(user.getRealName() + " (" + user.getContactNumber() + ")");
        holder.thirdItem.setLabel(user.getRoleNames() + "-" + user.getDeptName());
        holder.fourthItem.setLabel(ToolUtils.getStringRes(activity,R.string.exit_date)+"："+user.getExitTime());
        // Set up front because the default branch does not assign a label, so an unknown status
        // shows the submitted text.
        String mLabel = ToolUtils.getStringRes(activity,R.string.submitted);
        // Statuses 0 (submitted) and 3 (device_no text) allow edit and cancel. Statuses 1 and 2
        // hide both, and status 2 also shows reset, but only for admins.
        switch (user.getExitStatus()) {

            case 0:
                mLabel = ToolUtils.getStringRes(activity,R.string.submitted);
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.backLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLabel = ToolUtils.getStringRes(activity,R.string.reviewed);
                holder.editLayout.setVisibility(View.GONE);
                holder.backLayout.setVisibility(View.GONE);
                break;
            case 2:
                mLabel = ToolUtils.getStringRes(activity,R.string.alr_pass);
                holder.editLayout.setVisibility(View.GONE);
                holder.backLayout.setVisibility(View.GONE);
                if (isAdmin) {
                    holder.resetLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.backLayout.setVisibility(View.VISIBLE);
                mLabel = ToolUtils.getStringRes(activity,R.string.device_no);
                break;
            default:
                holder.editLayout.setVisibility(View.GONE);
                holder.backLayout.setVisibility(View.GONE);
                break;
        }
        holder.labelText.setText(mLabel);

        holder.resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>(10);
                params.put("type", 0);
                // Picks the process number in this order: processOdd if it is non-empty, otherwise
                // userId as text if it is non-zero, otherwise exitProcessOdd. For example, an
                // empty processOdd with userId 15 sends "15".
                if (!TextUtils.isEmpty(exitUsers.get(position).getProcessOdd())) {
                    params.put("processOdd", exitUsers.get(position).getProcessOdd());
                } else {
                    if (exitUsers.get(position).getUserId() != 0) {
                        params.put("processOdd", exitUsers.get(position).getUserId() + "");
                    } else {
                        params.put("processOdd", exitUsers.get(position).getExitProcessOdd());
                    }
                }
                params.put("isFinish", true);
                // Opens the detail screen with type 0, the chosen processOdd and isFinish true,
                // through ToolUtils.openActivityClearTop.
                ToolUtils.openActivityClearTop(activity, DetailAndFlowActivity.class, params);
            }
        });

        holder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Creates a new dialog on each tap. onDelete is called only when OK is pressed,
                // and either button dismisses the dialog.
                ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity,R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution), ToolUtils.getStringRes(activity,R.string.action_ok),
                        ToolUtils.getStringRes(activity,R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onDelete(position);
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

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });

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
        // A null or empty list gives zero rows.
        if (exitUsers != null && exitUsers.size() != 0) {
            return exitUsers.size();
        }
        return 0;
    }

    public void setOnItemClickListener(ExitItemListener listener) {
        this.listener = listener;
    }

    class ExitViewHolder extends RecyclerView.ViewHolder {

        private ItemView firstItem;
        private ImageView avatar;
        private ItemView secondItem;
        private ItemView thirdItem;
        private ItemView fourthItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout backLayout;
        private RelativeLayout editLayout;
        private RelativeLayout resetLayout;

        public ExitViewHolder(View view) {
            super(view);
            firstItem = view.findViewById(R.id.item1);
            avatar = view.findViewById(R.id.img);
            secondItem = view.findViewById(R.id.item2);
            thirdItem = view.findViewById(R.id.item3);
            fourthItem = view.findViewById(R.id.item4);
            divider = view.findViewById(R.id.view_line);
            labelLayout = view.findViewById(R.id.lin_lable);
            labelText = view.findViewById(R.id.tv_label);
            backLayout = view.findViewById(R.id.img_back);
            editLayout = view.findViewById(R.id.img_edit);
            resetLayout = view.findViewById(R.id.img_reset);
        }
    }

    /**
     * Receives the bound position. onDelete is reached only after the cancel dialog is confirmed.
     */
    public interface ExitItemListener {

        void onDelete(int position);

        void onEdit(int position);

        void onItemClick(int position);
    }
}
