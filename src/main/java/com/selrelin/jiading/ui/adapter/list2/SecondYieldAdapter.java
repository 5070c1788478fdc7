/*
 * Renders SecondYieldRspBean.ListBean rows with completed output values, a completion progress bar
 * and an update time. Only rows whose real output is not zero pass a tap on to the click listener.
 * setData stores the list and a date-type string that chooses the output label, and then rebinds
 * all rows. createHolder records the parent Context for resources and colors and picks the row
 * layout from getItemViewType. Each holder saves its progress text's default colors so every bind
 * can reset the row before applying the bean's percentage.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.SecondYieldRspBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

public class SecondYieldAdapter extends RecyclerView.Adapter {
    private Context context;
    private SecondYieldItemClickListener listener;
    private List<SecondYieldRspBean.ListBean> items;
    /**
     * Null until setData runs; null, or any value other than day and month, selects the cumulative
     * label.
     */
    private String dateType;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SecondYieldHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setData(List<SecondYieldRspBean.ListBean> list, String date) {
        this.items = list;
        this.dateType = date;
        notifyDataSetChanged();
    }

    @NonNull
    public SecondYieldHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // getItemViewType returns 0 for any argument, so with the current override the first
        // layout is the one inflated.
        int type = getItemViewType(viewType);
        if (type == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_second_product_item_detail, parent, false);
            return new SecondYieldHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_second_product_item_detail_two, parent, false);
            return new SecondYieldHolder(v);
        }

    }

    @Override
    public int getItemViewType(int position) {
        //没有多类型
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list before setData counts as zero rows.
        if (items == null) return 0;
        return items.size();
    }

    public void bindHolder(@NonNull SecondYieldHolder holder, int position) {
        SecondYieldRspBean.ListBean bean = items.get(position);
        // The label changes with dateType, while the value is always the bean's real output value.
        if ("day".equals(dateType)) {
            String temp = ToolUtils.getStringRes(context, R.string.output_value_completed_day) + "：" + NumberUtils.formatNumber(bean.getRealOutputValue());
            holder.tvAmountDesc.setText(temp);//今日完成产值
        } else if ("month".equals(dateType)) {
            String temp = ToolUtils.getStringRes(context, R.string.output_value_completed_month) + "：" + NumberUtils.formatNumber(bean.getRealOutputValue());
            holder.tvAmountDesc.setText(temp);//本月完成产值
        } else {
            String temp = ToolUtils.getStringRes(context, R.string.output_value_completed_total) + "：" + NumberUtils.formatNumber(bean.getRealOutputValue());
            holder.tvAmountDesc.setText(temp);//累计完成产值
        }
        // A virtual unit shows the label view in place of the index view, and both visibilities
        // are set because holders are recycled.
        if (bean.isVirtualUnit()) {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvLabel.setVisibility(View.GONE);
            holder.tvIndex.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(bean.getEngineeringShortName());
        String temp1 = ToolUtils.getStringRes(context, R.string.completed_output_value_parts) + "：" + NumberUtils.formatNumber(bean.getCompleteOutputValue());
        holder.tvPart.setText(temp1);//分部完成产值
        // Setting the max on every bind lets a percentage map one to one onto bar progress.
        holder.progressBar.setMax(100);
        //百分比可能为空，需要判空处理
        holder.progressBar.setProgress(0);
        // Together with the reset progress, this keeps a recycled row from showing the previous
        // bean's percentage or highlight color when this bean has none.
        holder.tvProgressValue.setText("");
        holder.tvProgressValue.setTextColor(holder.defaultProgressValueColors);
        if (!(bean.getPercentage() == null)) {
            try {
                // The text before the first % is parsed and truncated toward zero, so 42.9% gives
                // progress 42.
                int percent = (int) Double.parseDouble(bean.getPercentage().split("%")[0]);
                holder.progressBar.setProgress(percent);
                holder.tvProgressValue.setText(bean.getPercentage());
                // Over 100 the bar stays at its max and the text takes the highlight color, as
                // with 130%, while exactly 100% keeps the default color.
                if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                    holder.tvProgressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
                }
            } catch (Exception e) {
                // A parse failure shows a toast and leaves the reset bar, text and color in place.
                ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.type_conversion_exception));
            }
        }
        if (!TextUtils.isEmpty(bean.getRealOutputUpdateTime())) {
            // Only the text before the first space is kept, so a date followed by a time shows
            // just the date.
            holder.tvTime.setText(String.format(ToolUtils.getStringRes(context, R.string.complete_time) + "：%s", bean.getRealOutputUpdateTime().split(" ")[0]));
        } else {
            holder.tvTime.setText("");
        }
        //完成产值为0时，不进入下一级
        if (Math.abs(bean.getRealOutputValue()) < 1e-6) {
            // Reached when the real output is within 1e-6 of zero, so tiny rounding leftovers in
            // the double also count as zero.
            holder.btnMore.setVisibility(View.GONE);
        } else {
            holder.btnMore.setVisibility(View.VISIBLE);
        }
        // The tap repeats the zero check on the bean captured for this bind, so a zero-output row
        // ignores taps even though its view has a click listener.
        holder.itemView.setOnClickListener(v -> {
            //完成产值为0时，不进入下一级
            if (Math.abs(bean.getRealOutputValue()) < 1e-6) {
                return;
            }
            // listener is read at tap time, so it can be set after the rows are bound.
            if (listener != null) {
                listener.clickItem(bean);
            }
        });
    }

    public void setOnItemClickListener(SecondYieldItemClickListener listener) {
        this.listener = listener;
    }

    class SecondYieldHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;
        private TextView tvLabel;
        private TextView tvName;
        private ImageView btnMore;
        private TextView tvAmountDesc;
        private TextView tvPart;
        private TextView tvProgress;
        private ProgressBar progressBar;
        private TextView tvProgressValue;
        private TextView tvTime;
        /**
         * The colors the progress text had when inflated, restored on every bind before any
         * highlight.
         */
        private ColorStateList defaultProgressValueColors;

        public SecondYieldHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvName = itemView.findViewById(R.id.tv_name);
            btnMore = itemView.findViewById(R.id.btn_more);
            tvAmountDesc = itemView.findViewById(R.id.tv_amount_des);
            tvPart = itemView.findViewById(R.id.tv_part);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            progressBar = itemView.findViewById(R.id.pg_view);
            tvProgressValue = itemView.findViewById(R.id.tv_progress_value);
            tvTime = itemView.findViewById(R.id.tv_time);
            // Captured once here, before any bind can change the color.
            defaultProgressValueColors = tvProgressValue.getTextColors();
        }
    }

    /**
     * Called only for rows whose real output is not within 1e-6 of zero.
     */
    public interface SecondYieldItemClickListener {
        void clickItem(SecondYieldRspBean.ListBean item);
    }
}
