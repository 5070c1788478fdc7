/*
 * Shows ClassEducationContractorListBean entries as cards with a title, total headcount,
 * attendance as attended/total, address and time. Data comes in through setData, which keeps the
 * list reference and redraws every row. Tapping a card opens AllocationActivity. It passes a
 * UnDoBean built from the row's processOdd value, template type 2 and a request code taken from
 * the statistics URL action, plus a type extra of 12.
 */
package com.selrelin.jiading.ui.adapter.classedu;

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
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationContractorListBean;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class ClassEducationContractorAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Null until setData is called. getItemCount treats that as an empty list.
     */
    private List<ClassEducationContractorListBean> contractors;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ContractorHolder) viewHolder, i);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void setData(List<ClassEducationContractorListBean> contractors){
        this.contractors = contractors;
        // Redraws every row, because no finer-grained change notification is used.
        this.notifyDataSetChanged();
    }

    public ClassEducationContractorAdapter(Activity context) {
        this.activity = context;
    }

    @NonNull
    public ClassEducationContractorAdapter.ContractorHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates into parent without attaching, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.class_education_contractor_detail_item, parent, false);
        return new ClassEducationContractorAdapter.ContractorHolder(itemView);
    }

    public void bindHolder(@NonNull ContractorHolder holder, int position) {
        ClassEducationContractorListBean bean = contractors.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.allCountItem.setValue(bean.getAllPersonCount()+ ToolUtils.getStringRes(activity, R.string.person));
        // Attendance reads as attended/total plus the person unit. For example, 8 attended of 10
        // gives "8/10" followed by that unit.
        holder.attendItem.setValue(bean.getAttendCount()+"/"+bean.getAllPersonCount()+ToolUtils.getStringRes(activity, R.string.person));
        holder.addressItem.setValue(bean.getEducationAddress());
        holder.timeItem.setValue(bean.getTime());

        // bean is captured for this row, so each card opens its own entry and the position is not
        // needed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(activity, AllocationActivity.class);
                UnDoBean unDoBean = new UnDoBean();
                unDoBean.setTaskName(ToolUtils.getStringRes(activity, R.string.class_education));
                unDoBean.setProcessOdd(bean.getProcessOdd());
                // The UnDoBean goes under the extra key "bean" and the number 12 under "type".
                // These keys and values must stay in step with what AllocationActivity reads.
                unDoBean.setTemplateType(2);
                // Turns the action value into a String by appending an empty string.
                unDoBean.setRequestCode(URLManager.Class_Education_Statistics.action + "");
                intent.putExtra("bean", unDoBean);
                intent.putExtra("type", 12);

                activity.startActivity(intent);
            }
        });
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // An empty list needs no special case, since size() already returns 0. A null list before
        // setData also yields 0.
        if(contractors != null){
            return contractors.size();
        }
        return 0;
    }

    /**
     * Holds the title TextView and four ItemView rows, each looked up once by id.
     */
    public class ContractorHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ItemView allCountItem,attendItem,addressItem,timeItem;

        ContractorHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_day_time);

            allCountItem = itemView.findViewById(R.id.item1);
            attendItem = itemView.findViewById(R.id.item2);
            addressItem = itemView.findViewById(R.id.item3);
            timeItem = itemView.findViewById(R.id.item4);
        }
    }
}
