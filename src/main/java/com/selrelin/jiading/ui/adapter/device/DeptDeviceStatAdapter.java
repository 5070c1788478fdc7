/*
 * Shows one row per department with its name and device count, and hands the tapped row's bean to
 * a registered listener. The caller supplies the list through setStatistics and the listener
 * through setOnItemClickListener. onCreateViewHolder keeps the parent's context, and
 * onBindViewHolder uses it to look up the unit string that follows the count.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.DeptDeviceStaBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;


public class DeptDeviceStatAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<DeptDeviceStaBean> statistics;
    private OnDeptStatClickListener listener;


    public DeptDeviceStatAdapter() {
    }

    /**
     * Keeps the reference as given and does not notify the adapter, so the caller must call a
     * notify method after replacing the list. getItemCount reads the list with no null check, so
     * it must be set before the list is shown.
     */
    public void setStatistics(List<DeptDeviceStaBean> statistics) {
        this.statistics = statistics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic_dept_count,parent,false);
        // Kept for onBindViewHolder, which only runs after a holder has been created.
        context=parent.getContext();
        return new DeptStatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeptStatViewHolder statViewHolder=(DeptStatViewHolder)holder;
        DeptDeviceStaBean statistic=statistics.get(position);
        // A department "A" with count 3 gives "A (3", then the platform string, then ")".
        statViewHolder.nameView.setText(statistic.getDeptName()+" ("+statistic.getMechanicalCount()+ToolUtils.getStringRes(context, R.string.platform)+")");

        statViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if(listener!=null){
                    listener.clickItem(statistic);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    class DeptStatViewHolder  extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;

        public DeptStatViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView= itemView.findViewById(R.id.img_device);
            nameView=itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(final OnDeptStatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen showing the list. It receives the bean bound to the tapped row.
     */
    public interface OnDeptStatClickListener{

        public void clickItem(DeptDeviceStaBean statistic);

    }

}
