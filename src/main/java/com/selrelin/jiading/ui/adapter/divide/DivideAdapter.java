/*
 * Lists divided work items of an engineering project as cards. Each bind fills the name, with a
 * colored suffix for last-tier items, then either a begin and end pile range or a segment label
 * depending on the key word, the actual value, the time, one row per design argument built in
 * code, a status badge from execState, and a delete button shown only for states 0 and 1 and
 * below. Delete taps go through handleClick, which reads the bound item from the button's tag and
 * forwards it to the listener. setItems swaps the list without notifying RecyclerView, so callers
 * must trigger the refresh themselves.
 */
package com.selrelin.jiading.ui.adapter.divide;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.divide.DesignArg;
import com.selrelin.jiading.model.divide.DivideItemInfo;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

public class DivideAdapter extends RecyclerView.Adapter<DivideAdapter.DivideHolder> {

    private Context context;
    /**
     * Never null: both the constructor and setItems substitute an empty list.
     */
    private List<DivideItemInfo> items;
    private DivideClickListener clickListener;

    public DivideAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public DivideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.adapter_divide_item, parent, false);
        return new DivideHolder(root);
    }

    public class DivideHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameView;//分部分项的名称
        public ItemView keyView;//分项桩号
        public ItemView valueView;//工程量
        public LinearLayout layoutContent;//账本工程量列表
        public ItemView timeView;//施工时间
        public ItemView endPileView;//结束桩号
        public ItemView beginPileView;//开始桩号
        public LineView lineView;
        public AppCompatTextView statusView;//状态
        public IconButton deleteButton;//删除

        public DivideHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            keyView = itemView.findViewById(R.id.item_divide_key);
            valueView = itemView.findViewById(R.id.item_divide_value);
            layoutContent = itemView.findViewById(R.id.layout_content);
            timeView = itemView.findViewById(R.id.item_divide_time);
            endPileView = itemView.findViewById(R.id.item_end_pile_number);
            beginPileView = itemView.findViewById(R.id.item_begin_pile_number);
            lineView = itemView.findViewById(R.id.line);
            statusView = itemView.findViewById(R.id.btn_status);
            deleteButton = itemView.findViewById(R.id.btn_del);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull DivideHolder holder, int position) {
        DivideItemInfo item = items.get(position);
        // For a last-tier item the localized last_leg text is appended in parentheses, and six
        // characters starting at the opening parenthesis are colored. With a short name of "AB",
        // length is 2 and the span runs from index 2 to 8.
        if (item.isIsLastTier()) {
            SpannableString ss = new SpannableString(item.getEngineeringShortName()+"("+ToolUtils.getStringRes(context,R.string.last_leg)+")");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#06A9FF"));
            int length = item.getEngineeringShortName().length();
            ss.setSpan(colorSpan, length, length + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(ss);
        } else {
            holder.nameView.setText(item.getEngineeringShortName());
        }

        // The key name fills the key view whatever the key word is; the key word below only
        // decides which of the other views are shown.
        holder.keyView.setValue(item.getKeyName());

        // Key word "ZH" shows both pile numbers, formatted as stumps, and labels the value as
        // section length. Any other key word hides the pile numbers and labels the value with the
        // paragraph text followed by the key name.
        if ("ZH".equals(item.getKeyWord())) {
            holder.beginPileView.setVisibility(View.VISIBLE);
            holder.endPileView.setVisibility(View.VISIBLE);
            holder.beginPileView.setValue(NumberUtils.formatStump(item.getBeginStump()));
            holder.endPileView.setValue(NumberUtils.formatStump(item.getEndStump()));
            holder.valueView.setLabel(ToolUtils.getStringRes(context, R.string.section_length) + "：");
        } else {
            holder.valueView.setLabel(ToolUtils.getStringRes(context, R.string.paragraph) + item.getKeyName() + "：");
            holder.beginPileView.setVisibility(View.GONE);
            holder.endPileView.setVisibility(View.GONE);
        }
        // Actual value is formatted by NumberUtils.formatNumber with a precision argument of 3.
        holder.valueView.setValue(NumberUtils.formatNumber(item.getActualValue(), 3));
        holder.timeView.setValue(item.getAddTime());


        // Holders are recycled, so the design rows left by the previously bound item must be
        // removed before new ones are added, or they would pile up.
        holder.layoutContent.removeAllViews();
        // Each design argument becomes one horizontal row, with its ledger name on the left and
        // its quantity on the right.
        for (DesignArg arg : item.getDesignArgs()) {
            // 创建一个水平LinearLayout用来容纳两个TextView
            LinearLayout horizontalLayout = new LinearLayout(context);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            // 设置布局宽度为MATCH_PARENT，确保行内元素能够填满整行
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins are converted from dp so spacing scales with screen density: 16dp left and
            // right, 8dp above each row, none below.
            layoutParams.setMargins(ToolUtils.dpToPx(context, 16.0F), ToolUtils.dpToPx(context, 8.0F), ToolUtils.dpToPx(context, 16.0F), 0);
            horizontalLayout.setLayoutParams(layoutParams);

            // 创建显示账本名称的TextView
            AutoLinefeedTextView ledgerNameTextView = new AutoLinefeedTextView(context);
            ledgerNameTextView.setText(arg.getLedgerName() + "：");
            ledgerNameTextView.setTextColor(ToolUtils.getColorSafe(R.color.thirdTextColor)); // 设置文字颜色
            ledgerNameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); // 左对齐，垂直居中
            ledgerNameTextView.setTextSize(13); // 设置文字大小
            ledgerNameTextView.setLineHeight(ToolUtils.dpToPx(context, 16.0F));
            ledgerNameTextView.setMaxLines(2);  // 最多显示2行
            ledgerNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            // 按权重占据行宽
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    6  // 权重6
            );
            nameParams.setMargins(0, 0, 0, 0);
            // Both views use zero width with weights 6 and 4, so the name takes 60 percent of the
            // row and the quantity 40 percent whatever the text lengths.
            ledgerNameTextView.setLayoutParams(nameParams);
            ledgerNameTextView.setBackgroundColor(Color.WHITE);
            // 创建显示数量的TextView
            AppCompatTextView quantityTextView = new AppCompatTextView(context);
            // The unit is appended directly to the formatted quantity with no space between them.
            quantityTextView.setText(NumberUtils.formatNumber(arg.getDesignQuantity(), 3) + arg.getUnit());
            quantityTextView.setTextColor(ToolUtils.getColorSafe(R.color.thirdTextColor)); // 设置文字颜色
            quantityTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); // 右对齐，垂直居中
            quantityTextView.setTextSize(13); // 设置文字大小
            quantityTextView.setLineHeight(ToolUtils.dpToPx(context, 16.0F));
            quantityTextView.setMaxLines(1);  // 最多显示1行
            // 按权重占据行宽
            LinearLayout.LayoutParams qtParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    4  // 权重4
            );
            qtParams.setMargins(0, 0, 0, 0);
            quantityTextView.setLayoutParams(qtParams);
            quantityTextView.setBackgroundColor(Color.WHITE);
            // 将TextView添加到水平LinearLayout
            horizontalLayout.addView(ledgerNameTextView);
            horizontalLayout.addView(quantityTextView);
            holder.layoutContent.addView(horizontalLayout);
        }

        // Values 0 and 1 get the grey normal badge, 2 and 3 the green in-progress badge, and 4 the
        // blue finished badge; any other value hides the badge.
        if (item.getExecState() == 0) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.status_normal);
            holder.statusView.setTextColor(0xFF9B9B9B);
            holder.statusView.setText(ToolUtils.getStringRes(context, R.string.no_planned));
        } else if (item.getExecState() == 1) {//已安排
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.status_normal);
            holder.statusView.setTextColor(0xFF9B9B9B);
            holder.statusView.setText(ToolUtils.getStringRes(context, R.string.be_arranged));
        } else if (item.getExecState() == 2) {//已开始
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.status_doing);
            holder.statusView.setTextColor(0xFF36D164);
            holder.statusView.setText(ToolUtils.getStringRes(context, R.string.be_started));
        } else if (item.getExecState() == 3) {//施工中
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.status_doing);
            holder.statusView.setTextColor(0xFF36D164);
            holder.statusView.setText(ToolUtils.getStringRes(context, R.string.under_construction));
        } else if (item.getExecState() == 4) {//已完成
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setBackgroundResource(R.drawable.status_finish);
            holder.statusView.setTextColor(0xFF06A9FF);
            holder.statusView.setText(ToolUtils.getStringRes(context, R.string.alr_complete));
        } else { //否则不显示
            holder.statusView.setVisibility(View.GONE);
        }

        // Deletion is offered for every state of 1 or below, which also covers negative values.
        if (item.getExecState() <= 1) {//可删除
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else { //不可删除
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The tag is reset on every bind, so a recycled button always carries the item currently
        // shown and the shared handler needs no position.
        holder.deleteButton.setTag(item);
        holder.deleteButton.setOnClickListener(view -> {
            handleClick(view);
        });

    }

    /**
     * Returns without effect when no listener is set or the view carries no tag; otherwise hands
     * the tagged item to the listener.
     */
    private void handleClick(View view) {
        if (clickListener == null) return;
        DivideItemInfo item = (DivideItemInfo) view.getTag();
        if (item == null) return;
        clickListener.onItemClick(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument becomes an empty list; no notify is sent, so the caller must refresh the
     * adapter afterwards.
     */
    public void setItems(List<DivideItemInfo> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * Stores the listener; it replaces any earlier one.
     */
    public void setOnItemClickListener(DivideClickListener listener) {
        this.clickListener = listener;
    }

    public interface DivideClickListener {
        void onItemClick(DivideItemInfo item);
    }

}
