/*
 * Renders DiscloseNewStaticListBean.WorkList entries as cards showing name, level label,
 * disclosing person with role, sign-in count and confess time. Each card uses
 * adapter_work_industry_new_worker_item, and a tap reports its position to an optional
 * OnItemClickListener. The constructor keeps the caller's list reference, replacing only null with
 * a new empty list, so the adapter always has a list to read. Binding reads each entry fresh, so
 * changes the caller makes to the shared list appear after RecyclerView is notified.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewStaticListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

public class StaticWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<DiscloseNewStaticListBean.WorkList> workList;

    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public StaticWorkListAdapter(Context context , List<DiscloseNewStaticListBean.WorkList> list) {
        this.context = context;
        // After this, workList is never null; the caller's non-null list is shared, not copied.
        if (list == null) {
            this.workList = new ArrayList<>();
        } else {
            this.workList = list;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_work_industry_new_worker_item, parent, false);
        return new WorkViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkViewHolder workViewHolder = (WorkViewHolder) holder;
        DiscloseNewStaticListBean.WorkList item = workList.get(position);
        workViewHolder.nameView.setText(item.getName());
        // "1" gives one_level, "2" gives two_level, and any other value falls through to
        // three_level. getLevel() is dereferenced, so a null level throws NullPointerException.
        if (item.getLevel().equals("1")) {
            workViewHolder.levelView.setText(ToolUtils.getStringRes(context, R.string.one_level));
        } else if (item.getLevel().equals("2")) {
            workViewHolder.levelView.setText(ToolUtils.getStringRes(context, R.string.two_level));
        } else {
            workViewHolder.levelView.setText(ToolUtils.getStringRes(context, R.string.three_level));
        }
        // Yields "<disclose_person>:<realName>(<roleName>)"; null parts appear as the text "null".
        String str = ToolUtils.getStringRes(context, R.string.disclose_person) + ":" + item.getRealName()
                + "(" + item.getRoleName() + ")";
        workViewHolder.personView.setText(str);
        // Unlike the person line, this value has no label prefix: a count of 7 is shown as "7"
        // followed by the person string.
        workViewHolder.signInView.setValue(item.getSignInNum() + ToolUtils.getStringRes(context, R.string.person));
        workViewHolder.confessTimeView.setValue(item.getConfessTime());
        // The lambda keeps the bind-time position, which onItemClick passes on only when a
        // listener is set.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int pos, View view) {
        if (listener != null) {
            listener.onItemClick(pos);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (workList == null || workList.size() == 0) {
            return 0;
        }
        return workList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only one view type exists, and onCreateViewHolder ignores it, so holders recycle across all
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each inflated card looks up its views once; levelView is the TextView with id img.
     */
    public class WorkViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView levelView;
        public AutoLinefeedTextView personView;
        public ItemView signInView;
        public ItemView confessTimeView;

        public WorkViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_start_name);
            levelView = itemView.findViewById(R.id.img);
            personView = itemView.findViewById(R.id.item2);
            personView = itemView.findViewById(R.id.item2);
            signInView = itemView.findViewById(R.id.item3);
            confessTimeView = itemView.findViewById(R.id.item5);
        }
    }
}
