/*
 * Renders SecondSubYieldRspBean rows with subcontracting amounts, a completion progress bar and an
 * update time, and passes tapped rows to an optional listener. setData stores both the list and a
 * date-type string, which picks the amount label each row gets, and then rebinds every row.
 * createHolder records the parent Context, which bindHolder uses for resources and colors. Each
 * holder keeps its progress text's original colors, so every bind can reset the bar, the text and
 * the color before applying the bean's percentage.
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
import com.selrelin.jiading.model.manage.SecondSubYieldRspBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

public class SecondSubYieldAdapter extends RecyclerView.Adapter {
    private Context context;
    private SecondSubYieldItemClickListener listener;
    private List<SecondSubYieldRspBean> items;
    /**
     * Compared with day and month in bindHolder; any other value, including this empty default,
     * selects the cumulative label.
     */
    private String dateType = "";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SecondSubYieldHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * date should be day or month for the daily or monthly label; any other value falls through to
     * the cumulative one.
     */
    public void setData(List<SecondSubYieldRspBean> list, String date) {
        this.items = list;
        this.dateType = date;
        notifyDataSetChanged();
    }

    @NonNull
    public SecondSubYieldHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_second_product_item_detail, parent, false);
        this.context = parent.getContext();
        return new SecondSubYieldHolder(v);
    }

    @Override
    public int getItemCount() {
        // Reads items directly, so setData must have been called before the list is laid out.
        return items.size();
    }

    public void bindHolder(@NonNull SecondSubYieldHolder holder, int position) {
        SecondSubYieldRspBean bean = items.get(position);
        // All three branches format the same real output value; only the label resource changes
        // with dateType.
        if ("day".equals(dateType)) {
            String temp = ToolUtils.getStringRes(context, R.string.subcontracting_amount_day) + "：" + NumberUtils.formatNumber(bean.getRealOutputValue());
            holder.tvAmountDesc.setText(temp);//今日分包金额
        } else if ("month".equals(dateType)) {
            String temp = ToolUtils.getStringRes(context, R.string.subcontracting_amount_month) + "：" + NumberUtils.formatNumber(bean.getRealOutputValue());
            holder.tvAmountDesc.setText(temp);//本月分包金额
        } else {
            String temp = ToolUtils.getStringRes(context, R.string.subcontracting_amount) + "：" + NumberUtils.formatNumber(bean.getRealOutputValue());
            holder.tvAmountDesc.setText(temp);//累计分包金额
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
        String temp1 = ToolUtils.getStringRes(context, R.string.pos_completed_amount) + "：" + NumberUtils.formatNumber(bean.getCompleteOutputValue());
        holder.tvPart.setText(temp1);//已完分包金额
        // The bar, text and color are reset first so that a recycled row with no percentage, or
        // one that cannot be read, does not keep the previous row's progress or highlight.
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(0);
        holder.tvProgressValue.setText("");
        holder.tvProgressValue.setTextColor(holder.progressValueColors);
        if (!(bean.getPercentage() == null)) {
            try {
                // The part before the first % is parsed and truncated, so 75.8% gives progress 75,
                // and a value without % is parsed whole.
                int percent = (int) Double.parseDouble(bean.getPercentage().split("%")[0]);
                holder.progressBar.setProgress(percent);
                holder.tvProgressValue.setText(bean.getPercentage());
                // Above 100 the bar stays full because ProgressBar caps progress at its max, and
                // the text takes the highlight color, as with 120%. Exactly 100% keeps the default
                // color.
                if (100 < Double.parseDouble(bean.getPercentage().split("%")[0])) {
                    holder.tvProgressValue.setTextColor(context.getResources().getColor(R.color.loginActivityRegLink));
                }
            } catch (Exception e) {
                // A failure such as non-numeric text shows a toast and leaves the reset bar, text
                // and color in place.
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
        //完成产值为0时，隐藏更多按钮
        if (Math.abs(bean.getRealOutputValue()) < 1e-6) {
            // Reached when the real output is within 1e-6 of zero, so tiny rounding leftovers in
            // the double also count as zero.
            holder.btnMore.setVisibility(View.GONE);
        } else {
            holder.btnMore.setVisibility(View.VISIBLE);
        }
        // The tap still reaches the listener when the real output is zero, even though the more
        // icon is hidden.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickItem(bean);
                }
            }
        });
    }


    public void setOnItemClickListener(SecondSubYieldItemClickListener listener) {
        this.listener = listener;
    }

    class SecondSubYieldHolder extends RecyclerView.ViewHolder {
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
         * highlight is applied.
         */
        private ColorStateList progressValueColors;

        public SecondSubYieldHolder(@NonNull View itemView) {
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
            progressValueColors = tvProgressValue.getTextColors();
        }
    }

    /**
     * Receives the bean of the tapped row, whatever its output value.
     */
    public interface SecondSubYieldItemClickListener {
        void clickItem(SecondSubYieldRspBean item);
    }
}
