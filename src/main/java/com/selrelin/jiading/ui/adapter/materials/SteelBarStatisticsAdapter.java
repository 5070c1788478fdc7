/*
 * Shows steel bar statistics in a RecyclerView with one of five row layouts picked by a type
 * string: "1" purchases, "2" storage, "3" outbound, "4" inventory, and anything else allocation.
 * The layout is chosen when a holder is created, from whatever type holds at that moment, because
 * onCreateViewHolder reads the type field rather than its viewType argument. onBindViewHolder then
 * fills fields according to the holder's class. setBeans supplies SteelBarStatisticsBean rows and
 * redraws, and clicks report the position and the current type.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.SteelBarStatisticsBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class SteelBarStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SteelBarStatisticsBean> beans;
    private ItemClickListener listener;
    /**
     * Read in onCreateViewHolder to pick the layout and in click handlers to report it; null
     * selects the allocation layout.
     */
    private String type;

    /**
     * Only stores the value without notifying, so rows already created keep their layout; setBeans
     * triggers the redraw.
     */
    public void setType(String type) {

        this.type = type;
    }

    public SteelBarStatisticsAdapter(Context context) {

        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // "1".equals(type) tolerates a null type, which falls through every test to the last
        // branch.
        if ("1".equals(type)) {
            View v =
                    LayoutInflater.from(context).inflate(R.layout.item_purchase_list, viewGroup, false);
            return new PurchaseHolder(v);
        } else if ("2".equals(type)) {
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_material_storage, viewGroup, false);
            return new StorageHolder(v);
        } else if ("3".equals(type)) {
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_steel_material_out, viewGroup, false);
            return new OutHolder(v);
        } else if ("4".equals(type)) {
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_steel_material_inventory, viewGroup, false);
            return new InventoryHolder(v);
        } else {
            // Any type other than "1" to "4", including null, uses the allocation layout that
            // MaterialStatisticsAdapter also inflates.
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_steel_material_location, viewGroup, false);
            return new LocationHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every layout reads the same bean class, each through a different subset of its getters.
        // beans is only indexed when getItemCount reported rows, and that count is zero for null.
        SteelBarStatisticsBean bean = beans.get(position);
        // The branch is chosen by holder class, not by type, so a holder keeps drawing in the
        // layout it was created with even if type has changed since.
        if (holder instanceof PurchaseHolder) {

            PurchaseHolder purchaseHolder = (PurchaseHolder) holder;
            purchaseHolder.taskName.setText(bean.getProcurementCn());
            purchaseHolder.number.setText(bean.getApplyTime());
            purchaseHolder.purchaseName.setText(bean.getProcurementName());
            // Labelled lines are a string resource, a full-width colon, then the bean value; a
            // department name A gives the construction team label, the colon, then A.
            purchaseHolder.subTeam.setText(
                    ToolUtils.getStringRes(context, R.string.construction_team) + "：" + bean.getDeptName());
            purchaseHolder.applyPerson.setText(
                    ToolUtils.getStringRes(context, R.string.apply_person) + "：" + bean.getApplyName());
            purchaseHolder.date.setText(
                    ToolUtils.getStringRes(context, R.string.need_user_date) + "：" + bean.getNeedDate());
        } else if (holder instanceof StorageHolder) {

            StorageHolder storageHolder = (StorageHolder) holder;
            storageHolder.taskName.setText(bean.getProcurementName());
            storageHolder.number.setText(bean.getApplyTime());
            storageHolder.storageNum.setText(
                    ToolUtils.getStringRes(context, R.string.construction_team) + "：" + bean.getDeptName());
            storageHolder.storagePerson.setText(
                    ToolUtils.getStringRes(context, R.string.person_charge) + "：" + bean.getApplyName());
        } else if (holder instanceof OutHolder) {

            OutHolder outHolder = (OutHolder) holder;
            // Outbound rows use the department name as title and have only one labelled line.
            outHolder.taskName.setText(bean.getDeptName());
            outHolder.number.setText(bean.getApplyTime());
            outHolder.storageNum.setText(
                    ToolUtils.getStringRes(context, R.string.person_charge) + "：" + bean.getApplyName());
        } else if (holder instanceof InventoryHolder) {

            InventoryHolder inventoryHolder = (InventoryHolder) holder;
            // Inventory rows use the department as title, with the sponsor line taken from
            // getApplyName.
            inventoryHolder.taskName.setText(bean.getDeptName());
            inventoryHolder.number.setText(bean.getApplyTime());
            inventoryHolder.storageNum.setText(
                    ToolUtils.getStringRes(context, R.string.sponsor) + "：" + bean.getApplyName());
            inventoryHolder.storagePerson.setText(
                    ToolUtils.getStringRes(context, R.string.complete_time) + "：" + bean.getApplyTime());
        } else {

            LocationHolder locationHolder = (LocationHolder) holder;
            // Allocation rows have a fixed title from resources; the date comes from getAddTime
            // and the two lines name the outgoing and receiving teams.
            locationHolder.taskName.setText(ToolUtils.getStringRes(context, R.string.material_allocation));
            locationHolder.number.setText(bean.getAddTime());
            locationHolder.storageNum.setText(
                    ToolUtils.getStringRes(context, R.string.transfer_construction_team)
                            + "："
                            + bean.getCallOutDeptName());
            locationHolder.storagePerson.setText(
                    ToolUtils.getStringRes(context, R.string.transfer_in_construction_team)
                            + "："
                            + bean.getCallInDeptName());
        }

        // A new listener is set on every bind so the captured position matches the row's current
        // data; type is read at click time.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null) {

                            listener.onItemClick(position, type);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {

        // Null and an empty list both give zero.
        if (beans == null || beans.size() == 0) {

            return 0;
        } else {

            return beans.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class value, which is 0 for every row, so all holders share one view
        // type whatever their class.
        return super.getItemViewType(position);
    }

    /**
     * Replaces the list reference and redraws every row; any holder created during this redraw
     * takes its layout from the current type.
     */
    public void setBeans(List<SteelBarStatisticsBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Holds the six views of item_purchase_list, looked up once when the holder is created.
     */
    public class PurchaseHolder extends RecyclerView.ViewHolder {
        private TextView taskName;
        private TextView number;
        private TextView purchaseName;
        private TextView subTeam;
        private TextView applyPerson;
        private TextView date;

        public PurchaseHolder(@NonNull View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.tv_task_name);
            number = itemView.findViewById(R.id.tv_number);
            purchaseName = itemView.findViewById(R.id.tv_purchase_name);
            subTeam = itemView.findViewById(R.id.tv_sub_team);
            applyPerson = itemView.findViewById(R.id.tv_apply_person);
            date = itemView.findViewById(R.id.tv_date);
        }
    }

    public class StorageHolder extends RecyclerView.ViewHolder {

        public TextView taskName;
        public TextView number;
        public TextView storageNum;
        public TextView storagePerson;

        public StorageHolder(@NonNull View itemView) {
            super(itemView);

            taskName = itemView.findViewById(R.id.tv_task_name);
            number = itemView.findViewById(R.id.tv_number);
            storageNum = itemView.findViewById(R.id.tv_storage_num);
            storagePerson = itemView.findViewById(R.id.tv_storage_person);
        }
    }

    /**
     * The outbound layout is only searched for three views, so this holder has no storagePerson
     * field.
     */
    public class OutHolder extends RecyclerView.ViewHolder {

        public TextView taskName;
        public TextView number;
        public TextView storageNum;

        public OutHolder(@NonNull View itemView) {
            super(itemView);

            taskName = itemView.findViewById(R.id.tv_task_name);
            number = itemView.findViewById(R.id.tv_number);
            storageNum = itemView.findViewById(R.id.tv_storage_num);
        }
    }

    public class InventoryHolder extends RecyclerView.ViewHolder {

        public TextView taskName;
        public TextView number;
        public TextView storageNum;
        public TextView storagePerson;

        public InventoryHolder(@NonNull View itemView) {
            super(itemView);

            taskName = itemView.findViewById(R.id.tv_task_name);
            number = itemView.findViewById(R.id.tv_number);
            storageNum = itemView.findViewById(R.id.tv_storage_num);
            storagePerson = itemView.findViewById(R.id.tv_storage_person);
        }
    }

    /**
     * Uses the same ids as StorageHolder and InventoryHolder but is built from the allocation
     * layout.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {

        public TextView taskName;
        public TextView number;
        public TextView storageNum;
        public TextView storagePerson;

        public LocationHolder(@NonNull View itemView) {
            super(itemView);

            taskName = itemView.findViewById(R.id.tv_task_name);
            number = itemView.findViewById(R.id.tv_number);
            storageNum = itemView.findViewById(R.id.tv_storage_num);
            storagePerson = itemView.findViewById(R.id.tv_storage_person);
        }
    }

    /**
     * Null silences clicks.
     */
    public void setOnItemClickListener(ItemClickListener listener) {

        this.listener = listener;
    }

    public interface ItemClickListener {

        public void onItemClick(int index, String type);
    }
}
