/*
 * Lists road work receipts, each showing the project short name, mix specification, planned,
 * received and remaining weight, the number of receivers and the receive time. setReceives
 * replaces the list and addReceives appends a further page to that same list, and both redraw
 * every row. Tapping a row passes its bean to the registered RoadWorkReceiveClickListener.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadWorkReceiveBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.text.DecimalFormat;
import java.util.List;

public class RoadWorkReceiveAdapter extends RecyclerView.Adapter<RoadWorkReceiveAdapter.RoadWorkReceiveViewHolder> {

    private Context context;

    private List<RoadWorkReceiveBean> receives;

    private RoadWorkReceiveClickListener listener;

    public RoadWorkReceiveAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. addReceives later appends into it, so it must be a
     * modifiable list.
     */
    public void setReceives(List<RoadWorkReceiveBean> receives) {
        this.receives = receives;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RoadWorkReceiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_road_work_list_receive, parent, false);
        return new RoadWorkReceiveViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return receives.size();
    }

    /**
     * Appends into the current list in place, so setReceives must have been called first; the
     * whole list is then redrawn.
     */
    public void addReceives(List<RoadWorkReceiveBean> receives) {
        this.receives.addAll(receives);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RoadWorkReceiveViewHolder holder, int position) {
        RoadWorkReceiveBean bean = receives.get(position);
        // A fresh formatter per bind prints up to three decimals without trailing zeros, for
        // example 20.0 as "20" and 7.25 as "7.25".
        DecimalFormat decimalFormat = new DecimalFormat("#.###");

        holder.roadNameText.setText(bean.getEngineeringShortName());
        // The specification line is hidden when the model is empty and made visible again
        // otherwise, because a recycled row may have hidden it.
        if(TextUtils.isEmpty(bean.getModel())) {
            holder.specText.setVisibility(View.GONE);
        }else{
            holder.specText.setVisibility(View.VISIBLE);
            holder.specText.setText(String.format(ToolUtils.getStringRes(context, R.string.mix_specification) + "：%s", bean.getModel()));
        }
        holder.planText.setText(String.format(ToolUtils.getStringRes(context, R.string.plan_weight) + "(%s)：%s", bean.getUnit(), decimalFormat.format(bean.getPlanConcrete())));
        holder.actualText.setText(String.format(ToolUtils.getStringRes(context, R.string.read_weight) + "(%s)：%s", bean.getUnit(), decimalFormat.format(bean.getUseConcrete())));
        // Remaining weight never shows below zero: a plan of 10 with 12 used gives -2, which is
        // clamped to 0 and printed "0".
        double remaining = bean.getPlanConcrete() - bean.getUseConcrete();
        if(remaining < 0) {
            remaining = 0;
        }
        holder.remainText.setText(String.format(ToolUtils.getStringRes(context, R.string.remaining_weight) + "(%s)：%s", bean.getUnit(), decimalFormat.format(remaining)));
        // The %d pattern needs an integer-typed count, which is printed after the label and a
        // full-width colon.
        holder.carCountText.setText(String.format(ToolUtils.getStringRes(context, R.string.number_eclaimers) + "：%d", bean.getReceivingNum()));
        holder.receiveTimeText.setText(String.format(ToolUtils.getStringRes(context, R.string.receive_time) + "：%s", bean.getAcceptTime()));

        // The whole row is the tap target, and the bean is captured at bind time.
        holder.itemView.setOnClickListener(v -> onItemClick(bean, v));
    }

    private void onItemClick(RoadWorkReceiveBean bean, View v){
        if(listener != null){
            listener.click(bean);
        }
    }

    public void setOnItemClickListenr(RoadWorkReceiveClickListener clickListenr){
        this.listener = clickListenr;
    }

    /**
     * Finds each row view once per inflated layout so binding does not search the tree again.
     */
    class RoadWorkReceiveViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView indexText, roadNameText, specText, planText, actualText, remainText, carCountText, receiveTimeText;
        public RoadWorkReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            indexText = itemView.findViewById(R.id.tv_index);
            roadNameText = itemView.findViewById(R.id.tv_road_name);
            specText = itemView.findViewById(R.id.tv_task_guige);
            planText = itemView.findViewById(R.id.tv_task_jihua);
            actualText = itemView.findViewById(R.id.tv_task_shiji);
            remainText = itemView.findViewById(R.id.tv_task_shengyu);
            carCountText = itemView.findViewById(R.id.tv_car_count);
            receiveTimeText = itemView.findViewById(R.id.tv_receive_time);
        }
    }

    public interface RoadWorkReceiveClickListener{
        void click(RoadWorkReceiveBean receiveBean);
    }

}
