/*
 * Lists projects with their output value per category, a total, and optionally a date range with a
 * cumulative day count. bindHolder builds a four-line text of steel bar, concrete, mixture and
 * other values, each formatted by NumberUtils, and shows the sum of the four raw values as the
 * total. The mode fixed at construction decides whether the date line can appear: only mode 0
 * shows it, and only when the project has a begin date. The context for string resources comes
 * from the parent in createHolder, and row taps pass the bound data object to the
 * OnItemClickListener.
 */
package com.selrelin.jiading.ui.adapter.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.SubAllYieldRspBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;

import java.util.List;

public class ProjectYieldAdapter extends RecyclerView.Adapter {

    /**
     * The no-argument constructor leaves this at 0, so its rows can show the date line.
     */
    private int mode =0;
    private List<SubAllYieldRspBean.ProInfoBean> yieldList ;
    private OnItemClickListener listener;
    private Context context;
    public ProjectYieldAdapter(){

    }

    public ProjectYieldAdapter(int mode){
        this.mode = mode;
    }

    public void setYieldList(List<SubAllYieldRspBean.ProInfoBean> list){

        this.yieldList = list;
        notifyDataSetChanged();

    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProjectYieldHolder)holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @NonNull
    public ProjectYieldHolder createHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_sub_martter_group,parent,false);
        // Captured here because neither constructor takes a context. bindHolder needs it for
        // string lookups, and RecyclerView creates a holder before binding it.
        context = parent.getContext();
        return new ProjectYieldHolder(view);
    }

    @Override
    public int getItemCount() {
        // yieldList has no null check, so setYieldList must run before the adapter is attached.
        return yieldList.size();
    }

    public void bindHolder(@NonNull ProjectYieldHolder holder, int position){


        SubAllYieldRspBean.ProInfoBean item = yieldList.get(position);

        holder.indexText.setText(""+(position+1));



        item.getEngineering();
        
        // Each line reads "label：value". The lines are joined with "\n" and the last has none, so
        // the text ends with the other-category value.
        StringBuilder categoryString = new StringBuilder();
        
        categoryString.append(ToolUtils.getStringRes(context,R.string.steel_bar)+"\uff1a");
        categoryString.append(NumberUtils.formatNumber(item.getRebarOutputValue())).append("\n");

        categoryString.append(ToolUtils.getStringRes(context,R.string.concrete)+"\uff1a");
        categoryString.append(NumberUtils.formatNumber(item.getConcreteOutputValue())).append("\n");
        
        categoryString.append(ToolUtils.getStringRes(context,R.string.mixture)+"\uff1a");
        categoryString.append(NumberUtils.formatNumber(item.getMixtureOutputValue())).append("\n");
        
        categoryString.append(ToolUtils.getStringRes(context,R.string.other)+"\uff1a");
        categoryString.append(NumberUtils.formatNumber(item.getOtherOutputValue()));

        // The total is summed from the raw values before formatting, so rounding in formatNumber
        // affects only the display. For example, values 1.5, 2.0, 0.0 and 0.5 give a total of 4.0.
        double sumValue = item.getRebarOutputValue() +  item.getConcreteOutputValue() + item.getMixtureOutputValue() +item.getOtherOutputValue();
        
        
        holder.sumText.setText(NumberUtils.formatNumber(sumValue));

        // Without a main name only the project name shows. Otherwise it shows "name(main)".
        if(TextUtils.isEmpty(item.getProMainName())){
            holder.partNameText.setText(item.getProName());
        }else {
            holder.partNameText.setText(String.format("%s(%s)", item.getProName(), item.getProMainName()));
        }
        
        if(categoryString.length() == 0){
            holder.partDetailsText.setVisibility(View.GONE);
            
        }else {
            
            holder.partDetailsText.setText(categoryString.toString());
            holder.partDetailsText.setVisibility(View.VISIBLE);
            
        }

        
        // Any non-zero mode hides the date line. In mode 0 it shows only when the begin date is
        // non-empty, and every branch sets visibility, so a recycled holder does not keep the
        // previous row's state.
        if(mode!=0){
            holder.partTimeText.setVisibility(View.GONE);
        }else {
            
            holder.partTimeText.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(item.getProBeginDate())){
                holder.partTimeText.setVisibility(View.GONE);
            }else {

                holder.partTimeText.setVisibility(View.VISIBLE);
                // Reads as: begin date, the localized "to", today's date from DateUtils, a
                // full-width comma, the localized "cumulative", the day count, then the localized
                // "day". %d needs getCumulative to return an integer type, or String.format
                // throws.
                holder.partTimeText.setText(String.format("%s"+ToolUtils.getStringRes(context,R.string.to)+"%s\uff0c"+ToolUtils.getStringRes(context,R.string.cumulative)+"%d"+ToolUtils.getStringRes(context,R.string.day),
                        item.getProBeginDate(),
                        DateUtils.getToday(),
                        item.getCumulative())
                );

            }
            
        }
        
        
        
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the item captured at bind time, so the callback gets the object this
                    // row shows.
                    listener.onItemClick(item);
                }
            }
        });
        



    }

    public class ProjectYieldHolder extends RecyclerView.ViewHolder {
        TextView indexText;
        TextView sumText;
        TextView partNameText;
        TextView partTimeText;
        TextView partDetailsText;
        View divider;

        /**
         * Looks up the row's views by id once per inflated row, so bindHolder does not search the
         * view tree.
         */
        public ProjectYieldHolder(@NonNull View itemView) {
            super(itemView);

            indexText = itemView.findViewById(R.id.tv_index);

            sumText = itemView.findViewById(R.id.tv_sum_value);

            divider = itemView.findViewById(R.id.line);
            partNameText = itemView.findViewById(R.id.tv_part_name);
            partTimeText = itemView.findViewById(R.id.tv_part_time);
            partDetailsText = itemView.findViewById(R.id.tv_part_details);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(SubAllYieldRspBean.ProInfoBean item);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
