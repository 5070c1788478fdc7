/*
 * Lists an organisation's output values, one text row per category showing the category name, a
 * full-width colon and the output value formatted by NumberUtils. setOutputValues replaces the
 * list and redraws. Holders are inflated with the parent's context, so the adapter needs no
 * context of its own.
 */
package com.selrelin.jiading.ui.adapter.statistics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.SubAllYieldRspBean;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class OrgYieldAdapter extends RecyclerView.Adapter{


    List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> outputValues;

    public OrgYieldAdapter(){

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((OrgValueHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public void setOutputValues(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> values){
        // Keeps the caller's list itself and rebinds every row.
        this.outputValues = values;
        notifyDataSetChanged();
    }


    @NonNull
    public OrgValueHolder createHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_statistic_top,parent,false);
        return new OrgValueHolder(view);
    }

    public void bindHolder(@NonNull OrgValueHolder holder, int position){

        SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean orgInfo = outputValues.get(position);

        // For a category named "Steel" with value 1200, the text reads "Steel：" followed by
        // whatever NumberUtils.formatNumber returns for 1200.
        holder.label.setText(String.format("%s\uff1a%s",orgInfo.getCategoryName(), NumberUtils.formatNumber(orgInfo.getOutputValue())));


    }



    @Override
    public int getItemCount() {
        // outputValues has no null check, so setOutputValues must run before the RecyclerView asks
        // for the count once the adapter is attached.
        return outputValues.size();
    }


    class OrgValueHolder extends RecyclerView.ViewHolder{

        TextView label;


        public OrgValueHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_str);

        }
    }
}
