/*
 * Wraps another RecyclerView adapter and appends one footer row after its items, which shows
 * loading, success or all-loaded messages for paged loading. Positions below the inner adapter's
 * count are forwarded to it, and the position equal to that count is the footer. A scroll listener
 * advances pageIndex and asks the caller for that page. onLoadFinished reports the result back,
 * treats page 1 as a refresh and later pages as appends, and notifies the matching rows. loadState
 * is read at bind time, so every state change goes through a notify of the footer.
 */
package com.selrelin.jiading.widget.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.LoadMoreListener;
import com.selrelin.jiading.utils.common.ToolUtils;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marks the footer; the inner adapter must not use this value for its own rows, or they would
     * get footer holders.
     */
    private final int footerViewType = 99999;

    private RecyclerView recyclerView;

    private RecyclerView.Adapter innerAdapter;

    /**
     * Footer state: 1 loading, 2 load succeeded, 3 everything loaded, 4 footer hidden, as the
     * texts in onBindViewHolder show.
     */
    private int loadState = 4;

    /**
     * Stays false until resetPage runs, so before that every load-more trigger only shows the
     * all-loaded footer.
     */
    private boolean canLoadMore = false;

    /**
     * Page last requested; onLoadFinished treats page 1 as a refresh.
     */
    private int pageIndex = 1;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public void setupDefaultRecyclerView(RecyclerView recyclerView) {
        setupRecyclerView(recyclerView, 8, ToolUtils.getColorSafe(R.color.bgColor));
    }

    public void setupRecyclerViewWithSpacing(RecyclerView recyclerView, int spacingDp) {
        setupRecyclerView(recyclerView, spacingDp, ToolUtils.getColorSafe(R.color.bgColor));
    }

    /**
     * Installs a vertical LinearLayoutManager, a divider decoration of spacingDp in pixels and
     * this adapter. It keeps the view for footer scrolling and for setOnLoadMorePageListener, and
     * each call stacks another decoration.
     */
    public void setupRecyclerView(RecyclerView recyclerView, int spacingDp, int dividerColor) {
        this.recyclerView = recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 0
                , ToolUtils.dpToPx(spacingDp), dividerColor));
        // Set last, so the layout manager is already in place when onAttachedToRecyclerView checks
        // it.
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 inner items, position 20 is the footer and positions 0 to 19 go to the inner
        // adapter.
        if (position == innerAdapter.getItemCount()) {
            return footerViewType;
        }
        return innerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_refresh_footer, parent,
                    false);
            return new FooterViewHolder(view);
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (loadState) {
                case 1:
                    footerViewHolder.messageText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    footerViewHolder.messageText.setText("正在加载数据");
                    // Scrolls to the footer so the message is visible; skipped if
                    // setupRecyclerView was never called.
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(innerAdapter.getItemCount());
                    }
                    // Reset at once, so any later rebind of the footer hides it unless the state
                    // is set again.
                    loadState = 4;
                    break;
                case 2:
                    footerViewHolder.messageText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    footerViewHolder.messageText.setText("加载数据成功");
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(innerAdapter.getItemCount());
                    }
                    // After 500 ms the views are hidden and the state reset directly, without
                    // notifying the adapter.
                    footerViewHolder.messageText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerViewHolder.messageText.setVisibility(View.GONE);
                            footerViewHolder.loadingBar.setVisibility(View.GONE);
                            loadState = 4;
                        }
                    }, 500);
                    break;
                case 3:
                    footerViewHolder.messageText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    footerViewHolder.messageText.setText("已加载所有数据");
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(innerAdapter.getItemCount());
                    }
                    footerViewHolder.messageText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the success case, this goes through setLoadState, which
                            // rebinds the footer in the hidden state.
                            setLoadState(4);
                            footerViewHolder.messageText.setVisibility(View.GONE);
                            footerViewHolder.loadingBar.setVisibility(View.GONE);
                            loadState = 4;
                        }
                    }, 600);
                    break;
                case 4:
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    footerViewHolder.loadingBar.setVisibility(View.GONE);
                    footerViewHolder.messageText.setVisibility(View.GONE);
                    footerViewHolder.messageText.setText("不显示加载块");
                    break;
            }
        } else { // 如果是默认类型
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager already set at attach time gets the lookup; the
        // LinearLayoutManager from setupRecyclerView skips this.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans the whole row; every other item takes exactly one span.
                    int type = getItemViewType(position);
                    if (type == footerViewType) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * 设置加载状态并刷新底部加载块
     */
    public void setLoadState(int state) {
        loadState = state;
        // The footer's position is the inner item count, so only the footer is rebound.
        notifyItemChanged(innerAdapter.getItemCount());
    }

    /**
     * 回滚 pageIndex 的值
     */
    public void rollbackPage() {
        // Never goes below 1; from page 3 it returns to 2, so the next load-more asks for page 3
        // again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 重置好状态 恢复为第一页
     */
    public void resetPage() {
        pageIndex = 1;
        // Turning canLoadMore on is what lets the scroll listener request further pages.
        canLoadMore = true;
    }

    /**
     * Needs setupRecyclerView first, because it adds the listener to the stored view; each call
     * adds another listener and resets pageIndex to 1.
     */
    public void setOnLoadMorePageListener(PageLoadListener listener) {
        pageIndex = 1;
        recyclerView.addOnScrollListener(new LoadMoreListener(recyclerView) {
            @Override
            public void onLoadMore2() {
                if (canLoadMore) {
                    setLoadState(1);
                    if (listener != null) {
                        // Advanced before the request, so the listener receives the page to fetch;
                        // without a listener the footer still shows loading but the page stays.
                        pageIndex += 1;
                        listener.onLoadMorePage(pageIndex);
                    }
                } else {
                    setLoadState(3);
                }
            }
        });
    }

    /**
     * 加载数据结束后更新状态
     *
     * @param prevCount 新数据的起始位置
     * @param dataCount 本次加载的数据条数
     * @param callback  加载动作结束后的回调，由调用者根据加载的动作决定如何处理
     */
    public void onLoadFinished(int prevCount, int dataCount, LoadResultCallback callback) {
        // Without a callback nothing changes, not even canLoadMore or the footer.
        if (callback == null) {
            return;
        }
        if (dataCount == 0) {
            // An empty first page is reported as an empty refresh; an empty later page shows the
            // all-loaded footer and stops further requests.
            if (pageIndex == 1) {
                callback.onRefreshResult(true);
            } else {
                setLoadState(3);
                canLoadMore = false;
            }
        } else {
            if (pageIndex == 1) {
                callback.onRefreshResult(false);
                notifyDataSetChanged();
            } else {
                callback.onLoadMoreSuccess();
                // prevCount is the old inner count, where the footer was: with 20 old items and 10
                // new, row 20 is refreshed and rows 20 to 29 inserted, moving the footer to 30.
                notifyItemChanged(prevCount);
                notifyItemRangeInserted(prevCount, dataCount);
            }
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout endLayout;
        private AppCompatTextView messageText;
        private ProgressBar loadingBar;

        FooterViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tv_content);
            loadingBar = itemView.findViewById(R.id.pb_loading);
            endLayout = itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * 回调接口
     */
    public interface PageLoadListener {
        void onLoadMorePage(int pageIndex);
    }

    public interface LoadResultCallback {
        void onRefreshResult(boolean isEmpty);

        void onLoadMoreSuccess();
    }

}
