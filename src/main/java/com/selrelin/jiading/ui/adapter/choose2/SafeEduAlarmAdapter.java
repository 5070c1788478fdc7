/*
 * Displays education records supplied through setItems, each with its add time, organisation, a
 * status label and the number of attending workers. The status string chooses the label and
 * whether the face comparison link shows. All taps go to one OnAlarmActionListener: a row tap
 * reports the item with a code derived from its status, while the code image and the face
 * comparison link both report only the position.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 预警列表
 */
public class SafeEduAlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<SafeEduListBean.SafeList> items;

    public SafeEduAlarmAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.adapter_safe_service_alr_item,
                parent, false);
        return new SafeEduAlarmViewHolder(mView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SafeEduListBean.SafeList model = items.get(position);

        SafeEduAlarmViewHolder viewHolder = (SafeEduAlarmViewHolder) holder;

        viewHolder.timeoutView.setText(model.getAddTime());

        viewHolder.tagView.setText(model.getOrgName());
        // Status "0" shows the bt_informed label with both links hidden; "1" shows notified with
        // face comparison visible; any other value, including null, shows alr_complete with both
        // hidden. The code image is hidden in every branch.
        if ("0".equals(model.getStatus())) {
            viewHolder.taskStateView.setText(ToolUtils.getStringRes(context,R.string.bt_informed));
            viewHolder.codeView.setVisibility(View.GONE);
            viewHolder.faceComparisonView.setVisibility(View.GONE);
        } else if ("1".equals(model.getStatus())) {
            viewHolder.taskStateView.setText(ToolUtils.getStringRes(context,R.string.notified));
            viewHolder.codeView.setVisibility(View.GONE);
            viewHolder.faceComparisonView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.taskStateView.setText(ToolUtils.getStringRes(context,R.string.alr_complete));
            viewHolder.codeView.setVisibility(View.GONE);
            viewHolder.faceComparisonView.setVisibility(View.GONE);

        }

        // For a stayCount of 5 this shows "参加工人：5人".
        viewHolder.taskNameView.setText("参加工人：" + model.getStayCount() + "人");

        holder.itemView.setTag(position);
        // The lambda captures the bound model itself rather than reading the item back from the
        // tag.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(model, view);
        });
        // The code image and the face comparison link both call onPositionClick, so the listener
        // cannot tell which of the two was tapped.
        viewHolder.codeView.setOnClickListener(view -> {
            onCodeClick(position, view);
        });
        viewHolder.faceComparisonView.setOnClickListener(view -> {
            onFaceComparisonClick(position, view);
        });

    }

    /**
     * Status "0" maps to 1 and any other status maps to 2. The interface calls the second argument
     * position, but it carries this code, not a list index.
     */
    private void onItemClick(SafeEduListBean.SafeList model, View view) {

        if ("0".equals(model.getStatus())) {
            // The listener is called without a null check, so it must be registered before rows
            // can be tapped.
            listener.onStatusClick(model, 1);
        } else {
            listener.onStatusClick(model, 2);
        }

    }

    private void onCodeClick(int position, View view) {
        listener.onPositionClick(position);
    }

    private void onFaceComparisonClick(int position, View view) {
        listener.onPositionClick(position);
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before setItems is
        // called.
        if (items == null || items.size() <= 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    private OnAlarmActionListener listener;

    public void setOnItemClickListener(OnAlarmActionListener clickListener) {
        this.listener = clickListener;
    }

    public interface OnAlarmActionListener {

        void onPositionClick(int position);

        void onStatusClick(SafeEduListBean.SafeList model, int position);
    }

    public class SafeEduAlarmViewHolder extends RecyclerView.ViewHolder {
        public ImageView codeView;
        public AppCompatTextView timeoutView;
        public TextView tagView, taskNameView, taskStateView, dateView;
        public IconButton checkBox;
        private TextView faceComparisonView;

        public SafeEduAlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.iv_code);
            timeoutView = itemView.findViewById(R.id.tv_timeout);
            dateView = itemView.findViewById(R.id.tv_date);
            tagView = itemView.findViewById(R.id.tv_tag);

            taskNameView = itemView.findViewById(R.id.tv_task_name);
            taskStateView = itemView.findViewById(R.id.tv_task_state);
            checkBox = itemView.findViewById(R.id.btn_checked);
            faceComparisonView = itemView.findViewById(R.id.tv_face_comparison);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setItems(List<SafeEduListBean.SafeList> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
