/*
 * Shows the steps of a review flow, each with its step name and a nested list of the accounts
 * acting on that step. For every bound row it creates a fresh ExecAccountAdapter over that step's
 * account list. It attaches that adapter to the row's inner RecyclerView with a vertical layout
 * and a divider. The Context is taken from the parent in onCreateViewHolder and reused for the
 * nested layout manager and the divider.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.ReviewListBean;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewViewHolder> {

    private Context context;

    private List<ReviewListBean> reviews;

    /**
     * Stores the reference only. It must be set before getItemCount runs, since that reads the
     * list's size.
     */
    public void setReviews(List<ReviewListBean> reviews) {
        this.reviews = reviews;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_list_list_view, parent, false);
        context = parent.getContext();
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder viewHolder, int position) {
        ReviewListBean reviewListBean = reviews.get(position);
        // A null or empty name, or one of up to two characters, is shown as given. Longer names
        // break after the second character, so "ABCD" shows as "AB" over "CD".
        if (TextUtils.isEmpty(reviewListBean.getStepName()) || reviewListBean.getStepName().length() <= 2) {
            viewHolder.stepNameView.setText(reviewListBean.getStepName());
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(reviewListBean.getStepName().substring(0, 2)).append("\n").append(reviewListBean.getStepName().substring(2));
            viewHolder.stepNameView.setText(sb.toString());
        }
        List<ReviewListBean.ExecAccountListBean> accountListBeans = reviewListBean.getExecAccountList();
        if (accountListBeans != null && !accountListBeans.isEmpty()) {
            ExecAccountAdapter adapter = new ExecAccountAdapter();
            adapter.setAccounts(accountListBeans);
            viewHolder.execAccountsView.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.execAccountsView.setItemAnimator(new DefaultItemAnimator());
            // The inner RecyclerView comes back with recycled holders, so the old divider is
            // removed before a new one is added. Without this, each rebind would stack another
            // decoration.
            if (viewHolder.execAccountsView.getItemDecorationCount() != 0) {
                viewHolder.execAccountsView.removeItemDecorationAt(0);
            }
            viewHolder.execAccountsView.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            viewHolder.execAccountsView.setAdapter(adapter);
        } else {
            // Clearing the adapter stops a recycled row from showing the accounts of an earlier
            // step.
            viewHolder.execAccountsView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {

        private TextView stepNameView;
        private RecyclerView execAccountsView;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            stepNameView = itemView.findViewById(R.id.tv_name);
            execAccountsView = itemView.findViewById(R.id.rv_list);
        }
    }
}
