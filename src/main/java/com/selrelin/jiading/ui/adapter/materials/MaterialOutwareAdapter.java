/*
 * Shows material statistic rows of a name and an amount, where a fixed type string given to the
 * constructor picks the wording. Types "1", "2" and "3" show the material name with the bare
 * amount, a warehouse-number prefix or a delivery-quantity prefix. Types "11" and "12" show the
 * apply time in place of the name, with the warehouse-number and delivery-quantity prefixes. Each
 * tap reports the row position and this type to an optional listener.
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
import com.selrelin.jiading.model.materials.StatisticConcreteBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class MaterialOutwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public class OutwareViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public TextView numberText;

        public OutwareViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            numberText = itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Held by reference; null gives zero rows.
     */
    private List<StatisticConcreteBean> beans;

    /**
     * Set once in the constructor, read on every bind, and passed back in every click callback.
     */
    private String type;

    public void setOnItemClickListener(OutwareItemListener listener) {
        this.listener = listener;
    }

    private OutwareItemListener listener;


    public MaterialOutwareAdapter(Context context, List<StatisticConcreteBean> beans, String type) {
        this.context = context;
        this.beans = beans;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_material_outware_house, parent, false);
        return new OutwareViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Always true, since onCreateViewHolder only builds OutwareViewHolder.
        if (holder instanceof OutwareViewHolder){

            StatisticConcreteBean bean = beans.get(position);
            OutwareViewHolder viewHolder = (OutwareViewHolder) holder;
            viewHolder.nameText.setText(bean.getMaterialName());

            // The amount is the weight followed directly by the unit with no space, so weight 12.5
            // and unit "t" show "12.5t" under type "1"; a type outside the five handled leaves
            // numberText as the layout or an earlier bind set it.
            if ("1".equals(type)){
                viewHolder.numberText.setText(bean.getMaterialWeight() + bean.getUnit());
            }else if ("2".equals(type)){
                viewHolder.numberText.setText(ToolUtils.getStringRes(context, R.string.warehouse_number)+"："+bean.getMaterialWeight() + bean.getUnit());
            }else if ("3".equals(type)){
                viewHolder.numberText.setText(ToolUtils.getStringRes(context, R.string.delivery_quantity)+"："+bean.getMaterialWeight() + bean.getUnit());
            }else if ("11".equals(type)){

                // For "11" and "12" the name line set above is overwritten with the apply time.
                viewHolder.nameText.setText(bean.getApplyTime());
                viewHolder.numberText.setText(ToolUtils.getStringRes(context, R.string.warehouse_number)+"："+bean.getMaterialWeight() + bean.getUnit());
            }else if ("12".equals(type)){
                viewHolder.nameText.setText(bean.getApplyTime());
                viewHolder.numberText.setText(ToolUtils.getStringRes(context, R.string.delivery_quantity)+"："+bean.getMaterialWeight() + bean.getUnit());
            }

        }
        // The handler is attached to every row whatever the type, and it checks the listener at
        // tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(position,type);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (beans==null){
            return 0;
        }else
            return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The type is passed along so that one receiver can tell apart adapters built with different
     * types.
     */
    public interface OutwareItemListener{

        void onItemClick(int position,String type);
    }

}
