/*
 * Binds ResultBean section entries into rows with a chapter title, the section name, contract and
 * completed amounts, and a completion percentage. ProjectProgressAdapter creates one of these per
 * project row. It calls setSections before setAdapter, since setSections does not notify. The
 * context given to the constructor is used only for localized label lookups.
 */
package com.selrelin.jiading.ui.adapter.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.ProgressRspBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    /**
     * Null until setSections; getItemCount and binding read it directly.
     */
    private List<ProgressRspBean.ProInfoBean.ResultBean> sections;
    private Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without notifying, so it must be called before the adapter is attached.
     */
    public void setSections(List<ProgressRspBean.ProInfoBean.ResultBean> sections) {
        this.sections = sections;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progerss_sub_item, parent, false);
        return new SectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        ProgressRspBean.ProInfoBean.ResultBean resultBean = sections.get(position);
        // The section number fills the %s slot and is followed by the localized chapter suffix.
        holder.titleView.setText(String.format("%s"+ToolUtils.getStringRes(context,R.string.chapter),resultBean.getSectionNumber()));
        holder.nameView.setText(resultBean.getSectionName());
        // Amounts are formatted with NumberUtils.format and placed after the localized label and a
        // full-width colon.
        holder.contractAmountView.setText(String.format(ToolUtils.getStringRes(context,R.string.contract_amount)+"：%s", NumberUtils.format(resultBean.getDesignAmount())));
        holder.completedAmountView.setText(String.format(ToolUtils.getStringRes(context,R.string.completed_amount)+"：%s", NumberUtils.format(resultBean.getReviewAmount())));

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // 计算完成进度百分比
        if (resultBean.getDesignAmount() != 0.0) {
            // The 1.0 factor keeps the math in floating point; a completed amount of 300 against a
            // contract of 800 gives 37.5, shown as "37.5%".
            holder.progressView.setText(String.format("%s%s", decimalFormat.format(resultBean.getReviewAmount() * 1.0 * 100 / resultBean.getDesignAmount()), "%"));
        } else {
            // A zero contract amount would divide by zero, so the percentage text is left empty.
            holder.progressView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Requires setSections with a non-null list.
        return sections.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView; //第几章
        TextView nameView; //章节名称
        View dividerView; //分割线
        TextView contractAmountView;    // 合同金额
        TextView completedAmountView;   //  已完成
        ImageView imageView;
        TextView progressView;  //完成进度

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            nameView = itemView.findViewById(R.id.tv_name1);
            dividerView = itemView.findViewById(R.id.view_line);
            contractAmountView = itemView.findViewById(R.id.tv_ht_je);
            completedAmountView = itemView.findViewById(R.id.tv_wc_je);
            imageView = itemView.findViewById(R.id.img);
            progressView = itemView.findViewById(R.id.tv_prog);
        }
    }
}
