/*
 * Adapts a list to a RecyclerView the same way as BaseRecyclerAdapter, except that bindItem
 * receives only the item, without its position. Rows are inflated as CommonViewHolder from the
 * constructor's layout, or from the layout a ViewTypeProvider returns for each view type. Each
 * bind looks its item up by position. setupRecyclerView can also be called with no size, giving an
 * 8 dp divider, and adds a divider only to a RecyclerView without decorations.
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

public abstract class DecoratedRecyclerAdapter<T> extends RecyclerView.Adapter {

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

    public DecoratedRecyclerAdapter(Context context, @LayoutRes int viewType, List<T> items) {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
    }

    public abstract void bindItem(CommonViewHolder holder, T item);

    @Override
    public int getItemViewType(int position) {
        // With a provider the type comes from the item and its position; without one every row
        // gets type 0.
        return typeProvider == null ? super.getItemViewType(position) : typeProvider.getViewTypeForItem(position,
                items.get(position));
    }

    /**
     * pos carries the view type chosen in getItemViewType, which a provider turns into the layout
     * id to inflate.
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
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no bind reaches items.get.
        return items == null ? 0 : items.size();
    }

    public void setupRecyclerView(RecyclerView recyclerView, int dp, int color) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Checking for existing decorations keeps repeated setup calls on the same RecyclerView
        // from stacking dividers; dp of zero or less adds none.
        if (dp > 0 && recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx((float) dp), color));
        recyclerView.setAdapter(this);
    }

    public void setupRecyclerView(RecyclerView recyclerView, int dp) {
        setupRecyclerView(recyclerView, dp, ToolUtils.getColorSafe(R.color.bgColor));
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        setupRecyclerView(recyclerView, 8, ToolUtils.getColorSafe(R.color.bgColor));
    }

    public List getItems() {
        return items;
    }
}
