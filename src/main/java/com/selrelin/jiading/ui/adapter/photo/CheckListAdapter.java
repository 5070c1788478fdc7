/*
 * Shows RadioListBean names as a checkable list and reports each check or uncheck by position to
 * an OnItemCheckListener. Rows appear only after setItems, which swaps in the list and refreshes
 * the view. The adapter reads each bean's checked flag when binding but never writes it, so a
 * state survives scrolling only if the listener updates the bean.
 */
package com.selrelin.jiading.ui.adapter.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.RadioListBean;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RadioListBean> items;
    private OnItemCheckListener itemClickListener;
    private List<CheckBox> checkBoxes;

    public CheckListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RadioListBean> items) {
        this.items = items;
        checkBoxes=new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_check_list, parent, false);
        return new CheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CheckViewHolder checkHolder = (CheckViewHolder) holder;
        checkHolder.label.setText(items.get(position).getName());
        // Each bind adds the holder's check box to checkBoxes, and the list is reset only in
        // setItems.
        checkBoxes.add(checkHolder.checkBox);
        checkHolder.checkBox.setChecked(items.get(position).isChecked());
        // By the time this runs the CheckBox has already toggled itself, so isChecked gives the
        // new state: checked after the tap means onItemChecked.
        checkHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (checkHolder.checkBox.isChecked()) {
                        itemClickListener.onItemChecked(position);
                    } else {
                        itemClickListener.onItemUnchecked(position);
                    }
                }
            }
        });
        // Tapping the row toggles the check box as well
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips the box by hand first, so both tap paths report the same new
                // state to the listener.
                checkHolder.checkBox.setChecked(!checkHolder.checkBox.isChecked());
                if (itemClickListener != null) {
                    if (checkHolder.checkBox.isChecked()) {
                        itemClickListener.onItemChecked(position);
                    } else {
                        itemClickListener.onItemUnchecked(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setItems is called, counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the default view type is used, so every row shares one layout.
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemCheckListener listener) {
        itemClickListener = listener;
    }


    public interface OnItemCheckListener {

        void onItemChecked(int position);

        void onItemUnchecked(int position);
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView label;
        private CheckBox checkBox;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }

}
