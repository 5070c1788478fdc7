/*
 * Lists project departments as collapsible headers, each with a nested ProjectPersonAdapter2 list
 * of that department's people. A department's checked flag decides whether its people are shown. A
 * header tap reports the opposite of that flag to the listener without changing it. A person
 * selection in a nested list is forwarded with the department position added in front. The owner
 * updates the beans and calls setPersonList to redraw.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ProjectPersonBean;
import com.selrelin.jiading.widget.view.ItemTextCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部门分组显示项目人员
 */

public class ProjectPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ProjectPersonBean> personList;
    private Context context;
    private ProjectPersonAdapter.OnItemClickListener itemClickListener;


    public ProjectPersonAdapter(Context context) {
        this.context = context;
        // An empty list lets getItemCount return 0 before setPersonList is called.
        personList = new ArrayList<>();
    }


    /**
     * Takes the caller's list by reference and redraws every department row.
     */
    public void setPersonList(List<ProjectPersonBean> personList) {
        this.personList = personList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_worker_device, viewGroup, false);
        return new ProjectPersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProjectPersonViewHolder) {
            ProjectPersonViewHolder holder = (ProjectPersonViewHolder) viewHolder;

            ProjectPersonBean personBean = personList.get(position);
            holder.deptNameView.setLeftText(personBean.getDeptName());
            // A fresh layout manager and inner adapter are set on each bind, so a recycled row
            // doesn't keep another department's people or listener.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));

            List<ProjectPersonBean.PersonList> accounts = personBean.getList();
            // Copies the department name onto each person; the list must be non-null since it is
            // iterated directly.
            for (ProjectPersonBean.PersonList account : accounts) {
                account.setDeptName(personBean.getDeptName());
            }

            holder.personAdapter = new ProjectPersonAdapter2(context, accounts);
            holder.recyclerView.setAdapter(holder.personAdapter);

            holder.headerLayout.setTag(holder);
            holder.headerLayout.setOnClickListener(v -> onHeaderClick(position, personBean, v));

            holder.personAdapter.setOnItemClickListener(new ProjectPersonAdapter2.OnPersonCheckListener() {
                @Override
                public void onPersonChecked(int position1, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onChildSelected(position, position1, isChecked);
                    }
                }
            });

            // Checked means expanded: people are shown with a down arrow. Otherwise they are
            // hidden with GONE and a right arrow is shown.
            if (personBean.isChecked()) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(R.mipmap.arrow_down_full);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.arrowView.setImageResource(R.mipmap.arrow_right_full);
            }
        }
    }

    /**
     * Reports !isChecked, so an expanded department (true) asks for false. The bean is left as it
     * is.
     */
    private void onHeaderClick(int position, ProjectPersonBean personBean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onHeaderSelected(position, !personBean.isChecked());
        }
    }


    @Override
    public int getItemCount() {
        return personList.size();
    }

    public class ProjectPersonViewHolder extends RecyclerView.ViewHolder {
        public ItemTextCircleView deptNameView;
        public ProjectPersonAdapter2 personAdapter;
        public RecyclerView recyclerView;
        private ImageView arrowView;
        private LinearLayout headerLayout;

        public ProjectPersonViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_sign);
            deptNameView = itemView.findViewById(R.id.item_dept_name);
            arrowView = itemView.findViewById(R.id.iv1);
            headerLayout = itemView.findViewById(R.id.ll_dept);
        }
    }

    public interface OnItemClickListener {

        //选中父菜单
        void onHeaderSelected(int headerPostion, boolean isChecked);

        // 选中子菜单
        void onChildSelected(int headerPostion, int childPosition, boolean isChecked);

    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
