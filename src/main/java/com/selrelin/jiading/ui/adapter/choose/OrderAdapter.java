/*
 * Shows temporary cost orders as cards with number, time, cost type, total and applicant, plus
 * drop and edit buttons that appear only for orders in state 0. Each bind builds labelled texts
 * from string resources. It also wires three click targets that pass the bound TempOrderBean
 * itself, not its position, to OnOrderActionListener. The list comes in through setOrders, which
 * does not refresh, so callers must notify after replacing it, and it must be set before the
 * RecyclerView counts rows.
 */
package com.selrelin.jiading.ui.adapter.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.TempOrderBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

/**
 * 临时费用列表
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as given; this adapter only reads from it.
     */
    private List<TempOrderBean> orders;
    private Context context;

    private OnOrderActionListener actionListener;

    public OrderAdapter(Context context) {
        this.context = context;
    }


    public void setOrders(List<TempOrderBean> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_temp_cost_list, viewGroup, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TempOrderBean order = orders.get(i);
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        holder.noView.setText(order.getTemporaryNum());
        holder.timeView.setText(order.getAddTime());
        // Each label joins a resource string with a full-width colon and the value, so the ledger
        // name appears after the expense category label.
        holder.typeView.setText(String.format(ToolUtils.getStringRes(context, R.string.category_expenses) + "：%s", order.getLedgerName()));
        // The total is passed through NumberUtils.formatMoney before it is inserted into the
        // label.
        holder.amountView.setText(String.format(ToolUtils.getStringRes(context, R.string.category_total_money) + "：%s", NumberUtils.formatMoney(order.getTotalMoney())));
        holder.applyNameView.setText(String.format(ToolUtils.getStringRes(context, R.string.apply_person) + "：%s", order.getApplyUserName()));
        holder.stateView.setText(order.getCurrentStep());
        // Both branches set the visibility, so a holder reused from a state-0 row does not keep
        // its buttons on a row in another state.
        if (order.getState() == 0) {
            holder.dropButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.dropButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind and capture order, so a reused holder reports the
        // order it now shows. actionListener is read at click time and may be set after binding.
        holder.dropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDrop(order);
                }
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEdit(order);
                }
            }
        });
        // Tapping the header area reports the order through onItemClick. No other part of the card
        // gets a click handler here.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(order);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // This throws while orders is still null, that is, before setOrders has been called.
        return orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private TextView noView;
        private TextView timeView;
        private View lineView;
        private AutoLinefeedTextView typeView;
        private AutoLinefeedTextView amountView;
        private AutoLinefeedTextView applyNameView;
        private View divider;
        private TextView stateView;
        private ImageView editButton;
        private ImageView dropButton;


        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.ll_title);
            noView = itemView.findViewById(R.id.text_no);
            timeView = itemView.findViewById(R.id.text_time);
            lineView = itemView.findViewById(R.id.view_line);
            typeView = itemView.findViewById(R.id.text_cost_type);
            amountView = itemView.findViewById(R.id.text_cost_amount);
            applyNameView = itemView.findViewById(R.id.text_apply_name);
            divider = itemView.findViewById(R.id.view_line1);
            stateView = itemView.findViewById(R.id.text_state);
            editButton = itemView.findViewById(R.id.img_edit);
            dropButton = itemView.findViewById(R.id.img_drop);

        }
    }

    /**
     * 回调接口 删除、编辑和条目点击
     */
    public interface OnOrderActionListener {
        /**
         * Called from the drop button, which is shown only when getState() is 0.
         */
        void onDrop(TempOrderBean order);

        /**
         * Called from the edit button, which follows the same state-0 visibility rule as drop.
         */
        void onEdit(TempOrderBean order);

        void onItemClick(TempOrderBean order);
    }

    /**
     * Replaces any earlier listener. Passing null turns off all three callbacks.
     */
    public void setActionListener(OnOrderActionListener listener) {
        this.actionListener = listener;
    }

}
