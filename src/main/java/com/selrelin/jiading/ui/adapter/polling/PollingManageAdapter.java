/*
 * Lists inspection notices, each showing an organisation, an add time, a worker count, an
 * inspector name with role, an inspection date and a status label. Row taps are forwarded by index
 * to a PollingManageClickListener. Labels come from string resources through
 * ToolUtils.getStringRes and are joined to their values with a full-width colon. The notice list
 * comes from the constructor and is held by reference.
 */
package com.selrelin.jiading.ui.adapter.polling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.InspectionNoticeListBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class PollingManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InspectionNoticeListBean.InspectionNotice> notices;
    private PollingManageClickListener listener;

    public PollingManageAdapter(Context context, List<InspectionNoticeListBean.InspectionNotice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_polling_manage_item, parent, false);
        return new PollingManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PollingManageViewHolder viewHolder = (PollingManageViewHolder) holder;
        InspectionNoticeListBean.InspectionNotice notice = notices.get(position);
        // The organisation name goes into the tv_tag view.
        viewHolder.orgView.setText(notice.getOrgName());
        viewHolder.dateView.setText(notice.getAddTime());
        // Each line is a resource label, a full-width colon, then the value; for example, the
        // workers_number text, then "：", then a count of 12.
        viewHolder.numView.setText(ToolUtils.getStringRes(context, R.string.workers_number) + "：" + notice.getUserCount());
        viewHolder.memberView.setText(ToolUtils.getStringRes(context, R.string.inspection_personnel) + "：" + notice.getRealName() + "(" + notice.getRoleName() + ")");
        viewHolder.timeView.setText(ToolUtils.getStringRes(context, R.string.inspection_date) + "：" + notice.getInspectionDate());
        // Status 0 maps to submitted, 1 to detailing, and every other value, negatives included,
        // to alr_complete. The trailing + "" leaves the chosen String as it is.
        viewHolder.statusView.setText((notice.getInspectionStatus() == 0 ? ToolUtils.getStringRes(context, R.string.submitted) :
                (notice.getInspectionStatus() == 1 ? ToolUtils.getStringRes(context, R.string.detailing) : ToolUtils.getStringRes(context, R.string.alr_complete))) + "");

        // The listener is called without a null check, so setOnItemClickListener must be called
        // before any row can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (notices != null && notices.size() > 0) {
            return notices.size();
        }

        return  0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class's default type, so all rows share the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    public class PollingManageViewHolder extends RecyclerView.ViewHolder {
        private TextView orgView;
        private TextView dateView;
        private TextView statusView;
        private AppCompatTextView numView;
        private AppCompatTextView memberView;
        private AppCompatTextView timeView;
        public PollingManageViewHolder(View itemView) {
            super(itemView);
            orgView = itemView.findViewById(R.id.tv_tag);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_task_state);
            numView = itemView.findViewById(R.id.tv_num);
            memberView = itemView.findViewById(R.id.tv_member);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    public void setOnItemClickListener(PollingManageClickListener listener) {
        this.listener = listener;
    }

    public interface PollingManageClickListener {
        void onItemSelected(int position);
    }
}
