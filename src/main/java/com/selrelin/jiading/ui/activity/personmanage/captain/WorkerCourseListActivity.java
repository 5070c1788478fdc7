/*
 * Lists workers' entry and exit process records from Get_People_List in pages of 10, filtered by a
 * keyword box. From the list the user can recall a process or open it in DetailAndFlowActivity.
 * rows is created in initData and handed to the adapter in initDefaultValues. Every update changes
 * that same list in place and then calls notifyDataSetChanged. reloadList fetches page 1 at start,
 * on every resume, on each keyword change, on clearing the box and on pull-to-refresh, and the
 * scroll listener fetches further pages. reloading and loadingMore gate load-more and tell
 * onDataSuccess whether to replace or append. selectedPosition remembers which row a recall refers
 * to.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.PeopleListBean;
import com.selrelin.jiading.ui.adapter.personmanage.WorkCourseAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进退场流程进度列表
 */
public class WorkerCourseListActivity extends BaseActivity implements WorkCourseAdapter.OnItemClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private LinearLayout noListLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private WorkCourseAdapter adapter;
    /**
     * The adapter receives this list at construction, and the code only ever changes it in place
     * with clear, addAll and remove, never by reassignment.
     */
    private List<PeopleListBean.RowBean> rows;
    /**
     * Set only by loadPage; onDataSuccess appends while it is true and replaces rows while it is
     * false.
     */
    private boolean loadingMore;    // 判断是不是加载更多
    private int page = 1;
    /**
     * True from reloadList until its response or failure is handled. While it is set, the scroll
     * listener will not request another page.
     */
    private boolean reloading = false;
    /**
     * Row index saved by onConfirm. A successful Recall_Process removes that row from rows.
     */
    private int selectedPosition; // 选择的位置

    private DrawableEditText keyEdit;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the foreground, for example after
        // DetailAndFlowActivity closes, so changed records appear.
        reloadList();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
          // Must exist before initDefaultValues builds the adapter with it.
          rows = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_course_list;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        noListLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);

        keyEdit = findViewById(R.id.et_key);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
/**
 * 加载更多滑动监听滚动到底部加载
 */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Fires only when scrolling stops with the last item visible and at least one full
                // page of 10 is listed. For example, 20 rows with position 19 visible and page at
                // 2 request page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition) == lastItemCount - 1 && lastItemCount >= 10) {
                    // reloading also blocks the request, so no later page is asked for while a
                    // page-1 load is still pending.
                    if (!reloading && !loadingMore && rows != null && rows.size() > 0) {//判断是否正在加载中，以及是否数据全部加载完毕了
                        // Advanced before the request; onDataFailure steps it back if this
                        // Get_People_List load-more fails.
                        page++;
                        loadPage(page);
                    }
                }
            }
        });

        keyEdit.addTextChangedListener(new TextWatcher() {
             @Override
             public void afterTextChanged(Editable arg0) {
                 // Each edit reloads from page 1; reloadList resets page itself.
                 reloadList();
             }

             @Override
             public void beforeTextChanged(CharSequence s, int start, int count,
                                           int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before,
                                       int count) {


             }
         });
        // Tapping the right-hand drawable empties the keyword and reloads the list without a
        // filter.
        keyEdit.setOnDrawableRightListener (new DrawableEditText.OnDrawableRightClickListener() {
             @Override
             public void onDrawableRightClick() {
                 keyEdit.setText("");
                 reloadList();
             }
         });

    }

    /**
     * Uses the same filters as reloadList but leaves reloading untouched and sets loadingMore, so
     * the response is appended to rows.
     */
    private void loadPage(int page) {
        showDefaultLoading();
        this.loadingMore = true;
        params = new HashMap<>(10);
        params.put("page",page);
        params.put("size",10);
        params.put("enterTime","");
        params.put("keyWord",keyEdit.getText().toString().trim());
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_People_List, params);
    }
    @Override
    protected void initDefaultValues() {
        adapter = new WorkCourseAdapter(this, rows);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0,
                        ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        reloadList();
    }

    /**
     * Fresh load from page 1 with the trimmed keyword. reloading blocks load-more until the
     * response or a failure clears it.
     */
    private void reloadList() {
        reloading = true;
        page = 1;
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("page", page);
        params.put("size", 10);
        params.put("enterTime", "");
        params.put("keyWord",keyEdit.getText().toString().trim());
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_People_List, params);
    }

    /**
     * Shared reset for the early returns in onDataSuccess: it clears both flags, closes the dialog
     * and stops the refresh spinner.
     */
    private void finishListLoad() {
        loadingMore = false;
        reloading = false;
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        ToolUtils.openActivity(this, GetVerificationCodeActivity.class);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Handles both Get_People_List pages and Recall_Process results. Responses that return
        // before the end reset state through finishListLoad; the others use the same reset inline
        // at the end.
        if (httpUtils.getAction() == URLManager.Get_People_List.action) {
            PeopleListBean peopleListBean = JsonFormat.decodeData(simpleResult.getData(), PeopleListBean.class);
            // A null bean or null rows counts as a format error, and the rows already shown stay
            // as they are.
            if (peopleListBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                finishListLoad();
                return;
            }
            if (peopleListBean.getRows() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                finishListLoad();
                return;
            }
            if (peopleListBean.getRows().size() == 0) {
                // An empty load-more page only shows no_more_data and keeps the current rows.
                if (loadingMore) {
                    ToastHelper.showToastInActivity(WorkerCourseListActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.no_more_data));
                    finishListLoad();
                    return;
                } else {
                    // An empty fresh load clears the earlier results before the empty-state layout
                    // shows, so a keyword with no matches leaves no old rows on screen.
                    rows.clear();
                    adapter.notifyDataSetChanged();
                    noListLayout.setVisibility(View.VISIBLE);
                    finishListLoad();
                    return;
                }
            } else {
                if (peopleListBean.getRows().size() > 0) {
                    // For example, 10 rows plus a load-more page of 3 gives 13. A fresh load
                    // clears first, so rows then hold just page 1.
                    if (loadingMore) {
                        rows.addAll(peopleListBean.getRows());
                    } else {
                        rows.clear();
                        rows.addAll(peopleListBean.getRows());
                    }
                    noListLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                }
            }

        }else if (httpUtils.getAction() == URLManager.Recall_Process.action) {
            ToastHelper.showToastInActivity(WorkerCourseListActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.revocation_of_success));
             // Removes the recalled row locally by the index saved in onConfirm rather than
             // fetching the list again.
             rows.remove(selectedPosition);
             adapter.notifyDataSetChanged();
        }

        loadingMore = false;
        reloading = false;
        dismissLoading();
        refreshLayout.setRefreshing(false);


    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Failure clears both flags and keeps rows; a failed load-more steps page back.
        if (loadingMore && httpUtils.getAction() == URLManager.Get_People_List.action) {
            // For example, a failed request for page 4 sets page back to 3, so the next scroll
            // asks for 4 again. A failed recall never changes page.
            page--;
        }
        loadingMore = false;
        reloading = false;
        dismissLoading();
        refreshLayout.setRefreshing(false);
     }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Drops any load-more state before reloadList sets reloading and requests page 1; the
        // handlers stop the spinner.
        loadingMore = false;
        reloading = false;
        page = 1;
        reloadList();
    }

    @Override
    public void onConfirm(int position) {
        showDefaultLoading();
        // The position is saved before sending so the success handler knows which row to remove.
        this.selectedPosition = position;
        if (rows == null){
            return;
        }
        params = new HashMap<>(10);
        // Sends the row's processOdd and accountId, with its realName as accountName.
        params.put("processOdd",rows.get(position).getProcessOdd());
        params.put("accountId",rows.get(position).getAccountId());
        params.put("accountName",rows.get(position).getRealName());
        sendRequest(URLManager.Recall_Process, params);
    }

    @Override
    public void onEdit(int position) {
        params = new HashMap<>(10);
        // type 0 opens the row's process for editing, while a plain tap in onItemClick uses type 1
        // and also passes the userId.
        params.put("type",0);
        params.put("processOdd",rows.get(position).getProcessOdd());
        ToolUtils.openActivityClearTop(this, DetailAndFlowActivity.class, params);
    }

    @Override
    public void onItemClick(int adapterPosition) {
        if (rows == null){
            return;
        }
        params = new HashMap<>(10);
        // type 1 with userId and processOdd opens the record for viewing.
        params.put("type",1);
        params.put("userId",rows.get(adapterPosition).getUserId());
        params.put("processOdd",rows.get(adapterPosition).getProcessOdd());
        ToolUtils.openActivityClearTop(this, DetailAndFlowActivity.class, params);
    }
}
