/*
 * Shows one of two lists held by a RawListBeanList in a RecyclerView: either material rows or
 * engineering rows, chosen by the engineeringMode flag passed to setData. Each row uses the same
 * layout with a name view and a number view, and the number text is the item's weight with its
 * unit appended. getItemCount and onBindViewHolder both read the same flag, so the count and the
 * bound rows come from the same list until setData is called again.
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
import com.selrelin.jiading.model.materials.RawListBeanList;
import com.selrelin.jiading.model.materials.RawListConcreteEngineeringBean;
import com.selrelin.jiading.model.materials.RawListConcreteMaterialListBean;

public class RawListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RawListBeanList rawList;
    /**
     * False selects getMaterialList and true selects getEngineeringList, in both counting and
     * binding.
     */
    private boolean engineeringMode;
    private OnItemClickListener listener;

    public RawListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, so the previous data and mode stay in place; otherwise both are
     * replaced together and every row is redrawn.
     */
    public void setData(RawListBeanList rawList, boolean engineeringMode) {
        if (rawList == null) return;
        this.rawList = rawList;
        this.engineeringMode = engineeringMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_raw_list,parent,false);
        return new RawListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawListViewHolder, final int i) {
        // Only holders of this adapter's own type are filled in; the click listener below is
        // attached to any holder.
        if (rawListViewHolder instanceof RawListViewHolder){
            RawListViewHolder holder = (RawListViewHolder) rawListViewHolder;
            if (!engineeringMode) {
                RawListConcreteMaterialListBean materialListBean = rawList.getMaterialList().get(i);
                holder.nameView.setText(materialListBean.getMaterialName());
                // The unit is appended straight after the weight with no separator, so a weight of
                // 12.5 and a unit of t show as 12.5t.
                holder.numberView.setText(materialListBean.getMaterialWeight()+materialListBean.getUnit());
            }else {
                RawListConcreteEngineeringBean engineeringBean = rawList.getEngineeringList().get(i);
                holder.nameView.setText(engineeringBean.getEngineeringName());
                holder.numberView.setText(engineeringBean.getMaterialWeight()+ engineeringBean.getUnit());
            }

        }
        // The listener is set again on each bind so a recycled row does not keep the one from its
        // earlier position.
        rawListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before any data arrives the list is empty; after that the count is the size of whichever
        // list the mode selects.
        if(rawList != null){
            if (!engineeringMode) return rawList.getMaterialList().size();
            else return rawList.getEngineeringList().size();
        }else  return 0 ;

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the base value keeps one view type, which matches the single layout
        // onCreateViewHolder inflates.
        return super.getItemViewType(position);

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{

    }

    /**
     * The fields are public so onBindViewHolder can write the name and number text directly.
     */
    public class RawListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView numberView;
        public RawListViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_task_name);
            numberView = itemView.findViewById(R.id.tv_number);
        }
    }
}
