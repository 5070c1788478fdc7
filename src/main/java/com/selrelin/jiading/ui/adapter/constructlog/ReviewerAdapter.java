/*
 * Groups reviewer accounts by department under collapsible headers, with each department's
 * accounts drawn by a nested ReviewerAccountAdapter. A department is expanded when its bean is
 * checked. A header tap reports the opposite flag, and an account tap is forwarded with the
 * department position and the account's current flag. No selection state is changed here: the
 * owner updates the beans and calls setReviewers to redraw every row.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ChooseReviewerBean;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemTextCircleView;

import java.util.List;

/**
 * 按部门分组选择审核人
 */

public class ReviewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ChooseReviewerBean> reviewers;
    private Context context;
    private OnItemClickListener itemClickListener;


    /**
     * The list is used as given and must be non-null before the first layout, because getItemCount
     * reads its size.
     */
    public ReviewerAdapter(Context context, List<ChooseReviewerBean> reviewers) {
        this.context = context;
        this.reviewers = reviewers;
    }


    /**
     * Takes the caller's list by reference and redraws every department row.
     */
    public void setReviewers(List<ChooseReviewerBean> reviewers) {
        this.reviewers = reviewers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_choose_reviewer, viewGroup, false);
        return new ReviewerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ReviewerViewHolder) {
            ReviewerViewHolder holder = (ReviewerViewHolder) viewHolder;

            ChooseReviewerBean reviewerBean = reviewers.get(position);

            // The inner list gets its layout manager, animator, divider and a new adapter during
            // every bind, so a recycled row shows only the current department's accounts.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));

            // Shares the department's own account list, so checked flags the owner sets on it
            // appear on the next bind.
            holder.accountAdapter = new ReviewerAccountAdapter(context, reviewerBean.getList());
            holder.recyclerView.setAdapter(holder.accountAdapter);

            holder.deptNameView.setLeftText(reviewerBean.getDeptName());

            holder.headerLayout.setTag(holder);
            holder.headerLayout.setOnClickListener(v -> onHeaderClick(position, reviewerBean, v));

            holder.accountAdapter.setOnItemClickListener(new ReviewerAccountAdapter.OnItemClickListener() {
                @Override
                public void onItemChecked(int position1, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onChildSelected(position, position1, isChecked);
                    }
                }
            });

            // Checked means expanded: accounts are shown with a down arrow. Otherwise they are
            // hidden with GONE and a right arrow is shown.
            if (reviewerBean.isChecked()) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(R.mipmap.arrow_down_full);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.arrowView.setImageResource(R.mipmap.arrow_right_full);
            }
        }
    }

    /**
     * Sends !isChecked, so a collapsed department (false) asks for true. The bean is not changed.
     */
    private void onHeaderClick(int position, ChooseReviewerBean reviewerBean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onHeaderSelected(position, !reviewerBean.isChecked());
        }
    }

    /**
     * Returns the default type, so every row uses ReviewerViewHolder and the instanceof check in
     * onBindViewHolder always passes.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return reviewers.size();
    }

    public class ReviewerViewHolder extends RecyclerView.ViewHolder {
        public ItemTextCircleView deptNameView;
        public ReviewerAccountAdapter accountAdapter;
        public RecyclerView recyclerView;
        public ImageView arrowView;
        public LinearLayout headerLayout;
        public ReviewerViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_sign);
            deptNameView = itemView.findViewById(R.id.item_dept_name);
            arrowView = itemView.findViewById(R.id.iv1);
            headerLayout = itemView.findViewById(R.id.ll_dept);
        }
    }

    public interface OnItemClickListener {
        //选中父菜单
        void onHeaderSelected(int headerPostion, boolean isChecked);
        // 选中子菜单
        void onChildSelected(int headerPostion, int childPosition, boolean isChecked);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
