/*
 * Renders one row per project. Each row shows a total output value summed from the project's
 * engineering entries and a multi-line "category：value" breakdown. It also shows the name with an
 * optional main name and, in mode 0 only, a date line. viewMode is fixed at construction.
 * setYields replaces the list and refreshes every row, and setListener registers a callback for
 * taps. Localized labels use the context field, which onCreateViewHolder overwrites with the
 * parent's context.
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

public class SubAllYieldAdapter extends RecyclerView.Adapter<SubAllYieldAdapter.YieldViewHolder> {
    /**
     * Mode 0 shows the date line when a begin date exists; any other value always hides it.
     */
    private int viewMode = 0;
    private List<SubAllYieldRspBean.ProInfoBean> yields;
    private YieldItemListener listener;
    /**
     * Starts as the constructor's context and is replaced by the parent's context whenever a
     * holder is created.
     */
    private Context context;

    public SubAllYieldAdapter(Context context,int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    /**
     * Stores the list and calls notifyDataSetChanged so every row rebinds.
     */
    public void setYields(List<SubAllYieldRspBean.ProInfoBean> yields) {
        this.yields = yields;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public YieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_sub_group, parent, false);
        context = parent.getContext();
        return new YieldViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Requires setYields to have been called with a non-null list.
        return yields.size();
    }


    @Override
    public void onBindViewHolder(@NonNull YieldViewHolder holder, int position) {
        SubAllYieldRspBean.ProInfoBean proInfoBean = yields.get(position);
        holder.indexView.setText(position + 1 + "");
        // The engineering list is iterated without a null check, so each project must supply one,
        // even if it is empty.
        List<SubAllYieldRspBean.ProInfoBean.EngineeringBean> engineering = proInfoBean.getEngineering();

        StringBuilder deviceTxt = new StringBuilder();
        double total = 0;
        // Each entry adds its value to the total and appends a newline plus one detail line;
        // entries A with 100 and B with 50 give a total of 150 and the two lines for A and B.
        for (SubAllYieldRspBean.ProInfoBean.EngineeringBean bean: engineering) {
            total += bean.getOutputValue();
            deviceTxt.append("\n");
            deviceTxt.append(bean.getCategoryName()).append("：").append(NumberUtils.format(bean.getOutputValue()));
        }
        holder.sumValueView.setText(NumberUtils.format(total));

        if(TextUtils.isEmpty(proInfoBean.getProMainName())){
            holder.partNameView.setText(proInfoBean.getProName());
        } else{
            holder.partNameView.setText(String.format("%s(%s)",proInfoBean.getProName(),proInfoBean.getProMainName()));
        }

        // An empty engineering list leaves the builder empty, so the details view is hidden.
        if (deviceTxt.length() == 0) {
            holder.partDetailsView.setVisibility(View.GONE);
        } else {
            // replaceFirst removes only the leading newline added before the first entry, so the
            // lines stay separated without a blank first line.
            holder.partDetailsView.setText(deviceTxt.toString().replaceFirst("\n", ""));
            holder.partDetailsView.setVisibility(View.VISIBLE);
        }

        // Visibility is set in both branches, because a recycled holder may carry the state of a
        // different row.
        if (viewMode != 0){
            holder.partTimeView.setVisibility(View.GONE);
        }else{
            holder.partTimeView.setVisibility(View.VISIBLE);
            // An empty begin date hides the line again; otherwise it reads
            // "begin<to>today,<cumulative>N<day>", with today computed at bind time.
            if(TextUtils.isEmpty(proInfoBean.getProBeginDate())){
                holder.partTimeView.setVisibility(View.GONE);
            } else{
                holder.partTimeView.setText(
                        String.format("%s"+ToolUtils.getStringRes(context,R.string.to)+"%s,"+ToolUtils.getStringRes(context,R.string.cumulative)+"%d"+ToolUtils.getStringRes(context,R.string.day),
                                proInfoBean.getProBeginDate(), DateUtils.getToday(), proInfoBean.getCumulative()));
            }
        }

        // The tapped row's bean is passed on only when a listener has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(proInfoBean);
                }
            }
        });
    }

    public void setListener(YieldItemListener listener) {
        this.listener = listener;
    }

    public interface YieldItemListener {
        void onItemClick(SubAllYieldRspBean.ProInfoBean resultBean);
    }

    public class YieldViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        TextView sumValueView;
        View lineView;
        TextView partNameView;
        TextView partTimeView;
        TextView partDetailsView;

        public YieldViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            sumValueView = itemView.findViewById(R.id.tv_sum_value);
            lineView = itemView.findViewById(R.id.line);
            partNameView = itemView.findViewById(R.id.tv_part_name);
            partTimeView = itemView.findViewById(R.id.tv_part_time);
            partDetailsView = itemView.findViewById(R.id.tv_part_details);
        }
    }
}
