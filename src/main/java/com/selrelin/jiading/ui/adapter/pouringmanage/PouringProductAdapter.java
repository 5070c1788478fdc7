/*
 * Lists pouring engineering entries as rows showing a sort number and a short name, each with a
 * delete button. Row taps and delete taps pass the bound PouringEngineering object itself, not its
 * position, to the single PouringProductListener set by setOnItemListener.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouring.PouringEngineering;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class PouringProductAdapter extends RecyclerView.Adapter<PouringProductAdapter.PouringProductViewHolder> {
    private List<PouringEngineering> engineeringList;
    private Context context;
    private PouringProductListener listener;

    public PouringProductAdapter(Context context, List<PouringEngineering> engineeringList){
        if (this.engineeringList == null) this.engineeringList = new ArrayList<>();
        this.context = context;
        // The list is kept by reference as passed; a null list is allowed and shows zero rows
        // through getItemCount.
        this.engineeringList = engineeringList;
    }

    @NonNull
    @Override
    public PouringProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_product_item, parent, false);
        return new PouringProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PouringProductViewHolder holder, int position) {
        PouringEngineering engineering = engineeringList.get(position);
        // The number shown is the entry's sort value, not the row position, so gaps or repeats in
        // sort show as they are.
        holder.numberView.setText(engineering.getSort() + "");
        holder.engineeringNameView.setText(engineering.getEngineeringShortName());
        // The lambdas capture the entry object, so each callback refers to the entry bound to this
        // holder even if positions shift before a rebind.
        holder.deleteButton.setOnClickListener(v -> onDeleteClicked(engineering,v));
        holder.itemView.setOnClickListener(v -> onItemClicked(engineering,v));
    }

    /**
     * With no listener set, the click is dropped.
     */
    private void onDeleteClicked(PouringEngineering engineering, View view){
        if (listener!=null) listener.onDelete(engineering);
    }

    private void onItemClicked(PouringEngineering engineering, View view){
        if (listener!=null) listener.onItemClick(engineering);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is not called on it.
        if (engineeringList == null) return 0;
        return engineeringList.size();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemListener(PouringProductListener listener){
        this.listener = listener;
    }

    public interface PouringProductListener{

        void onDelete(PouringEngineering engineering);

        void onItemClick(PouringEngineering engineering);
    }

    /**
     * Views are looked up once when the row is inflated and reused on each bind.
     */
    public class PouringProductViewHolder extends RecyclerView.ViewHolder{

        public AppCompatTextView  numberView;
        public AutoLinefeedTextView engineeringNameView;
        public AppCompatTextView deleteButton;

        public PouringProductViewHolder(@NonNull View itemView) {
            super(itemView);
            engineeringNameView = itemView.findViewById(R.id.tv_engineering_name);
            numberView = itemView.findViewById(R.id.tv_number);
            deleteButton = itemView.findViewById(R.id.btn_del);
        }
    }
}
