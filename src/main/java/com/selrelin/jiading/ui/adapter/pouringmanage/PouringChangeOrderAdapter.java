/*
 * Shows one change order as a header row followed by the apply orders matched to it. Adapter
 * position 0 is the header, built from the change order given at construction plus a count of the
 * list. Every later position p shows mList entry p - 1. Tapping a row's change button reports that
 * list index, not the adapter position, to the listener. updateData swaps the list and rebinds
 * everything, header count included.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringApplyOrder;
import com.selrelin.jiading.model.management.PouringChangeOrder;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class PouringChangeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PouringApplyOrder.ApplyOrderList> mList;
    /**
     * Holds the header data and must be non-null, since the header bind reads it without a check.
     */
    private PouringChangeOrder.ChangeOrderList changeOrderList;
    private OnChangeOrderListener listener;

    /**
     * Replacing the list also changes the header's count and the total row count, so the full
     * notifyDataSetChanged refresh is used.
     */
    public void updateData(List<PouringApplyOrder.ApplyOrderList> voucherList) {
        this.mList = voucherList;
        notifyDataSetChanged();
    }

    public interface OnChangeOrderListener {
        void onChangeOrder(int position);
    }

    public PouringChangeOrderAdapter(Context context, List<PouringApplyOrder.ApplyOrderList> mList, PouringChangeOrder.ChangeOrderList changeOrderList) {
        this.context = context;
        this.mList = mList;
        this.changeOrderList = changeOrderList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is only returned for position 0, so exactly one header holder is inflated; all
        // other types get the apply-order row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_change_order_position_head, parent, false);
            return new ChangeOrderHeadViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_change_order_position, parent, false);
        return new ApplyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChangeOrderHeadViewHolder) {
            ChangeOrderHeadViewHolder changeOrderHeadViewHolder = (ChangeOrderHeadViewHolder) holder;
            // The header fills its three items from the change order's id, carLoad and
            // concreteDesignMark, in that order.
            changeOrderHeadViewHolder.engineeringNameView.setValue(changeOrderList.getId());
            changeOrderHeadViewHolder.headPileNumberView.setValue(changeOrderList.getCarLoad());
            changeOrderHeadViewHolder.processNameView.setValue(changeOrderList.getConcreteDesignMark());
            // The count is the list size followed by a literal suffix; for example, three matched
            // orders give the matched_part text followed by "3个".
            changeOrderHeadViewHolder.appNumView.setText(ToolUtils.getStringRes(context, R.string.matched_part) + mList.size() + "个");
        } else {
            ApplyOrderViewHolder applyOrderViewHolder = (ApplyOrderViewHolder) holder;
            // Shifts by one to skip the header, so adapter position 3 reads mList index 2.
            PouringApplyOrder.ApplyOrderList bean = mList.get(position - 1);
            applyOrderViewHolder.taskNameView.setText(bean.getEngineeringShortName());
            applyOrderViewHolder.pileNumberView.setValue(bean.getConcreteDesignMark());
            applyOrderViewHolder.concreteMarkView.setValue(bean.getRemainingConcrete());
            applyOrderViewHolder.distanceView.setText(ToolUtils.getStringRes(context, R.string.distance_site) + bean.getDistance());
            // Body rows always have a position of at least 1, so the number shown is the 1-based
            // adapter position; for example, mList index 0 is numbered "1".
            if (position - 1 >= 0) {
                applyOrderViewHolder.numberView.setText(position + "");
            }
            applyOrderViewHolder.concreteMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setOnItemClick must be
                    // called before any change button is tapped; the value passed is the mList
                    // index.
                    listener.onChangeOrder(position - 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header, so an empty list still shows a header with a count of 0.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 1; every other position falls back to the default type 0.
        if (position == 0)
            return 1;
        return super.getItemViewType(position);
    }

    //变更单头部
    public class ChangeOrderHeadViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView appNumView;
        private ItemView engineeringNameView;
        private ItemView headPileNumberView;
        private ItemView processNameView;

        public ChangeOrderHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            appNumView = itemView.findViewById(R.id.app_num);
            engineeringNameView = itemView.findViewById(R.id.item_engineering_name);
            headPileNumberView = itemView.findViewById(R.id.item_pile_number);
            processNameView = itemView.findViewById(R.id.item_process_name);
        }
    }

    //变更单位    需要变更的严格生产单
    public class ApplyOrderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView numberView;    //序列号
        private AppCompatTextView taskNameView;    //任务名称  工程简称
        private AppCompatTextView concreteMenuView;    //变更按钮
        private ItemView pileNumberView;    //桩号信息
        private ItemView concreteMarkView;    //混凝土标号
        private AppCompatTextView distanceView;    //距离

        public ApplyOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            concreteMenuView = itemView.findViewById(R.id.tv_concrete_munu);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
            pileNumberView = itemView.findViewById(R.id.item_pile_number);
            concreteMarkView = itemView.findViewById(R.id.item_concrete_mark);
            distanceView = itemView.findViewById(R.id.tv_order_distance);
        }
    }

    public void setOnItemClick(OnChangeOrderListener listener) {
        this.listener = listener;
    }
}
