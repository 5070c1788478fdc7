package com.selrelin.jiading.ui.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.workareamanage.PersonRangeListBean;

import java.util.List;

/**
 * Sub-projects in a range, one row each showing the engineering short name. A tap reports the row
 * position (the item argument is always null).
 */
public class PersonRangeAdapter extends RecyclerView.Adapter<PersonRangeAdapter.RangeViewHolder> {

    private final List<PersonRangeListBean.WorkRows> rows;
    private final Context context;
    private OnItemClickListener listener;

    public PersonRangeAdapter(List<PersonRangeListBean.WorkRows> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RangeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_work_area_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RangeViewHolder holder, int position) {
        holder.titleText.setText(rows.get(position).getEngineeringShortName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(null, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    static class RangeViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        RangeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_task_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AreaStaticBean.AreasBean item, int position);
    }
}
