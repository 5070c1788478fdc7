/*
 * Shows SmallMaterConfigBean rows inside LeftSlideView containers that slide left to reveal a
 * delete view, and keeps at most one slid-open row at a time. Each holder registers the adapter as
 * its row's slide listener. onSlideOpened records the row that opened, and onOtherSlideOpened
 * closes the recorded row when a different one starts opening. The row background marks checked
 * entries, and a tap on the content area reports the position to OnItemClickListener.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.smallperform.SmallMaterConfigBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.List;

/**
 * 原材料信息适配器。
 */
public class MaterConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LeftSlideView.OnSlideStateListener {
    private Context context;
    private List<SmallMaterConfigBean> configs;

    /**
     * The configs list is kept as given and must not be null, because getItemCount and
     * onBindViewHolder read it without a check.
     */
    public MaterConfigAdapter(Context context, List<SmallMaterConfigBean> configs) {
        this.context = context;
        this.configs = configs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载对应的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_small_perfom_mater_config_adapter, parent, false);

        // 布局转换成ViewHolder
        return new MaterConfigViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // 将数据 显示出来的
        final MaterConfigViewHolder viewHolder = (MaterConfigViewHolder) holder;
        // Forces the content area to the full screen width, so the visible part of the row fills
        // the screen on its own and the slide offset decides how much of the rest appears.
        viewHolder.contentLayout.getLayoutParams().width = ToolUtils.getScreenWidth(context);
        // A background is set in both branches so that a recycled row does not keep the previous
        // entry's highlight.
        if (configs.get(position).isChecked()) { // 选中
            viewHolder.contentLayout.setBackgroundResource(R.color.color_f4f4f4);
        } else {
            viewHolder.contentLayout.setBackgroundResource(R.color.item_bg_color);
        }

        // Only the content area takes clicks, so taps on the revealed delete view do not reach
        // onItemClick.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    /**
     * The single row whose menu is currently open, or null when none is. It is shared by all rows
     * through the adapter.
     */
    private LeftSlideView openedSlide = null;

    @Override
    public void onSlideOpened(View view) {
        // The cast assumes the reporting view is a LeftSlideView, which holds because only item
        // roots that are LeftSlideViews register this adapter.
        openedSlide = (LeftSlideView) view;
    }

    @Override
    public void onOtherSlideOpened(LeftSlideView slidingButtonView) {
        // Comparing references means a row that reports itself again is left open, and only a
        // different row causes the close.
        if (hasOpenedSlide() && openedSlide != slidingButtonView) {
            // 代表当前有打开的菜单，并且不是同一个相同的item
            resetOpenedSlide();
        }
    }

    /**
     * Returns a boxed Boolean, so a caller that unboxes it gets false when nothing is open, never
     * null.
     */
    public Boolean hasOpenedSlide() {
        return openedSlide != null;
    }

    /**
     * Requires an open row: calling this when openedSlide is null throws a NullPointerException,
     * so callers check hasOpenedSlide first. The background is reset before closeMenu, and the
     * field is cleared last so that a later open is tracked afresh.
     */
    public void resetOpenedSlide() {
        openedSlide.setBackgroundResource(R.color.item_bg_color);
        openedSlide.closeMenu();
        openedSlide = null;
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 内部类ViewHolder
     */
    public class MaterConfigViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public ItemView deviceNameView;
        public TextView deleteView;

        /**
         * The row layout's root must be a LeftSlideView, because the cast on it is what registers
         * the adapter for slide callbacks. Any other root type fails with ClassCastException.
         */
        public MaterConfigViewHolder(@NonNull View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.layout_content);
            deviceNameView = itemView.findViewById(R.id.item_device_name);
            deleteView = itemView.findViewById(R.id.tv_delete);

            ((LeftSlideView) itemView).setSlidingButtonListener(MaterConfigAdapter.this);
        }
    }


}
