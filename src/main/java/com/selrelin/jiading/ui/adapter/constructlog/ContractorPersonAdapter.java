/*
 * Lists departments as collapsible headers, each holding a nested list of that department's people
 * and machines built by a ContractorGroupAdapter. A department is drawn expanded when its bean is
 * checked, so the checked flag doubles as the open state. A header tap only asks the listener for
 * the opposite state. Each selection inside a nested list is passed upward with the department
 * position put in front, through one of four listener methods. The owner is expected to update the
 * beans and call setContractorList to redraw.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ContractorPersonMatchListBean;
import com.selrelin.jiading.widget.view.ItemTextCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部门分组显示人员和机械
 */

public class ContractorPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ContractorPersonMatchListBean> contractorList;
    private Context context;
    private OnItemClickListener itemClickListener;


    public ContractorPersonAdapter(Context context) {
        this.context = context;
        // An empty list lets getItemCount return 0 before setContractorList is called.
        contractorList = new ArrayList<>();
    }


    /**
     * Takes the caller's list by reference and redraws every department row.
     */
    public void setContractorList(List<ContractorPersonMatchListBean> contractorList) {
        this.contractorList = contractorList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_show_construct_person, viewGroup, false);
        return new ContractorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContractorViewHolder) {
            ContractorViewHolder holder = (ContractorViewHolder) viewHolder;

            ContractorPersonMatchListBean contractorBean = contractorList.get(position);
            holder.deptNameView.setLeftText(contractorBean.getDeptName());

            // A new inner adapter and layout manager are made on each bind, so a recycled row
            // never keeps the previous department's children or listener.
            holder.contentAdapter = new ContractorGroupAdapter(context);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(holder.contentAdapter);

            List<ContractorPersonMatchListBean.PersonBean> peopleList = contractorBean.getPeopleList();
            List<ContractorPersonMatchListBean.PersonBean> peopleList1 = contractorBean.getPeopleList();

            // Stamps the department name onto each person, and the next loop does the same for
            // each machine, so child rows and their selection handling carry their department.
            // Both lists must be non-null because they are iterated directly.
            for (ContractorPersonMatchListBean.PersonBean personBean : peopleList1) {
                personBean.setDeptName(contractorBean.getDeptName());
            }

            List<ContractorPersonMatchListBean.DeviceBean> mechanicalList = contractorBean.getMechanicalList();
            List<ContractorPersonMatchListBean.DeviceBean> mechanicalList1 = contractorBean.getMechanicalList();

            for (ContractorPersonMatchListBean.DeviceBean deviceBean : mechanicalList1) {
                deviceBean.setDeptName(contractorBean.getDeptName());
            }

            // People and machines go to the inner adapter as two separate lists.
            holder.contentAdapter.setData(peopleList, mechanicalList);

            holder.headerLayout.setTag(holder);
            // position is the adapter position at bind time. It matches the list again only after
            // rows are rebound, which notifyDataSetChanged in setContractorList triggers.
            holder.headerLayout.setOnClickListener(v -> onHeaderClick(position, contractorBean, v));

            // Maps inner callbacks by kind: a person row goes to onChildSelected, a machine row to
            // onChildDeselected, the person section to onGroupSelected and the machine section to
            // onGroupDeselected. Each call puts the outer department position first and passes
            // isChecked through unchanged.
            holder.contentAdapter.setOnItemClickListener(new ContractorGroupAdapter.OnGroupClickListener() {
                @Override
                public void onChildPersonChecked(int gPostion, int cPositon, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onChildSelected(position, gPostion, cPositon, isChecked);
                    }

                }

                @Override
                public void onChildDeviceChecked(int gPostion, int cPositon, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onChildDeselected(position, gPostion, cPositon, isChecked);
                    }
                }

                @Override
                public void onPersonSectionChecked(int gPostion, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onGroupSelected(position, gPostion, isChecked);
                    }
                }

                @Override
                public void onDeviceSectionChecked(int gPostion, boolean isChecked) {
                    if (itemClickListener != null) {
                        itemClickListener.onGroupDeselected(position, gPostion, isChecked);
                    }
                }
            });

            // Checked means expanded: the children are shown with a downward arrow. Otherwise the
            // children are taken out of layout with GONE and a rightward arrow is shown.
            if (contractorBean.isChecked()) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(R.mipmap.arrow_down_full);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
                holder.arrowView.setImageResource(R.mipmap.arrow_right_full);
            }
        }
    }

    /**
     * Sends the inverse of the current flag, so a collapsed department (false) reports true. The
     * bean itself is not changed here.
     */
    private void onHeaderClick(int position, ContractorPersonMatchListBean contractorBean, View v) {
        if (itemClickListener != null) {
            itemClickListener.onHeaderSelected(position, !contractorBean.isChecked());
        }
    }


    @Override
    public int getItemCount() {
        return contractorList.size();
    }

    public class ContractorViewHolder extends RecyclerView.ViewHolder {
        public ItemTextCircleView deptNameView;
        private ContractorGroupAdapter contentAdapter;
        private TextView titleView;
        private RecyclerView recyclerView;
        private ImageView arrowView;
        private LinearLayout headerLayout;

        public ContractorViewHolder(@NonNull View itemView) {
            super(itemView);
            deptNameView = itemView.findViewById(R.id.item_dept_name);
            arrowView = itemView.findViewById(R.id.iv1);
            headerLayout = itemView.findViewById(R.id.ll_dept);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * headerPostion indexes this adapter's department list. gPostion and cPositon are passed on
     * exactly as the inner ContractorGroupAdapter reported them.
     */
    public interface OnItemClickListener {

        //选中父菜单
        void onHeaderSelected(int headerPostion, boolean isChecked);

        // 选中子菜单
        void onChildSelected(int headerPostion, int gPostion, int cPositon, boolean isChecked);

        void onChildDeselected(int headerPostion, int gPostion, int cPositon, boolean isChecked);

        void onGroupSelected(int headerPostion, int gPostion, boolean isChecked);

        void onGroupDeselected(int headerPostion, int gPostion, boolean isChecked);

    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
