/*
 * Shows an editable list of cost entries, one card per TempCostItem, and writes the price and
 * quantity typed into each card straight back into the shared items list. onBindViewHolder fills
 * the card from the item, then attaches fresh TextWatchers that parse the input, store it on
 * items.get(i) and recompute the amount shown as price times quantity. Clicks on the part name,
 * cost type and delete icon are passed out by position through OnCostItemActionListener; the
 * adapter itself changes nothing on those clicks. The list must be set through setItems before the
 * RecyclerView asks for a count, and neither setItems nor setEditable refreshes the view.
 */
package com.selrelin.jiading.ui.adapter.choose;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * 零单  项目条目
 */
public class CostItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list the watchers write into, and getItems hands it back so a caller can
     * read the entered prices and quantities.
     */
    private List<TempCostItem> items;
    private Context context;
    private OnCostItemActionListener listener;
    /**
     * Read only during binding. It turns on the inputs, the delete icon for rows after the first,
     * and the arrow icons on the two pickers.
     */
    private boolean editable = false;

    public CostItemAdapter(Context context) {
        this.context = context;
    }

    public void setEditable(boolean b) {
        editable = b;
    }

    public List<TempCostItem> getItems() {
        return items;
    }

    public void setItems(List<TempCostItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_temp_cost_task, viewGroup, false);
        return new CostItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Stops RecyclerView from reusing this holder for another row once it scrolls away, so the
        // watchers and click listeners that capture i stay with their own row.
        viewHolder.setIsRecyclable(false);
        TempCostItem tempCostItem = items.get(i);
        CostItemViewHolder holder = (CostItemViewHolder) viewHolder;
        // Detaches the watchers an earlier bind stored on the holder. Without this, the setText
        // calls below would fire them and overwrite the price or quantity of the item they were
        // bound to.
        holder.priceInput.removeTextChangedListener(holder.priceWatcher);
        holder.countInput.removeTextChangedListener(holder.countWatcher);
        // The first row cannot be deleted: the icon shows only when editing and i is above 0, and
        // the text_del label copies the icon's visibility.
        if (editable) {
            if (i > 0) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        holder.itemView.findViewById(R.id.text_del).setVisibility(holder.deleteIcon.getVisibility());

        // Row 0 gets the bare title, and later rows append their position, so row 2 reads the
        // title followed by 2.
        if (i > 0) {
            holder.titleView.setText(ToolUtils.getStringRes(context, R.string.temporary_cost_construction) + i);
        } else {
            holder.titleView.setText(ToolUtils.getStringRes(context, R.string.temporary_cost_construction));
        }
        if (editable) {
            Drawable drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.arrow_right_gray);
            holder.partNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            holder.costTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            holder.partNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.costTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        holder.partNameView.setText(tempCostItem.getLedgerName());
        holder.partNoView.setText(tempCostItem.getLedgerCode());
        holder.unitView.setText(tempCostItem.getUnit());
        holder.costTypeView.setText(tempCostItem.getTemporaryTypeName());

        // Zero or negative values leave the inputs blank instead of showing 0.0.
        if (tempCostItem.getPrice() > 0) {
            holder.priceInput.setText(tempCostItem.getPrice() + "");
        } else {
            holder.priceInput.setText("");
        }
        if (tempCostItem.getNumber() > 0) {
            holder.countInput.setText(tempCostItem.getNumber() + "");
        } else {
            holder.countInput.setText("");
        }
        // The amount is blank whenever the product is zero. For price 12.5 and quantity 4 it shows
        // formatAmount(50.0).
        if (tempCostItem.getPrice() * tempCostItem.getNumber() == 0) {
            holder.amountView.setText("");
        } else {
            holder.amountView.setText(NumberUtils.formatAmount(tempCostItem.getPrice() * tempCostItem.getNumber()));
        }

        // Every bind sets all texts before this bind's watchers are added, so filling the fields
        // does not write back to items.
        holder.countInput.setEnabled(editable);
        holder.priceInput.setEnabled(editable);

        // Handlers report the bound position i, so after an item is added or removed the list has
        // to be rebound for these indexes to match items again.
        holder.deleteIcon.setOnClickListener((v) -> onDeleteClick(i, v));
        holder.priceInput.addTextChangedListener(holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that is empty or that isDecimalNumber rejects resets the stored price to
                // 0.0 and clears the amount, so no earlier price is left behind.
                if (TextUtils.isEmpty(s.toString()) || !ToolUtils.isDecimalNumber(s.toString())) {
                    holder.amountView.setText("");
                    items.get(i).setPrice(0.0);
                    return;
                }
                ToolUtils.doNothing("position" + i);
                // The parsed price is stored before the quantity is looked at, so the item is
                // updated even when no amount can be computed.
                items.get(i).setPrice(Double.valueOf(s.toString()));
                if (TextUtils.isEmpty(holder.countInput.toString())) {
                    return;
                }
                // If the quantity text does not parse, the exception is caught and the amount
                // keeps its previous text.
                try {
                    holder.amountView.setText(NumberUtils.formatAmount(Double.valueOf(s.toString()) * Double.valueOf(holder.countInput.getText().toString())));
                } catch (NumberFormatException e) {

                }
            }
        });
        holder.countInput.addTextChangedListener(holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The quantity must be digits, optionally followed by dot-separated digit groups,
                // as in 12 or 1.5. Anything else, or empty text, stores 0.0 and clears the amount.
                if (TextUtils.isEmpty(s.toString()) || !NumberUtils.matchesRegex("^\\d+(\\.{0,3}\\d+){0,3}$", s.toString())) {
                    holder.amountView.setText("");
                    items.get(i).setNumber(0.0);
                    return;
                }
                // Mirrors the price watcher: the quantity is saved first, and the amount is then
                // recomputed from the price text when that text parses.
                items.get(i).setNumber(Double.valueOf(s.toString()));
                if (TextUtils.isEmpty(holder.priceInput.toString())) {
                    return;
                }
                try {
                    holder.amountView.setText(NumberUtils.formatAmount(Double.valueOf(s.toString()) * Double.valueOf(holder.priceInput.getText().toString())));
                } catch (NumberFormatException e) {

                }
            }
        });
        // The listener is read at click time, so it can be set after binding. With a null listener
        // the tap does nothing.
        holder.partNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPartNameClick(i);
                }
            }
        });
        holder.costTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCostTypeClick(i);
                }
            }
        });
    }

    /**
     * Shared target for the delete icon's lambda. It forwards the row position to onDelete.
     */
    private void onDeleteClick(int i, View v) {
        if (listener != null) {
            listener.onDelete(i);
        }
    }

    @Override
    public int getItemCount() {
        // This throws if setItems has not been called yet, because items starts as null.
        return items.size();
    }

    class CostItemViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteIcon;
        TextView titleView;
        TextView partNameView;
        TextView partNoView;
        TextView unitView;
        TextView costTypeView;
        EditText priceInput;
        EditText countInput;
        TextView amountView;
        /**
         * These hold the watchers currently attached to the two inputs, so that the next bind can
         * detach them before it resets the texts.
         */
        TextWatcher priceWatcher;
        TextWatcher countWatcher;


        public CostItemViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.img_del);
            titleView = itemView.findViewById(R.id.text_title);
            partNameView = itemView.findViewById(R.id.text_part_name);
            partNoView = itemView.findViewById(R.id.text_part_no);
            unitView = itemView.findViewById(R.id.text_unit);
            costTypeView = itemView.findViewById(R.id.text_cost_type);
            priceInput = itemView.findViewById(R.id.et_price);
            countInput = itemView.findViewById(R.id.et_count);
            amountView = itemView.findViewById(R.id.text_amount);
        }
    }

    /**
     * Callbacks carry adapter positions, which index the list returned by getItems.
     */
    public interface OnCostItemActionListener {

        void onPartNameClick(int pos);

        void onCostTypeClick(int pos);

        void onDelete(int pos);
    }

    public void setOnItemChooseListener(OnCostItemActionListener listener) {
        this.listener = listener;
    }
}
