/*
 * Shows the fetched application forms under one header row in a RecyclerView and reports check-box
 * changes on those rows to a listener. Position 0 is always the header, filled from the
 * pouring-engineering and transport-order objects given to the constructor. Positions 1 and up map
 * to applyForms at index position - 1. getItemCount adds one for the header, so the header still
 * appears when the list is null or empty. setApplyForms replaces the list and redraws every row,
 * and setCheckListener installs the callback that each bound check box calls.
 */
package com.selrelin.jiading.ui.adapter.earthwork.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.ApplyFormListBean;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.model.pouring.PouringEngineering;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/*
    申请单列表
 */
public class ApplyFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ApplyFormListBean.ApplyFormList> applyForms;
    private OnItemCheckedListener listener;
    /**
     * Set once in the constructor and read only when the header is bound; the header checks each
     * one for null before its own block.
     */
    private TransportOrder transportOrder = null;
    private PouringEngineering pouringEngineering;

    public ApplyFormAdapter(Context context,PouringEngineering pouringEngineering,TransportOrder transportOrder) {
        this.context = context;
        this.transportOrder = transportOrder;
        this.pouringEngineering = pouringEngineering;
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so the header's match count
     * and every row, with its check state, are rebound from this list.
     */
    public void setApplyForms(List<ApplyFormListBean.ApplyFormList> applyForms) {
        this.applyForms = applyForms;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0 (header); every later position gets 1, which
        // onCreateViewHolder and onBindViewHolder both rely on to pick the layout and the holder
        // cast.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {//添加头部
            View view = LayoutInflater.from(context).inflate(R.layout.chuan_dan_head, parent, false);
            return new ApplyFormAdapter.ApplyHeaderHolder(view);
        } else {//前有header，数据从position等于1开始
            View view = LayoutInflater.from(context).inflate(R.layout.chuan_dan_item, parent, false);
            return new ApplyItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header branch: the mechanical-code label and current load come from transportOrder, and
        // the engineering name, mark and volume come from pouringEngineering.
        if (holder.getItemViewType() == 0) {//头部
            final ApplyHeaderHolder myHolder = (ApplyHeaderHolder) holder;
            if (transportOrder != null) {
                myHolder.mechanicalItem.setLabel(transportOrder.getSelectMechanicalCode() + "（" + transportOrder.getSelectCapacity() + "）");
                myHolder.loadItem.setLabelAndValue("当前方量：", transportOrder.getSelectLoadCapacity() + "m³");
            }

            if (pouringEngineering != null){
                myHolder.engineeringText.setText(pouringEngineering.getEngineeringShortName());
                myHolder.designMarkItem.setLabelAndValue("标号", pouringEngineering.getDesignConcreteMark());
                myHolder.firstHiddenItem.setVisibility(View.GONE);
                myHolder.secondHiddenItem.setVisibility(View.GONE);

                // A non-negative last volume from the engineering is shown as 尾盘方量. Otherwise the
                // transport order's remaining volume is shown as 剩余方量, and a negative remainder is
                // shown by its absolute value with 超 in front. For example, -2.5 is passed to
                // NumberUtils.format as 2.5 and gets the prefix.
                if (pouringEngineering.getLastVolume() >= 0) {
                    myHolder.volumeItem.setLabelAndValue("尾盘方量", NumberUtils.format(pouringEngineering.getLastVolume()) + "m³");
                }else {
                    if (transportOrder.getRemainVolume() >= 0 ) {
                        myHolder.volumeItem.setLabelAndValue("剩余方量", NumberUtils.format(transportOrder.getRemainVolume()) + "m³");
                    }else {
                        myHolder.volumeItem.setLabelAndValue("剩余方量", "超" + NumberUtils.format(Math.abs(transportOrder.getRemainVolume())) + "m³");
                    }
                }
                // When pouringEngineering is present, this overwrites the load value set above
                // from getSelectLoadCapacity with getLoadCapacity; the label stays as set above.
                myHolder.loadItem.setValue(NumberUtils.format(transportOrder.getLoadCapacity())+ "m³");
            }

            if (applyForms != null && applyForms.size() >= 0) {
                // The count is the raw list size, so an empty list shows 0 matches.
                myHolder.countText.setText("已匹配符合条件部位" + applyForms.size() + "个");
            }
        }
        else {
            // Subtracting one skips the header: adapter position 1 reads index 0, and the last row
            // reads index size - 1.
            final ApplyFormListBean.ApplyFormList applyForm = applyForms.get(position - 1);
            ApplyItemHolder myHolder = (ApplyItemHolder) holder;
            if (applyForm != null) {
                // The row number is the adapter position itself, so numbering starts at 1 for the
                // first form.
                myHolder.numberText.setText(position + "");
                myHolder.engineeringText.setText(applyForm.getEngineeringShortName());
                myHolder.markItem.setVisibility(View.GONE);
                myHolder.markItem.setLabelAndValue("标号:", applyForm.getConcreteDesignMark());
                myHolder.slumpItem.setVisibility(View.GONE);
                // Slump text is written only when the bean's value is non-empty.
                if (!TextUtils.isEmpty(applyForm.getDesginSlump()))
                    myHolder.slumpItem.setLabelAndValue("塌落度:", applyForm.getDesginSlump() +"");


                myHolder.factoryItem.setVisibility(View.GONE);
                myHolder.factoryItem.setLabelAndValue("拌合厂:", applyForm.getDeptName());
                // The same sign rule as in the header: a negative remainder is shown by its
                // absolute value with 超 in front.
                if (applyForm.getRemainingConcrete() >= 0)
                    myHolder.remainingItem.setLabelAndValue("剩余方量:", NumberUtils.format(applyForm.getRemainingConcrete()) + "m³");
                else
                    myHolder.remainingItem.setLabelAndValue("剩余方量:", "超" + NumberUtils.format(Math.abs(applyForm.getRemainingConcrete())) + "m³");
                myHolder.locationText.setText(applyForm.getDistance()+ "");
                // The check state is read from the bean's selected flag. This adapter never writes
                // that flag back, so a listener that wants a toggle to survive rebinding must
                // store it.
                myHolder.checkBox.setCheck(applyForm.isSelected());
            }
            // A new listener is attached on every bind, so a recycled holder reports the row it
            // now shows. The index passed on is position - 1, an index into applyForms rather than
            // an adapter position.
            myHolder.checkBox.setOnCheckedChangeListener(new CheckBotton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(boolean isChecked) {
                    if (listener != null) {

                        listener.onItemChecked(isChecked, position -1 );
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when there are forms; a null or empty list gives exactly
        // one item, the header alone.
        if (applyForms != null && applyForms.size() > 0) {
            return applyForms.size() + 1;
        }
        return 1;
    }

    /**
     * View references for the header layout chuan_dan_head, looked up once when the holder is
     * created.
     */
    public class ApplyHeaderHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView engineeringText;
        private ItemView designMarkItem;
        private ItemView firstHiddenItem;
        private ItemView secondHiddenItem;
        private ItemView volumeItem;

        private LinearLayout container;
        private ItemView mechanicalItem;
        private ItemView loadItem;
        private TextView countText;

        public ApplyHeaderHolder(@NonNull View itemView) {
            super(itemView);
            engineeringText = itemView.findViewById(R.id.item_1);
            designMarkItem = itemView.findViewById(R.id.item_2);
            firstHiddenItem = itemView.findViewById(R.id.item_3);
            secondHiddenItem = itemView.findViewById(R.id.item_4);
            volumeItem = itemView.findViewById(R.id.item_5);

            container = itemView.findViewById(R.id.lin2);
            mechanicalItem = itemView.findViewById(R.id.item_6);
            loadItem = itemView.findViewById(R.id.item_7);

            countText = itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * View references for one form row in chuan_dan_item; checkBox is the control whose changes
     * reach OnItemCheckedListener.
     */
    public class ApplyItemHolder extends RecyclerView.ViewHolder {
        private CheckBotton checkBox;
        private LinearLayout container;
        private TextView numberText;
        private AppCompatTextView engineeringText;
        private ItemView markItem;
        private ItemView slumpItem;
        private ItemView factoryItem;
        private ItemView remainingItem;
        private TextView locationText;

        public ApplyItemHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_btn);
            container = itemView.findViewById(R.id.lin1);
            numberText = itemView.findViewById(R.id.tv_number);
            engineeringText = itemView.findViewById(R.id.item_1);
            markItem = itemView.findViewById(R.id.item_2);
            slumpItem = itemView.findViewById(R.id.item_3);
            factoryItem = itemView.findViewById(R.id.item_4);
            remainingItem = itemView.findViewById(R.id.item_5);
            locationText = itemView.findViewById(R.id.tv_location);
        }
    }

    /**
     * Receives the new check state and the form's index in the list passed to setApplyForms,
     * already corrected for the header.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(boolean isChecked, int position);
    }

    /**
     * The listener is read when a box changes, not when it is bound, so one set after rows are
     * shown still receives later changes.
     */
    public void setCheckListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }
}
