/*
 * Draws one department's reviewer accounts, each with an avatar, name, role in brackets, user code
 * and a check icon taken from the account's checked flag. A tap is passed to the listener with the
 * account's position and its current flag. The adapter changes nothing itself, so the owner must
 * update the flag and refresh for the icon to change.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ChooseReviewerBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class ReviewerAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<ChooseReviewerBean.AccountList> accounts;

    /**
     * Keeps the given list by reference. ReviewerAdapter passes each department's list here, so
     * flags set on it are seen on the next bind.
     */
    public ReviewerAccountAdapter(Context context, List<ChooseReviewerBean.AccountList> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_dept_person, viewGroup, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;

        ChooseReviewerBean.AccountList account = accounts.get(i);
        holder.nameView.setText(account.getUserName());
        // A role name "Manager" shows as "(Manager)", and the next line puts a fixed label before
        // the user code.
        holder.typeView.setText("(" + account.getRoleName() + ")");
        holder.numberView.setText("编号：" + account.getUserCode());
        // Loads the head image into the avatar view, with ic_default_avatar passed as the default
        // image.
        GlideImageLoader.getInstance(context).loadDefault(holder.avatarView, account.getHeadImg(), R.mipmap.ic_default_avatar);

        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(v -> onItemClick(i, v));
        // The icon is chosen on every bind so a recycled row never shows another account's state.
        if (accounts.get(i).isChecked()) {
            holder.checkButton.setIcon(R.mipmap.icon_checked);
        } else {
            holder.checkButton.setIcon(R.mipmap.icon_disable_checked);
        }

    }

    private void onItemClick(int i, View v) {
        if (itemClickListener != null) {
            // Sends the current flag, not its inverse, unlike the header taps in the grouped
            // adapters, so the listener decides the new value.
            itemClickListener.onItemChecked(i, accounts.get(i).isChecked());
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public IconButton checkButton;
        public TextView nameView, numberView, typeView;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            numberView = itemView.findViewById(R.id.tv_num);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public interface OnItemClickListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
