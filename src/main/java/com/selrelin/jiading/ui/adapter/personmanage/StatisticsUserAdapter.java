/*
 * Lists users from a StatisticsUserInfoListBean set through setStatistics, showing the avatar,
 * entry time, name, roles and department. Each bind wires four taps to private handlers. Reset
 * opens DetailAndFlowActivity with only type 0, and cancel asks for confirmation before calling
 * StatisticsItemListener.onCancel. Edit and row taps call the listener directly when one is set.
 * Until setStatistics runs, or while the bean has no rows list, the list shows nothing.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.StatisticsUserInfoListBean;
import com.selrelin.jiading.ui.activity.personmanage.captain.DetailAndFlowActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUserAdapter extends RecyclerView.Adapter<StatisticsUserAdapter.StatisticsViewHolder> {

    private Activity activity;
    /**
     * Null until setStatistics is called, and getItemCount treats that as zero rows.
     */
    private StatisticsUserInfoListBean statistics;
    private StatisticsItemListener listener;

    public StatisticsUserAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_person_stastics_list_item, parent, false);

        return new StatisticsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        StatisticsUserInfoListBean.RowBean user = statistics.getRows().get(position);
        GlideImageLoader.getInstance(activity).loadDefault(holder.avatar, user.getHeadImg(),R.mipmap.ic_default_avatar);
        // firstItem and thirdItem fill the value side of their ItemView, while secondItem and
        // fourthItem fill the label side.
        holder.firstItem.setValue(user.getEnterTime());
        holder.secondItem.setLabel(user.getRealName());
        holder.thirdItem.setValue(user.getRoleNames());
        holder.fourthItem.setLabel(user.getDeptName());

        // Each lambda captures this bind's position and passes it on to the handlers below.
        holder.resetButton.setOnClickListener(v -> openDetail(v));
        holder.backButton.setOnClickListener(v -> onCancelClicked(position, v));
        holder.editButton.setOnClickListener(v -> onEditClicked(position, v));
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    /**
     * Sends nothing about the row, so every row's reset opens the same screen with type 0 only.
     */
    private void openDetail(View v) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("type", 0);
        ToolUtils.openActivityClearTop(activity, DetailAndFlowActivity.class, params);
    }


    /**
     * Builds a new ConfirmDialog on each tap. OK reports the captured position through onCancel,
     * and both buttons dismiss the dialog.
     */
    private void onCancelClicked(int position, View v) {
        ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity,R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution), ToolUtils.getStringRes(activity,R.string.action_ok),
                ToolUtils.getStringRes(activity,R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onCancel(position);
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

    /**
     * Does nothing when no listener is set.
     */
    private void onEditClicked(int position, View v) {
        if (listener != null) {
            listener.onEdit(position);
        }
    }

    private void onItemClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null bean or a null rows list gives 0, and an empty rows list returns its size of 0.
        if (statistics != null && statistics.getRows() != null) return statistics.getRows().size();
        return 0;
    }

    /**
     * Replaces the bean and redraws every row.
     */
    public void setStatistics(StatisticsUserInfoListBean statistics) {
        this.statistics = statistics;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(StatisticsItemListener listener) {
        this.listener = listener;
    }

    class StatisticsViewHolder extends RecyclerView.ViewHolder {

        private ItemView firstItem;
        private ImageView avatar;
        private ItemView secondItem;
        private ItemView thirdItem;
        private ItemView fourthItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private ImageView backButton;
        private ImageView editButton;
        private ImageView resetButton;

        public StatisticsViewHolder(View view) {
            super(view);
            firstItem = view.findViewById(R.id.item1);
            avatar = view.findViewById(R.id.img);
            secondItem = view.findViewById(R.id.item2);
            thirdItem = view.findViewById(R.id.item3);
            fourthItem = view.findViewById(R.id.item4);
            divider = view.findViewById(R.id.view_line);
            labelLayout = view.findViewById(R.id.lin_lable);
            labelText = view.findViewById(R.id.tv_label);
            backButton = view.findViewById(R.id.img_back);
            editButton = view.findViewById(R.id.img_edit);
            resetButton = view.findViewById(R.id.img_reset);
        }
    }

    /**
     * Each callback receives the position bound to the tapped row. onCancel arrives only after the
     * dialog is confirmed.
     */
    public interface StatisticsItemListener {

        void onCancel(int position);

        void onEdit(int position);

        void onItemClick(int position);
    }
}
