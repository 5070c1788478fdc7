/*
 * Shows the materials of a mix detail as cards. Each card has the material name as its title, plus
 * its code, its category, the part of the name before the first hyphen, and its design quantity in
 * kilograms. Each card also carries delete and edit icons. Their visibility depends on the mode
 * fixed at construction and on the showActions flag set through updateData. Taps on the card, the
 * delete icon and the edit icon each go to one optional listener with the material and its
 * position.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.ComMixDetailBean;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 原材料搅拌机列表
 */
public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ComMixDetailBean.MaterialList> materials;
    private OnMaterialActionListener listener;
    private String mode;
    /**
     * Stays false until updateData sets it, so with a non-empty mode the action icons start
     * hidden.
     */
    private boolean showActions;

    public interface OnMaterialActionListener {
        void onItemClick(ComMixDetailBean.MaterialList material, int position);

        void onDeleteClick(ComMixDetailBean.MaterialList material, int position);

        void onEditClick(ComMixDetailBean.MaterialList material, int position);
    }

    public MaterialListAdapter(Context context, List<ComMixDetailBean.MaterialList> materials, String mode) {
        this.materials = materials;
        this.mode = mode;
        this.context = context;
    }

    /**
     * Replaces the list and the action flag together, then rebinds every row so the icon
     * visibility rule is applied again.
     */
    public void updateData(List<ComMixDetailBean.MaterialList> materials, boolean showActions) {
        this.materials = materials;
        this.showActions = showActions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_max_item, parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialListAdapter.MaterialViewHolder voucherHolder = (MaterialListAdapter.MaterialViewHolder) holder;
        ComMixDetailBean.MaterialList material = materials.get(position);
        voucherHolder.nameView.setLabel(material.getMaterialName());
        voucherHolder.codeView.setValue(material.getMaterialCode());
        voucherHolder.categoryView.setValue(material.getMaterialCategoryName());
        // Takes the text before the first hyphen as the short name: "Cement-P42.5" gives "Cement",
        // and a name without a hyphen is shown whole. The name must be non-null here, because
        // split is called on it.
        String[] materials = material.getMaterialName().split("\\-");
        voucherHolder.shortNameView.setValue(materials[0]);

        // The quantity is shown as is with the unit appended; for example, 350 becomes "350(kg)".
        voucherHolder.quantityView.setValue(material.getDesignQuantity() + "(kg)");
        // Icons are hidden only when a mode is set and showActions is false. For example, mode
        // "view" with false hides them, while "view" with true, or a null or empty mode, shows
        // them.
        if (!TextUtils.isEmpty(this.mode) && !showActions) {
            voucherHolder.deleteButton.setVisibility(View.GONE);
            voucherHolder.editButton.setVisibility(View.GONE);
        } else {
            voucherHolder.deleteButton.setVisibility(View.VISIBLE);
            voucherHolder.editButton.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(material, position);
                }
            }
        });
        voucherHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(material, position);
                }
            }
        });
        voucherHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(material, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public void setOnItemClickListener(MaterialListAdapter.OnMaterialActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses one fixed view type for all rows, matching the single holder created in
        // onCreateViewHolder.
        return 0;
    }


    class MaterialViewHolder extends RecyclerView.ViewHolder {
        ItemView nameView;
        ItemView codeView;
        ItemView categoryView;
        ItemView shortNameView;
        ItemView spareView;
        ItemView quantityView;
        ImageView deleteButton;
        ImageView editButton;

        public MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            // The layout ids do not follow field order: item0 holds the category and item1 holds
            // the code.
            categoryView = itemView.findViewById(R.id.item0);
            codeView = itemView.findViewById(R.id.item1);
            shortNameView = itemView.findViewById(R.id.item2);
            spareView = itemView.findViewById(R.id.item3);
            quantityView = itemView.findViewById(R.id.item4);
            deleteButton = itemView.findViewById(R.id.img_delete);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

}
