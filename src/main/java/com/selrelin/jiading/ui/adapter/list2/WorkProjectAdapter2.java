/*
 * Lists a user's project experience, with one row per UserProjectExperienceBean showing a time
 * span, the project name, and labelled company and post lines. onCreateViewHolder and
 * onBindViewHolder delegate to inflateHolder and bindProject, and the data comes from setProjects.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.UserInfoExtend;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * 工作经历 RecyclerView 的Adapter类
 */
public class WorkProjectAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Must be set through setProjects before the list counts its items, since getItemCount reads
     * its size directly.
     */
    private List<UserInfoExtend.UserProjectExperienceBean> projects;

    public WorkProjectAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; nothing here redraws the list.
     */
    public void setProjects(List<UserInfoExtend.UserProjectExperienceBean> projects) {
        this.projects = projects;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindProject((WorkProjectHolder) holder, position);
    }

    /**
     * viewType is not read; every row uses the same layout.
     */
    @NonNull
    public WorkProjectAdapter2.WorkProjectHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_detail_work_project, parent, false);
        return new WorkProjectHolder(view);
    }

    public void bindProject(@NonNull WorkProjectHolder holder, int position) {
        UserInfoExtend.UserProjectExperienceBean item = projects.get(position);
        // The span is written only when both begin and end times are non-empty. It reads begin,
        // then the localized "to" string, then end; if either time is missing the view is cleared.
        if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            holder.timeText.setText(String.format("%s" + ToolUtils.getStringRes(context, R.string.to) + "%S", item.getBeginTime(), item.getEndTime()));
        } else {
            holder.timeText.setText("");
        }
        // Each field below is written only when non-empty; an empty value clears the view's
        // existing text.
        if (!TextUtils.isEmpty(item.getProjectName())) {
            // The project name is shown in the view held as companyName.
            holder.companyName.setText(item.getProjectName());
        } else {
            holder.companyName.setText("");
        }
        if (!TextUtils.isEmpty(item.getOrgName())) {
            // Company label, full-width colon, then the org name, all written into roleText.
            holder.roleText.setText(String.format(ToolUtils.getStringRes(context, R.string.company) + "：%s", item.getOrgName()));
        } else {
            holder.roleText.setText("");
        }
        if (!TextUtils.isEmpty(item.getPositionName())) {
            // Post label, full-width colon, then the position name, all written into projectText.
            holder.projectText.setText(String.format(ToolUtils.getStringRes(context, R.string.post) + "：%s", item.getPositionName()));
        } else {
            holder.projectText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Row views. Their field names differ from what bindProject writes into them, so check
     * bindProject before renaming any of them.
     */
    class WorkProjectHolder extends RecyclerView.ViewHolder {
        TextView timeText, companyName, roleText, projectText;

        public WorkProjectHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_project_time);
            companyName = itemView.findViewById(R.id.tv_company_name);
            roleText = itemView.findViewById(R.id.tv_work_role);
            projectText = itemView.findViewById(R.id.tv_work_project);
        }

    }
}
