/*
 * Lists departments in a RecyclerView. When statType is "month", each row is filled with the
 * department name, the total headcount and punch counts. The list and the type arrive together
 * through setData, which redraws every row; until then depts is null. Row clicks report the
 * position and the department, read from the list at click time, to an optional listener.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.ListDeptInfo;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class DeptMonthAdapter extends RecyclerView.Adapter<DeptMonthAdapter.DeptMonthHolder> {
    private Context context;
    /**
     * Null until setData is called. getItemCount calls size on it, so setData must run before the
     * adapter is asked for its count.
     */
    private List<ListDeptInfo> depts;
    private String statType;
    private OnItemClickListener itemClickListener;

    /**
     * Sets the list and the type together, then rebinds every row through notifyDataSetChanged.
     */
    public void setData(List<ListDeptInfo> depts, String statType) {
        this.depts = depts;
        this.statType = statType;
        notifyDataSetChanged();
    }

    public DeptMonthAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DeptMonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_project_contrator_item, parent, false);
        return new DeptMonthHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeptMonthHolder holder, final int position) {
        // Captures the position at bind time; the department is read from depts only when the row
        // is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position,depts.get(position));
                }

            }
        });
        // Only "month" fills the texts. With any other type the row texts are cleared.
        if (!TextUtils.isEmpty(statType) && "month".equals(statType)) {
            ListDeptInfo dept = depts.get(position);
            holder.nameView.setText(dept.getName());
            // For a department with 30 people in total, this reads "(" + total label + "30" +
            // person unit + ")".
            holder.totalView.setText("(" + ToolUtils.getStringRes(context, R.string.total) + dept.getAllPersonCount() + ToolUtils.getStringRes(context, R.string.person) + ")");
            // After the labels come the should-punch count, then "/", then the not-punched count
            // and the person unit.
            holder.punchView.setText(ToolUtils.getStringRes(context,R.string.attendance) + "/" + ToolUtils.getStringRes(context,R.string.attendance) + dept
                    .getShouldToPunch() + "/" + dept.getNoPunchPersonCount() + ToolUtils.getStringRes(context,R.string.person));
            // The two extra fields are hidden in month mode.
            holder.extraView1.setVisibility(View.GONE);
            holder.extraView2.setVisibility(View.GONE);
        } else {
            // Clearing every field keeps a recycled row from showing the previous department's
            // texts.
            holder.nameView.setText("");
            holder.totalView.setText("");
            holder.punchView.setText("");
            holder.extraView1.setText("");
            holder.extraView2.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return depts.size();
    }

    /**
     * The fields map to the layout's numbered text views in order: name to tv_1, total to tv_2,
     * punch to tv_3, and the two extras to tv_4 and tv_5.
     */
    public class DeptMonthHolder extends RecyclerView.ViewHolder {
        private TextView nameView, totalView, punchView, extraView1, extraView2;

        public DeptMonthHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_1);
            totalView = itemView.findViewById(R.id.tv_2);
            punchView = itemView.findViewById(R.id.tv_3);
            extraView1 = itemView.findViewById(R.id.tv_4);
            extraView2 = itemView.findViewById(R.id.tv_5);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position,ListDeptInfo data);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
