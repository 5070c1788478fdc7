/*
 * Renders plan rows with area name, task name, year and month, planner, planned output value and
 * submission time. Edit and delete actions and a whole-row tap are each forwarded with the row's
 * bean to one optional PlanListListener. Rows live in an adapter-owned list: setItems replaces its
 * contents and addItems appends to it, and both refresh the view. Labels are built from string
 * resources fetched through ToolUtils.getStringRes with the context given to the constructor, so
 * that context must stay valid while rows are bound.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.PlanListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanViewHolder> {

    /**
     * Created once and only cleared or extended afterwards. The adapter therefore keeps its own
     * copy of the rows, and later changes to a list passed in do not show here.
     */
    private List<PlanListBean.RowsBean> items = new ArrayList<>();
    private Context context;
    private PlanListListener listener;
    public PlanListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows: clearing first and then copying means the old rows are gone even if the
     * new list is empty.
     */
    public void setItems(List<PlanListBean.RowsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already held. Example: 10 rows plus addItems of 5 gives 15, with the
     * first 10 left in place.
     */
    public void addItems(List<PlanListBean.RowsBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right_meun, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        PlanListBean.RowsBean item = items.get(position);
        holder.areaNameText.setText(item.getWorkAreaName());
        holder.monthNameText.setText(item.getTaskName());
        // Year and month are joined with a slash and no padding is added here, so month 3 shows as
        // 3.
        holder.startTimeText.setText(item.getYear() + "/" + item.getMonth());
        // The localized label and a full-width colon are joined to the %s pattern, so the planner
        // name fills the placeholder.
        holder.addNameText.setText(String.format(ToolUtils.getStringRes(context,R.string.planner)+"：%s", item.getPlanMaker()));
        // An empty or null output value shows as 0 followed by the unit label, so the line never
        // shows a blank amount.
        if (TextUtils.isEmpty(item.getPlanTotalOutputValue())) {
            holder.amountText.setText(ToolUtils.getStringRes(context,R.string.planned_output_value) + "：0" + ToolUtils.getStringRes(context,R.string.element));
        } else {
            // The label, colon and unit are concatenated into the format pattern, and the raw
            // output string is put between them unchanged.
            holder.amountText.setText(String.format(ToolUtils.getStringRes(context,R.string.planned_output_value)+"：%s"+ToolUtils.getStringRes(context,R.string.element), item.getPlanTotalOutputValue()));
        }
        holder.timeText.setText(String.format(ToolUtils.getStringRes(context,R.string.submission_time)+" %s", item.getMakeTime()));
        //子计划数量为0时候显示删除按钮
        if (item.getSubEngineeringNum() == 0) {
            // A row can be rebound to another plan, so both branches set visibility explicitly.
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
        }
        // Each handler captures the bean bound to this row, not its position, so the listener
        // always gets the plan object that was displayed.
        holder.editText.setOnClickListener((view) -> {
            onEditClicked(item, view);
        });

        holder.deleteText.setOnClickListener((view) -> {
            onDeleteClicked(item, view);
        });
        holder.itemView.setOnClickListener((view) -> {
            onItemClicked(item, view);
        });
    }

    /**
     * All three click routes send the bean to the listener only when one is set; without one, taps
     * do nothing.
     */
    private void onEditClicked(PlanListBean.RowsBean item, View view) {
        if (listener != null) {
            listener.onEdit(item);
        }
    }

    private void onDeleteClicked(PlanListBean.RowsBean item, View view) {
        if (listener != null) {
            listener.onDelete(item);
        }
    }

    private void onItemClicked(PlanListBean.RowsBean item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 3;
    }

    public void setListener(PlanListListener listener) {
        this.listener = listener;
    }

    /**
     * Finds every view in the row layout once, so binding reuses the references. areaLayout and
     * detailLayout are looked up but not written during binding.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {
        private TextView deleteText;
        private TextView editText;
        private LinearLayout areaLayout;
        private TextView areaNameText;
        private TextView startTimeText;
        private LinearLayout detailLayout;
        private TextView monthNameText;
        private AutoLinefeedTextView addNameText;
        private TextView amountText;
        private TextView timeText;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteText = itemView.findViewById(R.id.tv_right_delete);
            editText = itemView.findViewById(R.id.tv_right_edit);
            areaLayout = itemView.findViewById(R.id.ll_area);
            areaNameText = itemView.findViewById(R.id.tv_area_name);
            startTimeText = itemView.findViewById(R.id.tv_start_time);
            detailLayout = itemView.findViewById(R.id.ll_detail);
            monthNameText = itemView.findViewById(R.id.tv_area_month_name);
            addNameText = itemView.findViewById(R.id.tv_add_name);
            amountText = itemView.findViewById(R.id.tv_amont);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Callback set for the host screen. Each method receives the tapped row's bean, and delete is
     * reachable only on rows whose delete view is visible.
     */
    public interface PlanListListener {
        void onItemClick(PlanListBean.RowsBean item);

        void onDelete(PlanListBean.RowsBean item);

        void onEdit(PlanListBean.RowsBean item);
    }
}
