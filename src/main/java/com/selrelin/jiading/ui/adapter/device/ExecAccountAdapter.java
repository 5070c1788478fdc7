/*
 * Lists the people assigned to one review step. Each row shows the name with the role in
 * parentheses, a review-state label, a remark and a signature image. ReviewListAdapter builds one
 * of these for each step and hands it that step's account list. The Context comes from the parent
 * in onCreateViewHolder.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.ReviewListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class ExecAccountAdapter extends RecyclerView.Adapter<ExecAccountAdapter.ExecAccountViewHolder> {

    private Context context;
    List<ReviewListBean.ExecAccountListBean> accounts;

    /**
     * Stores the reference only, without notifying. It must be set before getItemCount runs, since
     * that reads the list's size.
     */
    public void setAccounts(List<ReviewListBean.ExecAccountListBean> accounts) {
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public ExecAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_review_list_list_view, parent, false);
        context = parent.getContext();
        return new ExecAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExecAccountViewHolder viewHolder, int position) {
        ReviewListBean.ExecAccountListBean account = accounts.get(position);
        // Name and role are shown as "name(role)". Through string concatenation, a null part
        // appears as the text null.
        viewHolder.nameView.setText(account.getRealName() + "(" + account.getRoleName() + ")");
        viewHolder.stateView.setText(getReviewStateText(account.getReviewState()));
        viewHolder.remarkView.setText(account.getRemark());
        // Clears the previous signature first, so a recycled row does not show another person's
        // image while the new one loads.
        viewHolder.signatureView.setImageDrawable(null);
        GlideImageLoader.getInstance(context).load(viewHolder.signatureView, account.getSignature(), 0);
    }

    /**
     * The state arrives as text and is parsed to an int. A null or non-numeric value throws
     * NumberFormatException, which is swallowed, leaving 0. Codes 1 to 4 map to submit, approved,
     * reject and revoke, while 0 or any other number gives an empty string. For example, "3" gives
     * the reject label and "x" gives "".
     */
    private String getReviewStateText(String reviewState) {
        int type = 0;
        try {
            type = Integer.valueOf(reviewState);
        } catch (NumberFormatException e) {

        }
        if (type == 1) {
            return ToolUtils.getStringRes(context, R.string.submit);
        } else if (type == 2) {
            return ToolUtils.getStringRes(context, R.string.approved);
        } else if (type == 3) {
            return ToolUtils.getStringRes(context, R.string.reject);
        } else if (type == 4) {
            return ToolUtils.getStringRes(context, R.string.revoke);
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class ExecAccountViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, stateView, remarkView;
        private ImageView signatureView;

        public ExecAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_top);
            stateView = itemView.findViewById(R.id.tv_middle);
            remarkView = itemView.findViewById(R.id.tv_end);
            signatureView = itemView.findViewById(R.id.img_sign);
        }
    }
}
