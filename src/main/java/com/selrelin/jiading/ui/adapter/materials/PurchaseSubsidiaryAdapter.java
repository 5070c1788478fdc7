/*
 * Supplies rows to a RecyclerView by inflating one list-item layout per row and caching its check
 * box, title and two label views in a holder. RecyclerView's create and bind calls go straight to
 * the public createItemViewHolder and bindViewHolder. The row count comes from the designRates
 * list held by the adapter.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class PurchaseSubsidiaryAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * Backing rows for the count; getItemCount treats a null list and an empty one alike and
     * reports zero for both.
     */
    private List<DesignRate> designRates;

    public PurchaseSubsidiaryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i){
        // The cast holds because createItemViewHolder is the only place this adapter makes
        // holders.
        bindViewHolder((PurchaseSubsidiaryViewHolder)viewHolder, i);
    }

    public PurchaseSubsidiaryViewHolder createItemViewHolder(ViewGroup viewGroup, int i){
        // Inflating with attachToRoot false lets the parent's layout params apply while leaving it
        // to RecyclerView to add the view to the list.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_purchase_subsidiary_list_item, viewGroup, false);
        return new PurchaseSubsidiaryViewHolder(view);
    }

    public void bindViewHolder(PurchaseSubsidiaryViewHolder holder, final int position){
        // The listener is set on every bind, so a recycled row replaces whatever listener it had
        // at its previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount(){
        if (designRates == null || designRates.size() == 0) return 0;
        return designRates.size();
    }

    /**
     * Looks up the row's views once at creation, so binding does not repeat the findViewById
     * calls.
     */
    class PurchaseSubsidiaryViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private ItemView titleView;
        private TextView label1;
        private TextView label2;

        public PurchaseSubsidiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            label1 = itemView.findViewById(R.id.text_lable1);
            label2 = itemView.findViewById(R.id.text_lable2);
        }
    }


}
