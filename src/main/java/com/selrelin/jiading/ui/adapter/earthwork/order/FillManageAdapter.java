/*
 * Lists fill tasks in one of two row layouts, chosen by the finished flag given to the
 * constructor. Finished rows show a completion-time label. Unfinished rows show a receive-time
 * label and a state label. The flag applies to every row, so all positions share one view type.
 * Rows map one-to-one to fillManages. Tapping a row's name text reports that row's adapter
 * position to the OnItemClickListener.
 */
package com.selrelin.jiading.ui.adapter.earthwork.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.FillManageListBean;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/*
    路基填筑任务管理适配器
 */
public class FillManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Overwritten by the constructor. No setter exists here, so the layout choice is fixed for the
     * adapter's life.
     */
    private boolean finished = true;
    private List<FillManageListBean> fillManages;
    private OnItemClickListener itemClickListener;

    /**
     * The list may be null or empty; getItemCount then reports zero rows.
     */
    public FillManageAdapter(Context context, boolean finished, List<FillManageListBean> fillManages) {
        this.context = context;
        this.finished = finished;
        this.fillManages = fillManages;
    }

    public void setFillManages(List<FillManageListBean> fillManages) {
        this.fillManages = fillManages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the flag, not on position, so RecyclerView never mixes the two holder
        // types in one list.
        if (finished) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Branches on the field rather than on viewType; both give the same answer because
        // getItemViewType is derived from the same field.
        if (finished) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_fill_manage_finished_list_item, parent, false);
            return new FinishedHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_fill_manage_unfinished_list_item, parent, false);
            return new UnfinishedHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows map directly to list indexes; no header offset is applied.
        final FillManageListBean fillManage = fillManages.get(position);
        if (!finished) {
            final UnfinishedHolder myHolder = (UnfinishedHolder) holder;
            myHolder.engineeringText.setText(fillManage.getEngineeringShortName());
            // Start and end stakes are joined with a hyphen, and length and volume get their unit
            // suffixes.
            myHolder.siteItem.setLabelAndValue("起讫桩号：", fillManage.getBeginStump() + "-" + fillManage.getEndStump());
            myHolder.typeItem.setLabelAndValue("长：", fillManage.getLength() + "m");
            myHolder.unloadItem.setLabelAndValue("填筑方量：", fillManage.getDesignVolume() + "m³");
            myHolder.timeItem.setLabelAndValue("接收时间：", fillManage.getAcceptTime());
            // Codes 0 to 3 map to not started, started, completed and revoked. Any other code
            // leaves the label text as it was.
            switch (fillManage.getState()) {
                case 0:
                    myHolder.labelText.setText("未开工");
                    break;
                case 1:
                    myHolder.labelText.setText("已开工");
                    break;
                case 2:
                    myHolder.labelText.setText("已完成");
                    break;
                case 3:
                    myHolder.labelText.setText("已撤销");
                    break;
            }

            // The position captured at bind time is passed on, and the listener is replaced on
            // each bind so a recycled view reports its current row.
            myHolder.engineeringText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // Finished rows bind the same fields as unfinished ones, but with a different time
            // label and no state label.
            final FinishedHolder myHolder = (FinishedHolder) holder;

            myHolder.engineeringText.setText(fillManage.getEngineeringShortName());
            myHolder.siteItem.setLabelAndValue("起讫桩号：", fillManage.getBeginStump() + "-" + fillManage.getEndStump());
            myHolder.typeItem.setLabelAndValue("长：", fillManage.getLength() + "m");
            myHolder.unloadItem.setLabelAndValue("填筑方量：", fillManage.getDesignVolume() + "m³");
            myHolder.timeItem.setLabelAndValue("完成时间：", fillManage.getAcceptTime());

            // Same click handling as the unfinished branch, written as a lambda.
            myHolder.engineeringText.setOnClickListener(( view ) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (fillManages != null && fillManages.size() > 0) {
            return fillManages.size();
        } else {
            return 0;
        }
    }

    /**
     * View references for the finished-row layout, looked up once per inflated view.
     */
    private class FinishedHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container;
        private AppCompatTextView engineeringText;
        private ItemView siteItem;
        private ItemView typeItem;
        private ItemView loadingItem;
        private ItemView unloadItem;
        private ItemView timeItem;
        private AppCompatTextView labelText;

        public FinishedHolder(View view) {
            super(view);
            container = view.findViewById(R.id.linearLayout2);
            engineeringText = view.findViewById(R.id.tv_task_name);
            siteItem = view.findViewById(R.id.item_construction_site);
            typeItem = view.findViewById(R.id.item_task_type);
            loadingItem = view.findViewById(R.id.item_loading_place);
            unloadItem = view.findViewById(R.id.item_unload_place);
            timeItem = view.findViewById(R.id.item_task_time);
            labelText = view.findViewById(R.id.tv_label);
        }
    }

    /**
     * View references for the unfinished-row layout, which also carries the state label bound in
     * onBindViewHolder.
     */
    private class UnfinishedHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container;
        private AppCompatTextView engineeringText;
        private ItemView siteItem;
        private ItemView typeItem;
        private ItemView loadingItem;
        private ItemView unloadItem;
        private ItemView timeItem;
        private IconButton moreButton;
        private AppCompatTextView labelText;

        public UnfinishedHolder(View view) {
            super(view);
            container = view.findViewById(R.id.linearLayout2);
            engineeringText = view.findViewById(R.id.tv_task_name);
            siteItem = view.findViewById(R.id.item_construction_site);
            typeItem = view.findViewById(R.id.item_task_type);
            loadingItem = view.findViewById(R.id.item_loading_place);
            unloadItem = view.findViewById(R.id.item_unload_place);
            timeItem = view.findViewById(R.id.item_task_time);
            moreButton = view.findViewById(R.id.btn_more);
            labelText = view.findViewById(R.id.tv_label);
        }
    }

    /**
     * Receives the adapter position of the tapped row, which is also its index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The listener is read at click time, so setting or replacing it after binding takes effect
     * without a redraw.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
