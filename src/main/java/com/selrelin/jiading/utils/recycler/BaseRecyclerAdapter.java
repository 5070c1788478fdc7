/*
 * Adapts a list of items to a RecyclerView: each row is a CommonViewHolder, and each bind hands
 * the item and its position to the subclass's bindItem. Every row inflates the constructor's
 * layout unless a ViewTypeProvider is present. In that case the provider picks each item's type
 * and the layout inflated for that type. setupRecyclerView wires a vertical linear list with an
 * optional divider and attaches this adapter.
 */
package com.selrelin.jiading.utils.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;
    protected Context context;
    private int viewType;
    private ViewTypeProvider<T> typeProvider;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createCommonViewHolder.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonViewHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Context context, @LayoutRes int viewType, List<T> items) {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
    }

    public abstract void bindItem(CommonViewHolder holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // Without a provider the base Adapter returns 0 for every position, so all rows share one
        // view type and one layout.
        return typeProvider == null ? super.getItemViewType(position) : typeProvider.getViewTypeForItem(position,
                items.get(position));
    }

    /**
     * The int received here is the view type from getItemViewType, not a position. A provider maps
     * it through getViewType to a layout id; otherwise the constructor's layout is inflated.
     */
    public CommonViewHolder createCommonViewHolder(ViewGroup parent,
                                                   int pos) {
        CommonViewHolder commonViewHolder = null;
        if (typeProvider != null) {
            int type = typeProvider.getViewType(pos);
            commonViewHolder = CommonViewHolder.create(context, parent, type);
        } else {
            commonViewHolder = CommonViewHolder.create(context, parent, viewType);
        }
        return commonViewHolder;
    }

    public static interface ViewTypeProvider<T> {

        public int getViewType(int position);

        public int getViewTypeForItem(int positon, T item);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindViewHolder is never reached with null items.
        return items == null ? 0 : items.size();
    }

    public void setupRecyclerView(RecyclerView recyclerView, int dp, int color) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider height is given in dp and converted to pixels; zero or negative dp leaves
        // the list without a divider.
        if (dp > 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx((float) dp), color));
        recyclerView.setAdapter(this);
    }

    public void setupRecyclerView(RecyclerView recyclerView, int dp) {
        setupRecyclerView(recyclerView, dp, ToolUtils.getColorSafe(R.color.bgColor));
    }

    public List getItems() {
        return items;
    }
}
