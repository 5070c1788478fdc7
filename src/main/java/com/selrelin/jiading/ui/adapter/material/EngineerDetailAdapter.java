/*
 * Displays engineering items as RecyclerView rows, each with a name, a completion time, a
 * percentage progress bar and a stack of material rows built during binding. The mode passed to
 * the constructor selects one of four holder classes for every row at once, because
 * getItemViewType ignores the position. All four holders inflate the same layout and are bound
 * with the same steps. onCreateViewHolder builds the holder for that mode, and onBindViewHolder
 * fills it from the bean at the position. A tap is forwarded with the mode and the position to the
 * DetailClickListener registered through setClickListener.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.ProjectEngineerListBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * Each row is driven by one ProjectEngineerListBean, whose material list decides how many child
 * rows the item shows.
 */
public class EngineerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate the row and material layouts and to read the string and color resources
     * shown in each row.
     */
    private Context context;
    /**
     * Held as given. Its size is the item count, and positions index into it directly.
     */
    private List<ProjectEngineerListBean> items;
    /**
     * Mode fixed at construction. 1, 2 and 3 select the first three holder types, and any other
     * value selects the fourth. The same value is reported back on click.
     */
    private int viewType;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. They equal
     * modes 1 to 4, so mode 2 gives code 2 and a SecondViewHolder.
     */
    private static int firstViewType = 1;
    private static int secondViewType = 2;
    private static int thirdViewType = 3;
    private static int fourthViewType = 4;
    /**
     * Stays null until setClickListener is called. While it is null, taps do nothing.
     */
    private DetailClickListener clickListener;

    public EngineerDetailAdapter(Context context, List<ProjectEngineerListBean> items, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates the same row layout with the parent supplied for layout params but
        // not attached, because RecyclerView attaches it itself. Only the holder class differs.
        // Codes other than 1, 2 or 3 fall through to FourthViewHolder.
        if (viewType == firstViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engineer_detail, parent, false);
            return new FirstViewHolder(view);

        } else if (viewType == secondViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engineer_detail, parent, false);
            return new SecondViewHolder(view);
        } else if (viewType == thirdViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engineer_detail, parent, false);
            return new ThirdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engineer_detail, parent, false);
            return new FourthViewHolder(view);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same code, chosen by the mode. Mode 3 yields 3 for all rows,
        // while mode 0 or 7 yields 4 because the last branch catches everything else.
        if (viewType == 1) {
            return firstViewType;
        } else if (viewType == 2) {
            return secondViewType;
        } else if (viewType == 3) {
            return thirdViewType;
        } else {
            return fourthViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Picks the binding branch by holder class. Every branch performs the same steps on its
        // own holder's fields.
        if (holder instanceof FirstViewHolder) {
            FirstViewHolder firstViewHolder = (FirstViewHolder) holder;
            ProjectEngineerListBean bean = items.get(position);
            firstViewHolder.partName.setText(bean.getEngineeringName());
            // Completion line is the localized complete_time label, an ASCII colon, then the
            // bean's update time as returned.
            firstViewHolder.completeTime.setText(ToolUtils.getStringRes(context, R.string.complete_time) + ":" + bean.getUpdateTime());
            // Holders are recycled, so the material rows added by an earlier bind must be cleared
            // first. Otherwise they would pile up under the new ones.
            firstViewHolder.materialList.removeAllViews();
            // A virtual unit hides the index with GONE, so it takes no space. Both branches set
            // both views because a recycled holder keeps whatever visibility its last bind left.
            if (bean.isVirtualUnit()) {  //添加虚单元标签
                firstViewHolder.label.setVisibility(View.VISIBLE);
                firstViewHolder.index.setVisibility(View.GONE);
            } else {
                firstViewHolder.label.setVisibility(View.GONE);
                firstViewHolder.index.setVisibility(View.VISIBLE);
            }
            // The text color is restored to the layout's original before the value is checked.
            // Without this, a row highlighted in an earlier bind would stay highlighted after
            // rebinding to a value of 100 or less.
            firstViewHolder.progressBar.setMax(100);
            firstViewHolder.progressValue.setTextColor(firstViewHolder.defaultProgressColor);
            // The percentage is a string such as "85.5%". Splitting on "%" and parsing the first
            // part gives 85.5, which is cast to 85 for the bar, while the text shows the original
            // string. "120%" parses to 120; the bar is held at its max of 100, and the text
            // switches to the highlight color.
            if (bean.getPercentage() != null) {
                firstViewHolder.progressBar.setProgress((int) Double.parseDouble(bean.getPercentage().split("%")[0]));
                firstViewHolder.progressValue.setText(bean.getPercentage());
                if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                    firstViewHolder.progressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
                }
            } else {
                // Without a percentage, the bar is emptied and the text cleared, so a recycled
                // holder shows no stale value.
                firstViewHolder.progressBar.setProgress(0);
                firstViewHolder.progressValue.setText("");
            }

            // One child row per material, inflated fresh on every bind. Each shows the material
            // name, a full-width colon and its output value passed through
            // NumberUtils.formatNumber.
            for (int i = 0; i < bean.getMaterial().size(); i++) {
                View view = View.inflate(context, R.layout.item_material_enginneer_wtype, null);
                TextView name = view.findViewById(R.id.tv_subgrade);
                MaterialBean mBean = bean.getMaterial().get(i);
                name.setText(mBean.getName() + "：" + NumberUtils.formatNumber(mBean.getOutputValue()));
                // With zero height and weight 1 on every child, a vertical materialList splits its
                // height evenly; three materials get a third each.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,//这里必须写0，否则百分比不起作用
                                1);
                view.setLayoutParams(layoutParams);
                firstViewHolder.materialList.addView(view);
            }
        } else if (holder instanceof SecondViewHolder) {
            SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
            ProjectEngineerListBean bean = items.get(position);
            secondViewHolder.partName.setText(bean.getEngineeringName());
            secondViewHolder.completeTime.setText(ToolUtils.getStringRes(context, R.string.complete_time) + ":" + bean.getUpdateTime());
            secondViewHolder.materialList.removeAllViews();
            if (bean.isVirtualUnit()) {  //添加虚单元标签
                secondViewHolder.label.setVisibility(View.VISIBLE);
                secondViewHolder.index.setVisibility(View.GONE);
            } else {
                secondViewHolder.label.setVisibility(View.GONE);
                secondViewHolder.index.setVisibility(View.VISIBLE);
            }
            secondViewHolder.progressBar.setMax(100);
            secondViewHolder.progressValue.setTextColor(secondViewHolder.defaultProgressColor);
            if (bean.getPercentage() != null) {
                secondViewHolder.progressBar.setProgress((int) Double.parseDouble(bean.getPercentage().split("%")[0]));
                secondViewHolder.progressValue.setText(bean.getPercentage());
                if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                    secondViewHolder.progressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
                }
            } else {
                secondViewHolder.progressBar.setProgress(0);
                secondViewHolder.progressValue.setText("");
            }
            for (int i = 0; i < bean.getMaterial().size(); i++) {
                View view = View.inflate(context, R.layout.item_material_enginneer_wtype, null);
                TextView name = view.findViewById(R.id.tv_subgrade);
                MaterialBean mBean = bean.getMaterial().get(i);
                name.setText(mBean.getName() + "：" + NumberUtils.formatNumber(mBean.getOutputValue()));
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,//这里必须写0，否则百分比不起作用
                                1);
                view.setLayoutParams(layoutParams);
                secondViewHolder.materialList.addView(view);
            }

        } else if (holder instanceof ThirdViewHolder) {
            ThirdViewHolder thirdViewHolder = (ThirdViewHolder) holder;
            ProjectEngineerListBean bean = items.get(position);
            thirdViewHolder.partName.setText(bean.getEngineeringName());
            thirdViewHolder.completeTime.setText(ToolUtils.getStringRes(context, R.string.complete_time) + ":" + bean.getUpdateTime());
            thirdViewHolder.materialList.removeAllViews();
            if (bean.isVirtualUnit()) {  //添加虚单元标签
                thirdViewHolder.label.setVisibility(View.VISIBLE);
                thirdViewHolder.index.setVisibility(View.GONE);
            } else {
                thirdViewHolder.label.setVisibility(View.GONE);
                thirdViewHolder.index.setVisibility(View.VISIBLE);
            }
            thirdViewHolder.progressBar.setMax(100);
            thirdViewHolder.progressValue.setTextColor(thirdViewHolder.defaultProgressColor);
            if (bean.getPercentage() != null) {
                thirdViewHolder.progressBar.setProgress((int) Double.parseDouble(bean.getPercentage().split("%")[0]));
                thirdViewHolder.progressValue.setText(bean.getPercentage());
                if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                    thirdViewHolder.progressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
                }
            } else {
                thirdViewHolder.progressBar.setProgress(0);
                thirdViewHolder.progressValue.setText("");
            }
            for (int i = 0; i < bean.getMaterial().size(); i++) {
                View view = View.inflate(context, R.layout.item_material_enginneer_wtype, null);
                TextView name = view.findViewById(R.id.tv_subgrade);
                MaterialBean mBean = bean.getMaterial().get(i);
                name.setText(mBean.getName() + "：" + NumberUtils.formatNumber(mBean.getOutputValue()));
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,//这里必须写0，否则百分比不起作用
                                1);
                view.setLayoutParams(layoutParams);
                thirdViewHolder.materialList.addView(view);
            }
        } else {
            // Reached only by FourthViewHolder, the one remaining holder class this adapter
            // creates.
            FourthViewHolder fourthViewHolder = (FourthViewHolder) holder;
            ProjectEngineerListBean bean = items.get(position);
            fourthViewHolder.partName.setText(bean.getEngineeringName());
            fourthViewHolder.completeTime.setText(ToolUtils.getStringRes(context, R.string.complete_time) + ":" + bean.getUpdateTime());
            fourthViewHolder.materialList.removeAllViews();
            if (bean.isVirtualUnit()) {  //添加虚单元标签
                fourthViewHolder.label.setVisibility(View.VISIBLE);
                fourthViewHolder.index.setVisibility(View.GONE);
            } else {
                fourthViewHolder.label.setVisibility(View.GONE);
                fourthViewHolder.index.setVisibility(View.VISIBLE);
            }
            fourthViewHolder.progressBar.setMax(100);
            fourthViewHolder.progressValue.setTextColor(fourthViewHolder.defaultProgressColor);
            if (bean.getPercentage() != null) { //进度条的设置
                fourthViewHolder.progressBar.setProgress((int) Double.parseDouble(bean.getPercentage().split("%")[0]));
                fourthViewHolder.progressValue.setText(bean.getPercentage());
                if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                    fourthViewHolder.progressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
                }
            } else {
                fourthViewHolder.progressBar.setProgress(0);
                fourthViewHolder.progressValue.setText("");
            }
            for (int i = 0; i < bean.getMaterial().size(); i++) {
                View view = View.inflate(context, R.layout.item_material_enginneer_wtype, null);
                TextView name = view.findViewById(R.id.tv_subgrade);
                MaterialBean mBean = bean.getMaterial().get(i);
                name.setText(mBean.getName() + "：" + NumberUtils.formatNumber(mBean.getOutputValue()));
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,//这里必须写0，否则百分比不起作用
                                1);
                view.setLayoutParams(layoutParams);
                fourthViewHolder.materialList.addView(view);
            }
        }

        // The click listener is replaced on every bind, so it carries the position this holder was
        // most recently bound to.
        holder.itemView.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
    }

    /**
     * Reports the adapter's mode, not the holder class, together with the position. The clicked
     * view is not passed on.
     */
    private void onItemClicked(int position, View view) {
        if (clickListener != null) {
            clickListener.clickPosition(viewType, position);
        }
    }

    /**
     * Looks up the row's views once at creation, so binding only sets values.
     */
    public class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, completeTime, label, index, progressValue;
        private LinearLayout materialList;
        private ProgressBar progressBar;
        /**
         * Text colors of the progress value as inflated, captured before any bind changes them.
         * Each bind restores them before deciding on the highlight.
         */
        private ColorStateList defaultProgressColor;

        public FirstViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            materialList = itemView.findViewById(R.id.ll_material_list);
            completeTime = itemView.findViewById(R.id.tv_complete_time);
            label = itemView.findViewById(R.id.tv_label);
            index = itemView.findViewById(R.id.tv_index);
            progressBar = itemView.findViewById(R.id.pg_view);
            progressValue = itemView.findViewById(R.id.tv_progress_value);
            defaultProgressColor = progressValue.getTextColors();
        }
    }

    /**
     * Same fields and lookups as FirstViewHolder. It is a separate class so that onBindViewHolder
     * can tell its instances apart with instanceof.
     */
    public class SecondViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, completeTime, label, index, progressValue;
        private LinearLayout materialList;
        private ProgressBar progressBar;
        private ColorStateList defaultProgressColor;

        public SecondViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            materialList = itemView.findViewById(R.id.ll_material_list);
            completeTime = itemView.findViewById(R.id.tv_complete_time);
            label = itemView.findViewById(R.id.tv_label);
            index = itemView.findViewById(R.id.tv_index);
            progressBar = itemView.findViewById(R.id.pg_view);
            progressValue = itemView.findViewById(R.id.tv_progress_value);
            defaultProgressColor = progressValue.getTextColors();
        }
    }

    /**
     * Same fields and lookups as FirstViewHolder, distinguished only by class in onBindViewHolder.
     */
    public class ThirdViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, completeTime, label, index, progressValue;
        private LinearLayout materialList;
        private ProgressBar progressBar;
        private ColorStateList defaultProgressColor;

        public ThirdViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            materialList = itemView.findViewById(R.id.ll_material_list);
            completeTime = itemView.findViewById(R.id.tv_complete_time);
            label = itemView.findViewById(R.id.tv_label);
            index = itemView.findViewById(R.id.tv_index);
            progressBar = itemView.findViewById(R.id.pg_view);
            progressValue = itemView.findViewById(R.id.tv_progress_value);
            defaultProgressColor = progressValue.getTextColors();
        }
    }

    /**
     * Same fields and lookups as FirstViewHolder. It is also the holder created for any
     * unrecognised mode.
     */
    public class FourthViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, completeTime, label, index, progressValue;
        private LinearLayout materialList;
        private ProgressBar progressBar;
        private ColorStateList defaultProgressColor;

        public FourthViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            materialList = itemView.findViewById(R.id.ll_material_list);
            completeTime = itemView.findViewById(R.id.tv_complete_time);
            label = itemView.findViewById(R.id.tv_label);
            index = itemView.findViewById(R.id.tv_index);
            progressBar = itemView.findViewById(R.id.pg_view);
            progressValue = itemView.findViewById(R.id.tv_progress_value);
            defaultProgressColor = progressValue.getTextColors();
        }
    }

    /**
     * Can be called at any time. Taps read the field when they happen, so a listener set after
     * rows were bound still receives them.
     */
    public void setClickListener(DetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for row taps. The mode is the value passed to the constructor, and the position is
     * the one captured when the row was bound.
     */
    public interface DetailClickListener {
        void clickPosition(int mode, int position);
    }

}
