/*
 * Shows a totals head row followed by contract rows, where each contract row is a LeftSlideView
 * that can be slid open to reveal a delete button. Position 0 is always the head and uses
 * totalInfo, while positions from 1 up read contracts.get(position), so the list's first element
 * is never shown as a row. For example, a list of three contracts shows the head plus contracts 1
 * and 2. The adapter registers itself with every slide view and tracks the one open slide so that
 * opening another row closes it. Item and delete taps go to an optional ContractActionListener.
 */
package com.selrelin.jiading.ui.adapter.subcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.Contract;
import com.selrelin.jiading.model.subcontract.TotalContractInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the slide callbacks so that each row's LeftSlideView reports to this adapter.
 */
public class SubcontractContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LeftSlideView.OnSlideStateListener {
    private Context context;
    private List<Contract> contracts;
    /**
     * Backs the head row; the constructor sets zero totals and setTotalInfo replaces them.
     */
    private TotalContractInfo totalInfo;

    /**
     * Holds the row whose slide is open, or null; onSlideOpened sets it and closeOpenedSlide
     * clears it.
     */
    private LeftSlideView openedSlide = null;

    public SubcontractContractAdapter(Context context, List<Contract> contracts) {
        this.context = context;
        // null becomes an empty list, and getItemCount then returns 0, so not even the head row
        // shows.
        if (contracts == null) {
            this.contracts = new ArrayList<>();
        } else {
            this.contracts = contracts;
        }
        this.totalInfo = new TotalContractInfo();
        // Zero defaults let the head row bind before any totals arrive.
        this.totalInfo.setAmounts(0.00);
        this.totalInfo.setTotal(0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        {
            // viewType comes from getItemViewType: 0 for the head, 1 for contracts.
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_subcontract_list_head, parent, false);
                return new ContractHeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_subcontract_list_item, parent, false);
                return new ContractViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ContractHeadViewHolder viewHolder = (ContractHeadViewHolder) holder;
            // Appending "" turns the count into text; passing an int to setText would be read as a
            // string resource id.
            viewHolder.tvContractorNum.setText(totalInfo.getTotal() + "");
            viewHolder.tvMoney.setText(totalInfo.getTotalMoney());
        } else {
            ContractViewHolder viewHolder = (ContractViewHolder) holder;
            // Makes the content part as wide as the screen, so the rest of the slide row lies past
            // the visible width until the row is slid.
            viewHolder.layoutContent.getLayoutParams().width = ToolUtils.getScreenWidth(context);
            // position is at least 1 here, so index 0 of contracts is skipped and the last index
            // is size minus 1.
            final Contract bean = contracts.get(position);
            viewHolder.tvDeptName.setText(bean.getOrgName());
            viewHolder.tvContractorNumber.setText(bean.getContCode());
            viewHolder.tvContractorMoney.setText(bean.getMoney());
            viewHolder.tvContractorDate.setText(bean.getContDate());
            // The row number is the adapter position, so the first contract row shows "1".
            viewHolder.tvNumber.setText(Integer.toString(position));

            viewHolder.btnMore.setOnClickListener(v -> { // 获取单条数据点击事件
                notifyItemClick(position, v);
            });
            // The position is stored on the button and read back on click, instead of being
            // captured by the lambda.
            viewHolder.btnDelete.setTag(position);
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // This local shadows the outer position and comes from the tag set at the
                        // last bind.
                        int position = (int) v.getTag();
                        listener.onDeleteClick(position);
                        // closeOpenedSlide dereferences openedSlide, so this assumes the row's
                        // slide was opened, and so recorded, before delete was tapped.
                        closeOpenedSlide();
                    }
                }
            });

        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the slot that the head row takes at position 0.
        return contracts.size();
    }

    /**
     * Does not notify the adapter, so the head row changes only when position 0 is rebound; a null
     * value would fail at that bind.
     */
    public void setTotalInfo(TotalContractInfo totalInfo) {
        this.totalInfo = totalInfo;
    }

    /**
     * Row holder for a contract; its root view must be a LeftSlideView because of the cast below.
     */
    public class ContractViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView logo;
        public AppCompatTextView tvDeptName;
        public AppCompatTextView lbContractorNumber;
        public AppCompatTextView tvContractorNumber;
        public AppCompatTextView lbContractorMoney;
        public AppCompatTextView tvContractorMoney;
        public AppCompatTextView tvContractorMoneyUnit;
        public AppCompatTextView lbContractorDate;
        public AppCompatTextView tvContractorDate;
        public AppCompatImageView btnMore;
        public AppCompatTextView tvNumber;

        public AppCompatTextView btnDelete;

        public ConstraintLayout layoutContent;

        public ContractViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
            tvDeptName = itemView.findViewById(R.id.tv_dept_name);
            lbContractorNumber = itemView.findViewById(R.id.lb_contractor_number);
            tvContractorNumber = itemView.findViewById(R.id.tv_contractor_number);
            lbContractorMoney = itemView.findViewById(R.id.lb_contractor_money);
            tvContractorMoney = itemView.findViewById(R.id.tv_contractor_money);
            tvContractorMoneyUnit = itemView.findViewById(R.id.tv_contractor_money_unit);
            lbContractorDate = itemView.findViewById(R.id.lb_contractor_date);
            tvContractorDate = itemView.findViewById(R.id.tv_contractor_date);
            btnMore = itemView.findViewById(R.id.btn_more);
            tvNumber = itemView.findViewById(R.id.tv_number);
            btnDelete = itemView.findViewById(R.id.tv_del);

            layoutContent = itemView.findViewById(R.id.layout_content);

            // Registers the adapter as the slide listener once per holder, so recycled rows keep
            // reporting.
            LeftSlideView view = (LeftSlideView) itemView;
            view.setSlidingButtonListener(SubcontractContractAdapter.this);
        }
    }

    /**
     * Holder for the position 0 totals row.
     */
    public class ContractHeadViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView lbMoneyTip;
        private AppCompatTextView tvMoney;
        private AppCompatTextView lbContractorNum;
        private AppCompatTextView tvContractorNum;
        private AppCompatTextView lbContractorNumUnit;
        private ConstraintLayout layoutHead;

        public ContractHeadViewHolder(@NonNull View itemView) {
            super(itemView);

            lbMoneyTip = itemView.findViewById(R.id.lb_money_tip);
            tvMoney = itemView.findViewById(R.id.tv_money);
            lbContractorNum = itemView.findViewById(R.id.lb_contractor_num);
            tvContractorNum = itemView.findViewById(R.id.tv_contractor_num);
            lbContractorNumUnit = itemView.findViewById(R.id.lb_contractor_num_unit);
            layoutHead = itemView.findViewById(R.id.layout_head);
        }
    }

    /**
     * Records the newly opened row so it can be closed later.
     */
    @Override
    public void onSlideOpened(View view) {
        this.openedSlide = (LeftSlideView) view;
    }

    /**
     * Closes the previously open row when a different one starts opening; for example, with row 2
     * open, sliding row 5 closes row 2.
     */
    @Override
    public void onOtherSlideOpened(LeftSlideView currentSlide) {
        if (hasOpenedSlide() && openedSlide != currentSlide) {
            closeOpenedSlide();
        }
    }

    /**
     * True exactly when openedSlide is non-null; the result is a boxed Boolean.
     */
    public Boolean hasOpenedSlide() {
        return (openedSlide == null) ? false : true;
    }

    /**
     * Requires openedSlide to be non-null; call it only after hasOpenedSlide returns true or after
     * a slide has been opened.
     */
    public void closeOpenedSlide() {
        openedSlide.closeMenu();
        openedSlide = null;
    }

    private ContractActionListener listener;

    /**
     * Positions are adapter positions, where the first contract row is 1.
     */
    public interface ContractActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    /**
     * Despite its name, this sets the listener for both item and delete events.
     */
    public void setOnItemClickListener(ContractActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only position 0 gets type 0 (head); every other position is type 1 (contract row).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
