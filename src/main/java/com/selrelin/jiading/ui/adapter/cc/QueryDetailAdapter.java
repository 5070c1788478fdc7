/*
 * Shows inspection records, each with one shared day text plus its check address and check time.
 * Tapping a row opens AllocationActivity with an UnDoBean built from that record's processOdd and
 * taskOdd. updateDetails swaps in the list and the day text together and redraws. Until it is
 * first called the list is null and the adapter reports zero rows.
 */
package com.selrelin.jiading.ui.adapter.cc;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.safemanage.QueryTabToTabCodeDetailListBean;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class QueryDetailAdapter extends RecyclerView.Adapter<QueryDetailAdapter.QueryDetailViewHolder> {
    private List<QueryTabToTabCodeDetailListBean> details;
    private Activity activity;
    /**
     * Holds the day text from updateDetails, not a status; it is drawn the same on every row.
     */
    private String statusText = "";

    public QueryDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the list reference without copying it, then redraws all rows.
     */
    public void updateDetails(List<QueryTabToTabCodeDetailListBean> details, String day) {
        this.details = details;
        this.statusText = day;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QueryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.query_table_to_tabcode_detail_item, parent, false);
        return new QueryDetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull QueryDetailViewHolder holder, int position) {
        QueryTabToTabCodeDetailListBean bean = details.get(position);
        holder.dayTimeText.setText(statusText);
        holder.addressItem.setValue(bean.getCheckAddress());
        holder.timeItem.setValue(bean.getCheckTime());
        // The lambda captures this row's bean, so a tap opens the record bound at that time.
        holder.itemView.setOnClickListener(v->openDetail(bean,v));
    }

    /**
     * Fills the UnDoBean with fixed template type 2, fixed template and step codes, a request code
     * from the URLManager action, and this record's processOdd and taskOdd. It is passed as extra
     * "bean" alongside extra "type" 1.
     */
    private void openDetail(QueryTabToTabCodeDetailListBean bean, View v) {
        Intent intent=new Intent(activity, AllocationActivity.class);
        UnDoBean unDoBean=new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(activity, R.string.safety_inspection));
        unDoBean.setProcessOdd(bean.getProcessOdd());
        unDoBean.setTemplateType(2);
        // Appending an empty string turns the action value into a String whatever its declared
        // type.
        unDoBean.setRequestCode(URLManager.Statistics_Query_One_Man_One_Table_template.action +
                "");
        unDoBean.setTemplateCode("OPBS0101");
        unDoBean.setStepCode("OPBS003");
        unDoBean.setTaskOdd(bean.getTaskOdd());
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        if (details != null) {
            return details.size();
        } else {
            return 0;
        }
    }

    public class QueryDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView dayTimeText;
        private ItemView addressItem, timeItem;

        QueryDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            dayTimeText = itemView.findViewById(R.id.tv_day_time);
            addressItem = itemView.findViewById(R.id.item1);
            timeItem = itemView.findViewById(R.id.item2);
        }
    }
}
