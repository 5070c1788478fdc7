/*
 * Shows one checkable row per merge item, with its short name and an attribute summary, and keeps
 * each item's checked flag in step with its checkbox. The list given to the constructor is kept by
 * reference, and a null list becomes an empty one. onCreateViewHolder and onBindViewHolder hand
 * off to createItemViewHolder and bindItemViewHolder. A checkbox change goes through
 * notifyCheckChanged, which updates the item before the optional listener hears of it.
 */
package com.selrelin.jiading.ui.adapter.merge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.KeyValue;
import com.selrelin.jiading.model.management.day_plan.DayPlanMergeItem;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

//施工任务合并单
public class DayPlanMergeAdapter extends RecyclerView.Adapter {

    private Context context;

    // 列表数据
    private List<DayPlanMergeItem> items = null;

    /**
     * Optional; when it is null, checkbox changes still update the item, but nobody else is told.
     */
    private OnItemCheckedListener checkListener;

    /**
     * 构造函数
     *
     * @param context
     */
    public DayPlanMergeAdapter(Context context, List<DayPlanMergeItem> items) {
        super();
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever creates DayPlanMergeViewHolder.
        bindItemViewHolder((DayPlanMergeViewHolder) holder, position);
    }

    @NonNull
    public DayPlanMergeViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_day_plan_merge_item, parent, false);
        return new DayPlanMergeViewHolder(view);
    }

    public void bindItemViewHolder(@NonNull DayPlanMergeViewHolder holder, int position) {
        final DayPlanMergeItem item = items.get(position);
        holder.checkBox.setCheck(item.isChecked());
        holder.titleText.setText(item.getEngineeringShortName());
        // A null or empty attribute list hides the description. Both branches set visibility
        // because a recycled row may still show an earlier row's state.
        if (item.getAttr() != null && item.getAttr().size() != 0) {
            holder.descText.setVisibility(View.VISIBLE);
            String text = "";
            // Builds one "name：value" line per attribute. For example, attributes (A,1) and (B,2)
            // give "A：1\nB：2\n", so the loop always leaves a trailing newline, which the next step
            // strips.
            for (KeyValue k : item.getAttr()) {
                text += k.getName() + "：" + k.getValue() + "\n";
            }

            text = NumberUtils.removeTrailing(text, "\n");
            holder.descText.setText(text);
        } else {
            holder.descText.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always targets the item this holder
        // currently shows, not one bound earlier.
        holder.checkBox.setOnCheckedChangeListener((check) -> {
            notifyCheckChanged(item, check);
        });
    }

    private void notifyCheckChanged(DayPlanMergeItem item, boolean checked) {
        // The model is updated first, so the listener and any later rebind both see the new state.
        item.setChecked(checked);
        if (this.checkListener != null) {
            this.checkListener.onCheckedChange(checked, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 主布局的点击事件监听
    public void setOnItemClickListener(OnItemCheckedListener l) {
        this.checkListener = l;
    }

    //点击事件的接口
    public interface OnItemCheckedListener {
        void onCheckedChange(boolean check, DayPlanMergeItem item);

    }

    public class DayPlanMergeViewHolder extends RecyclerView.ViewHolder {

        private CheckBotton checkBox;
        private AppCompatTextView titleText;
        private AppCompatTextView descText;
        private IconButton moreButton;

        public DayPlanMergeViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_checkbox);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            moreButton = itemView.findViewById(R.id.btn_more);
        }

    }

}
