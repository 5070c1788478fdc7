/*
 * Lists department beans as checkboxes, showing all of them or only the first three depending on
 * showAll. The list is held by reference, and check state comes from each bean's isChecked. A
 * click only reports the row position to OnItemClickListener and leaves the bean to the caller.
 * uncheckAll clears every bean's flag, including beans hidden by the three-row cap.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseDeptBean;

import java.util.List;

public class DeptCheckAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<DiscloseDeptBean> deptList;
    private boolean showAll;
    private DeptCheckAdapter.OnItemClickListener listener;

    public DeptCheckAdapter(Activity activity, List<DiscloseDeptBean> deptList, boolean showAll) {
        this.activity = activity;
        this.deptList = deptList;
        this.showAll = showAll;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeptViewHolder(parent, viewType);
    }

    @NonNull
    public DeptViewHolder createDeptViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_process_check_filter_item, parent, false);
        return new DeptViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((DeptViewHolder) holder, position);
    }

    /**
     * The box is set from the bean on every bind. Whatever the CheckBox toggled itself to on a
     * click is overwritten by the bean's value at the next rebind, unless the listener updates the
     * bean.
     */
    public void bindItem(@NonNull DeptCheckAdapter.DeptViewHolder holder, int position) {
        DiscloseDeptBean deptBean = deptList.get(position);
        holder.checkBox.setText(deptBean.getNickName());
        if (deptList.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(view -> DeptCheckAdapter.this.onItemClicked(position, view));
    }

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // When showAll is false the count is capped at three: five departments give three rows,
        // and two give two. The list must be non-null in either mode because size is called on it.
        if (showAll) {
            return deptList.size();
        } else {
            if (deptList.size() <= 3) {
                return deptList.size();
            } else {
                return 3;
            }
        }
    }

    /**
     * Replaces the list reference and the mode together, then rebinds every row.
     */
    public void setData(List<DiscloseDeptBean> deptList, boolean showAll) {
        this.deptList = deptList;
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public void uncheckAll(){
        if(deptList!=null){
            for (int i = 0; i < deptList.size(); i++) {
                deptList.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public class DeptViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        public DeptViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
