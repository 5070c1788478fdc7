/*
 * Renders IndustryWorkNewListBean.WorkList entries as cards showing name, level label, disclosing
 * person with role, sign-in count and confess time. A tap on a card is forwarded as its position
 * to an optional OnItemClickListener. The constructor keeps the caller's list reference rather
 * than a copy, replacing only null with a new empty list. As a result, later changes the caller
 * makes to that list show up here once RecyclerView is notified.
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
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.IndustryWorkNewListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

public class IndustryWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<IndustryWorkNewListBean.WorkList> workList;

    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    public IndustryWorkListAdapter(Context context, List<IndustryWorkNewListBean.WorkList> list) {
        this.context = context;
        // Guarantees workList is never null, which lets getItemCount call size() without a check.
        if (list == null) {
            this.workList = new ArrayList<>();
        } else {
            this.workList = list;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_new_work_industry_worker_item, parent, false);
        return new WorkViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkViewHolder workViewHolder = (WorkViewHolder) holder;
        IndustryWorkNewListBean.WorkList item = workList.get(position);

        workViewHolder.nameView.setText(item.getName());

        // Level "1" maps to one_level, "2" to two_level, and every other value, such as "3" or
        // "0", to three_level; equals is called on getLevel(), so a null level throws
        // NullPointerException here.
        if (item.getLevel().equals("1")) {
            workViewHolder.levelView.setText(ToolUtils.getStringRes(context, R.string.one_level));
        } else if (item.getLevel().equals("2")) {
            workViewHolder.levelView.setText(ToolUtils.getStringRes(context, R.string.two_level));
        } else {
            workViewHolder.levelView.setText(ToolUtils.getStringRes(context, R.string.three_level));
        }
        // Produces "<disclose_person>:<realName>(<roleName>)"; a null name or role is appended as
        // the text "null".
        String str = ToolUtils.getStringRes(context, R.string.disclose_person) + ":" + item.getRealName()
                + "(" + item.getRoleName() + ")";
        workViewHolder.personView.setText(str);
        // The sign-in line gets a label prefix: a count of 5 gives "<sign_person>:5<person>". It
        // is passed to ItemView.setValue rather than setText.
        String signInText= ToolUtils.getStringRes(context, R.string.sign_person)+":"+item.getSignInNum()+ToolUtils.getStringRes(context, R.string.person);
        workViewHolder.signInView.setValue(signInText);
        workViewHolder.confessTimeView.setValue(
                item.getConfessTime());
        // The lambda captures the bind-time position, which onItemClick forwards only if a
        // listener is set; the clicked view is not passed on.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int pos, View view) {
        if (listener != null) {
            listener.onItemClick(pos);
        }
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row reports type 1, and onCreateViewHolder ignores viewType, so all rows share one
     * layout and any holder can be recycled for any row.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the five views once per inflated adapter_new_work_industry_worker_item; levelView
     * is the TextView with id img.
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
            signInView = itemView.findViewById(R.id.item3);
            confessTimeView = itemView.findViewById(R.id.item5);
        }
    }
}
