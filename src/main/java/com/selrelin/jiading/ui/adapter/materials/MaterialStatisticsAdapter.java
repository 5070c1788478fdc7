/*
 * Shows material statistics in a RecyclerView in one of two modes chosen by a type string. When
 * type is "13" and allotBeans is set, rows are allocation records from allotBeans in the location
 * layout; otherwise rows are pie-chart entries from pieBeans in the statistic layout. setPieBeans
 * and setAllotBeans each store their list together with the type and redraw everything.
 * getItemCount, getItemViewType and onBindViewHolder all read that shared state. Only pie rows
 * report clicks.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.AllotBean;
import com.selrelin.jiading.model.materials.QueryStatisticMaterialPieBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class MaterialStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows and for looking up label strings.
     */
    private Context context;
    private List<QueryStatisticMaterialPieBean> pieBeans;
    private List<AllotBean> allotBeans;
    private ItemClickListener listener;
    /**
     * Shared by both setters, so the last call decides the mode and the label prefix for pie rows.
     */
    private String type;

    public MaterialStatisticsAdapter(Context context) {

        this.context = context;
    }

    /**
     * Calling this with type "13" still shows allocation rows if allotBeans was set earlier,
     * because the mode check looks at allotBeans, not pieBeans.
     */
    public void setPieBeans(List<QueryStatisticMaterialPieBean> pieBeans, String type) {
        this.pieBeans = pieBeans;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setAllotBeans(List<AllotBean> allotBeans, String type) {
        this.allotBeans = allotBeans;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, which uses the same "13" rule as getItemCount, so
        // after a type change holders of the other class are not reused.
        if (viewType != 1) {

            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_steel_material_statisic, viewGroup, false);
            return new PieHolder(v);
        } else {
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_steel_material_location, viewGroup, false);
            return new AllotHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, which getItemViewType chose, so allotBeans is only
        // indexed in allocation mode.
        if (holder instanceof AllotHolder) {
            AllotBean bean = allotBeans.get(position);
            AllotHolder allotHolder = (AllotHolder) holder;
            // Each allocation line is a string resource label, a full-width colon, then a field
            // from the bean.
            allotHolder.taskName.setText(
                    ToolUtils.getStringRes(context, R.string.allocation_quantity) + "：" + bean.getAddTime());
            allotHolder.storageNum.setText(
                    ToolUtils.getStringRes(context, R.string.transfer_construction_team)
                            + "："
                            + bean.getCallOutDeptName());
            allotHolder.storagePerson.setText(
                    ToolUtils.getStringRes(context, R.string.transfer_in_construction_team)
                            + "："
                            + bean.getCallInDeptName());
        } else {
            QueryStatisticMaterialPieBean bean = pieBeans.get(position);
            PieHolder pieHolder = (PieHolder) holder;
            pieHolder.taskName.setText(bean.getMaterialName());
            String str = "";
            // Builds the prefix for the quantity line from type. Null, empty, "1" or any unlisted
            // type leave it empty, while "2" and "4" share the inventory total label. For "10",
            // "11" and "12" the title also switches from the material name to getName.
            if (TextUtils.isEmpty(type) || !"1".equals(type)) {
                if (!TextUtils.isEmpty(type) && "2".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.total_inventory_quantity) + "：";
                } else if (!TextUtils.isEmpty(type) && "3".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.total_stock_out_quantity) + "：";
                } else if (!TextUtils.isEmpty(type) && "4".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.total_inventory_quantity) + "：";
                } else if (!TextUtils.isEmpty(type) && "5".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.total_quantity_allocated) + "：";
                } else if (!TextUtils.isEmpty(type) && "10".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.warehouse_number) + "：";
                    pieHolder.taskName.setText(bean.getName());
                } else if (!TextUtils.isEmpty(type) && "11".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.delivery_quantity) + "：";
                    pieHolder.taskName.setText(bean.getName());
                } else if (!TextUtils.isEmpty(type) && "12".equals(type)) {
                    str = ToolUtils.getStringRes(context, R.string.inventory_quantity) + "：";
                    pieHolder.taskName.setText(bean.getName());
                }
            }
            // Example: with type "3" the text is the stock-out total label, the colon, then
            // quantity and unit with nothing between them; with type "1" it is just quantity and
            // unit.
            pieHolder.number.setText(
                    str + bean.getProcurementQuantity() + bean.getUnit());
        }

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Allocation rows never report clicks. type is read when the click
                        // happens, so the current type is reported, while position is the one from
                        // bind.
                        if (listener != null && holder instanceof PieHolder) {

                            listener.onItemClick(position, type);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Allocation mode needs both type "13" and a non-null allotBeans; if either fails the
        // count falls back to pieBeans, zero when that is null.
        if (!TextUtils.isEmpty(type) && "13".equals(type) && allotBeans != null) {

            return allotBeans.size();
        }

        if (pieBeans == null) return 0;
        return pieBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the literal first, a null type simply gives 0 rather than throwing.
        return ("13".equals(type) && allotBeans != null) ? 1 : 0;
    }

    class PieHolder extends RecyclerView.ViewHolder {

        TextView taskName;
        TextView number;

        public PieHolder(@NonNull View itemView) {
            super(itemView);

            taskName = itemView.findViewById(R.id.tv_task_name);
            number = itemView.findViewById(R.id.tv_number);
        }
    }

    class AllotHolder extends RecyclerView.ViewHolder {

        TextView taskName;
        TextView storageNum;
        TextView storagePerson;

        public AllotHolder(@NonNull View itemView) {
            super(itemView);

            taskName = itemView.findViewById(R.id.tv_task_name);
            storageNum = itemView.findViewById(R.id.tv_storage_num);
            storagePerson = itemView.findViewById(R.id.tv_storage_person);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {

        this.listener = listener;
    }

    public interface ItemClickListener {

        public void onItemClick(int index, String type);
    }
}
