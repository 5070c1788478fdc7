/*
 * Shows a user's work history as rows, with a date range, an organisation name, a labelled
 * position and a labelled project line. A caller builds the adapter with a Context and hands over
 * the list through setWorkExperiences. The RecyclerView overrides pass the work to createItemView
 * and bindItemView, which reads the entry at the bound position and fills the cached views of the
 * holder.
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

public class UserWorkExperienceAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be set before getItemCount runs, because that method reads its size directly.
     */
    private List<UserInfoExtend.UserWorkExperienceBean> workExperiences;

    public UserWorkExperienceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Assigns the list without notifying the RecyclerView, so a list replaced after attachment
     * needs a separate refresh.
     */
    public void setWorkExperiences(List<UserInfoExtend.UserWorkExperienceBean> workExperiences) {
        this.workExperiences = workExperiences;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemView(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        WorkExperienceViewHolder holder = (WorkExperienceViewHolder) viewHolder;
        bindItemView(holder,i);
    }

    @Override
    public int getItemCount() {
        return workExperiences.size();
    }

    @NonNull
    public WorkExperienceViewHolder createItemView(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params, and left unattached for RecyclerView
        // to add.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_detail_work_exper,viewGroup,false);
        return new WorkExperienceViewHolder(view);
    }

    public void bindItemView(@NonNull WorkExperienceViewHolder holder, int position) {
        UserInfoExtend.UserWorkExperienceBean data = workExperiences.get(position);
        // Each field is written when its data is non-empty and cleared otherwise, so a recycled
        // row keeps no text from another entry.
        if(!TextUtils.isEmpty(data.getBeginTime()) && !TextUtils.isEmpty(data.getEndTime())) {
            // The time line is shown only when both ends exist. Begin B and end E are joined
            // around the "to" string, so a missing end clears the whole line instead of showing
            // half a range.
            holder.timeView.setText(String.format("%s"+ ToolUtils.getStringRes(context, R.string.to)+"%S", data.getBeginTime(), data.getEndTime()));
        } else {
            holder.timeView.setText("");
        }
        if(!TextUtils.isEmpty(data.getWorkOrgName())) {
            holder.companyNameView.setText(data.getWorkOrgName());
        } else {
            holder.companyNameView.setText("");
        }
        if(!TextUtils.isEmpty(data.getWorkPosition())) {
            // The post label, a full-width colon and the position text are joined, for example
            // "P：engineer" for label P.
            holder.roleView.setText(String.format(ToolUtils.getStringRes(context, R.string.post)+"：%s", data.getWorkPosition()));
        } else {
            holder.roleView.setText("");
        }
        if(!TextUtils.isEmpty(data.getWorkPosition())) {
            holder.projectView.setText(String.format(ToolUtils.getStringRes(context, R.string.project)+"：%s", data.getWorkOrgName()));
        } else {
            holder.projectView.setText("");
        }
    }

    /**
     * Looks up the four text views once per inflated row so that binds only set text.
     */
    class WorkExperienceViewHolder extends RecyclerView.ViewHolder {

        TextView timeView; //开始时间 和 结束时间
        TextView companyNameView;//公司名称
        TextView roleView;//岗位名称
        TextView projectView; //项目名称

        public WorkExperienceViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_project_time);
            companyNameView = itemView.findViewById(R.id.tv_company_name);
            roleView = itemView.findViewById(R.id.tv_work_role);
            projectView = itemView.findViewById(R.id.tv_work_project);
        }
    }
}
