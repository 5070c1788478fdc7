/*
 * Lists DiscloNewseList entries as full-width cards showing name, disclosing person, signed count,
 * time and a level label. Each card's position travels through its contentLayout tag: bindHolder
 * stores it and onItemClick reads it back before passing it to an optional OnItemClickListener.
 * The reported value is therefore the position from that view's latest bind. The list is held by
 * reference from the constructor and must be non-null, because getItemCount calls size() on it.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloNewseList;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class WorkOrderAdapter extends RecyclerView.Adapter {

    private List<DiscloNewseList> orderList;

    public Context context;

    private OnItemClickListener listener;

    public WorkOrderAdapter(Context context, List<DiscloNewseList> orderList) {
        this.context = context;
        this.orderList = orderList;
    }


    public OrderViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_new_work_order, parent, false);
        return new OrderViewHolder(view);
    }


    /**
     * The width is written into the existing layout params object in place, before the texts are
     * filled in. It takes effect when the row is next measured, making every card as wide as the
     * screen regardless of the parent's width.
     */
    public void bindHolder(OrderViewHolder holder, int position) {
        //screen width
        holder.contentLayout.getLayoutParams().width = ToolUtils.getScreenWidth(context);
        DiscloNewseList wrBean = orderList.get(position);
        holder.discountView.setText(wrBean.getName());
        // For a realName of "X", this gives "<disclose_person>:X".
        holder.bsView.setText(context.getString(R.string.disclose_person) + ":" + wrBean.getRealName());
        // A count of 3 gives "<sign_person>:3<person>".
        holder.confirmView.setText(context.getString(R.string.sign_person) + ":"
                + wrBean.getSignInNum() + context.getString(R.string.person));
        holder.timeView.setText(wrBean.getConfessTime());
        // Stored as a boxed Integer, which onItemClick casts back; every rebind overwrites it with
        // the current position.
        holder.contentLayout.setTag(position);
        // The level labels are literal strings, not resources. "1" and "2" get their own label,
        // and every other value, including unexpected ones, gets the third. getLevel() must be
        // non-null, or equals throws.
        if (wrBean.getLevel().equals("1")) {
            holder.monthTimeView.setText("一级");
        } else if (wrBean.getLevel().equals("2")) {
            holder.monthTimeView.setText("二级");
        } else {
            holder.monthTimeView.setText("三级");
        }
        // Only contentLayout receives the click listener; the position comes from the tag, not
        // from a captured variable.
        holder.contentLayout.setOnClickListener(v -> onItemClick(v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OrderViewHolder) holder, position);
    }

    private void onItemClick(View view) {
        // The cast relies on the Integer tag that bindHolder sets; a view without it would throw
        // NullPointerException or ClassCastException here.
        int pos = (Integer) view.getTag();
        if (listener != null) {
            listener.onItemClick(pos);
        }
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position read from the tapped card's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each inflated adapter_new_work_order item looks up its child views once; rootView keeps the
     * inflated item itself.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView codeView;
        public AppCompatTextView stateView;
        public TextView monthTimeView;
        public AppCompatTextView discountView;
        public AppCompatTextView bsView;
        public AppCompatTextView confirmView;
        public AppCompatTextView timeView;
        public ConstraintLayout contentLayout;
        public AppCompatTextView deleteView;
        public View rootView;


        public OrderViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            codeView = rootView.findViewById(R.id.iv_code);
            stateView = rootView.findViewById(R.id.tv_state);
            monthTimeView = rootView.findViewById(R.id.tv_month_time);
            discountView = rootView.findViewById(R.id.tv_zk);
            bsView = rootView.findViewById(R.id.item_bs);
            confirmView = rootView.findViewById(R.id.item_qr);
            timeView = rootView.findViewById(R.id.item_time);
            contentLayout = rootView.findViewById(R.id.layout_content);
            deleteView = rootView.findViewById(R.id.tv_del);
        }
    }
}
