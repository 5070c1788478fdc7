/*
 * Lists a device's project experience, one row per entry showing its period, organisation name and
 * project name. The RecyclerView callbacks forward to createHolder and bindProject, and the
 * localised labels are read through the constructor's context. setProjects stores the list without
 * notifying, and getItemCount reads its size, so the list must be set before the adapter is
 * attached.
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
import com.selrelin.jiading.model.statistic.DeviceThridBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class WorkProjectAdapter extends RecyclerView.Adapter {
    private List<DeviceThridBean.DeviceProjectExperienceBean> projects;
    private Context context;

    public WorkProjectAdapter(Context context) {
        this.context = context;
    }

    public void setProjects(List<DeviceThridBean.DeviceProjectExperienceBean> projects) {
        this.projects = projects;
    }

    @NonNull
    public WorkProjectHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_detail_work_project, parent, false);
        return new WorkProjectHolder(view);
    }

    public void bindProject(@NonNull WorkProjectHolder holder, int position) {
        DeviceThridBean.DeviceProjectExperienceBean project = projects.get(position);
        // A null entry returns before any getter below is called on it.
        if (project == null) {
            return;
        }
        // The period is shown only when both the begin and end times are non-empty; if either is
        // missing, the whole line is cleared. Begin "B" and end "E" give "B", then the localised
        // "to" text, then "E", with no spaces added.
        if (!TextUtils.isEmpty(project.getBeginTime()) && !TextUtils.isEmpty(project.getEndTime())) {
            holder.timeText.setText(String.format("%s" + ToolUtils.getStringRes(context, R.string.to) + "%S", project.getBeginTime(), project.getEndTime()));
        } else {
            holder.timeText.setText("");
        }
        if (!TextUtils.isEmpty(project.getOrgName())) {
            // The organisation name is shown bare, without a label.
            holder.companyText.setText(project.getOrgName());
        } else {
            holder.companyText.setText("");
        }
        if (!TextUtils.isEmpty(project.getProName())) {
            // The localised project label, a full-width colon, then the project name. Label "P"
            // with name "Bridge" gives "P：Bridge".
            holder.projectText.setText(String.format(ToolUtils.getStringRes(context, R.string.project) + "：%s", project.getProName()));
        } else {
            holder.projectText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindProject((WorkProjectHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    class WorkProjectHolder extends RecyclerView.ViewHolder {
        TextView timeText, companyText, projectText;

        public WorkProjectHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_project_time);
            companyText = itemView.findViewById(R.id.tv_company_name);
            projectText = itemView.findViewById(R.id.tv_work_project);
        }
    }
}
