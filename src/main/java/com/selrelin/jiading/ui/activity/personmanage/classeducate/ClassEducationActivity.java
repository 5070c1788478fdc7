/*
 * Shows a paged list of pre-shift education records that the user can filter by search text and
 * date range, refresh by pulling or scroll to load more pages. loadList restarts from page one or
 * advances the page and sends the list request. The scroll listener calls loadPage for the next
 * page while the server reports one. onDataSuccess then either replaces or appends items, toggles
 * the empty layout for page one and stores hasNextPage. Every onResume reloads page one, so
 * changes made in AllocationActivity show up on return. Row actions open AllocationActivity to
 * view or edit a record or send a cancel request; the top-right button opens it for a new record.
 */
package com.selrelin.jiading.ui.activity.personmanage.classeducate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationListBean;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.adapter.classedu.ClassEducationAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DayPeriodPicker;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班前教育列表
 */
public class ClassEducationActivity extends BaseActivity implements ClassEducationAdapter.OnItemClickListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener{
    private CommonTopBar topBar;
    private DrawableEditText searchEdit;   // 搜索栏
    private TextView timeText;  // 时间文本
    private TextView ivRight;   // 时间标识
    private XswipeRefreshLayout titleLayout; // 刷新布局
    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;   // 空白布局图标
    private AppCompatTextView emptyTip; // 空白布局提示
    private RecyclerView recyclerView;  // 班前会列表

    private ClassEducationAdapter adapter;  // 适配器
    private List<ClassEducationListBean> items; // 班前会分页数据实体
    private DayPeriodPicker dayPeriodPicker;
    /**
     * Last requested page number. It is shared by loadList, the scroll listener, onDataSuccess and
     * onDataFailure, and 1 means a fresh first page.
     */
    private int pageNum;
    /**
     * Set from the server's reply after each non-empty page. It is cleared on refresh, and it
     * stops the scroll listener from asking for more.
     */
    private boolean hasNextPage;    // 是否有下一页
    /**
     * Stays empty until a range is chosen in the picker; the request then sends it as yyyy-MM-dd.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Updated on search and clear, while the request body reads the search field's text directly.
     */
    private String searchKey = "";
    private String timeStr = "";
    private String key = "";
    /**
     * Rows asked for per page in every list request.
     */
    private int pageSize = 20;

    @Override
    protected void onResume() {
        super.onResume();

        // The list reloads on every resume, which also covers the first start after
        // initDefaultValues.
        loadList(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_education;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        timeText = findViewById(R.id.tv_time);
        ivRight = findViewById(R.id.item_select);
        titleLayout = findViewById(R.id.lin_swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        emptyIcon = findViewById(R.id.iv_icon);
        emptyTip = findViewById(R.id.tv_tip);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        titleLayout.setOnRefreshListener(this);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayPeriodPicker == null) {
                    // The picker is built once and reused. Its confirm listener turns the chosen
                    // millisecond values into dates, stores request dates as yyyy-MM-dd and shows
                    // the range as yyyy/MM/dd.
                    dayPeriodPicker = new DayPeriodPicker(ClassEducationActivity.this);
                    dayPeriodPicker.setOnConfirmListener((dialog, beginDate, endTime) -> {
                        Date startDate = new Date();
                        startDate.setTime(beginDate);
                        Date endDate = new Date();
                        endDate.setTime(endTime);
                        timeText.setVisibility(View.VISIBLE);
                        ClassEducationActivity.this.startDate = com.selrelin.jiading.utils.common.DateUtils.format2(startDate, "yyyy-MM-dd");
                        ClassEducationActivity.this.endDate = com.selrelin.jiading.utils.common.DateUtils.format2(endDate, "yyyy-MM-dd");
                        timeText.setText(com.selrelin.jiading.utils.common.DateUtils.format2(startDate, "yyyy/MM/dd") + " - " +
                                com.selrelin.jiading.utils.common.DateUtils.format2(endDate, "yyyy/MM/dd"));
                        // 刷新
                        loadList(true);
                    });
                }
                dayPeriodPicker.show();
                String timeStr = timeText.getText().toString();
                // The shown range is split positionally: the first 10 characters are the start
                // date, and the last 10 characters are the end date. Dashes become slashes for
                // the picker, and the text must be at least 10 characters long.
                dayPeriodPicker.setDates(timeStr.substring(0, 10).replace("-", "/"),
                        timeStr.substring(timeStr.length() - 10).replace("-", "/"));
            }
        });
        // 搜索
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a new search; other editor actions go on
                // to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = searchEdit.getText().toString().trim();
                    loadList(true);
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Tapping the right drawable clears both the field and the stored key, then
                // reloads page one without a filter.
                searchEdit.setText("");
                searchKey = "";
                loadList(true);
            }
        });
        // 滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // The next page is requested only when scrolling stops with the last row visible,
                // the adapter holds at least 10 rows and the server reported a next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == itemCount - 1) {
                    if (itemCount >= 10) {
                        if (items == null || items.size() <= 0 || !hasNextPage) {
                            return;
                        }
                        // pageNum moves forward before the request is sent. If that request fails,
                        // onDataFailure steps it back, so the next scroll asks for the same page
                        // again.
                        pageNum++;
                        loadPage(pageNum);
                    }
                }
            }

        });
    }

    @Override
    protected void initDefaultValues() {
        // The adapter is given the same items list, so changes to items followed by
        // notifyDataSetChanged show in the list.
        adapter = new ClassEducationAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The picker later splits this starting text by position when it opens.
        timeText.setText(DateUtils.getToday() + "-" + DateUtils.getToday());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {

    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.class_education));
        bean.setTemplateType(1);
        // The request code is the template action number sent as a string.
        bean.setRequestCode(URLManager.Class_Education_Template.action + "");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 11);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadList(true);
    }

    /**
     * 加载班前会当前页数据
     * @param isRefresh 是否从第一页重新加载
     */
    private void loadList(boolean isRefresh) {
        // Only loadList shows the loading view; loadPage sends its request without it.
        showDefaultLoading();
        if (isRefresh) {
            // A refresh sets pageNum to 0 so the increment below asks for page 1. Without a
            // refresh, the call asks for the page after the current one.
            pageNum = 0;
            hasNextPage = false;
        }
        pageNum++;

        // The request body is pageInfo, for example {pageNum:1, pageSize:20, data:{startDate:"",
        // endDate:"", searchKey:"pump"}}.
        params = new HashMap<>(10);
        Map<String, Object> pageInfo = new HashMap<>(10);
        pageInfo.put("pageNum", pageNum);
        pageInfo.put("pageSize", pageSize);

        Map<String, Object> data = new HashMap<>(10);
        data.put("startDate", startDate);
        data.put("endDate", endDate);
        data.put("searchKey", searchEdit.getText().toString());
        pageInfo.put("data", data);

        sendRequest(URLManager.Get_Eduction_Before_Work_History_List, pageInfo);
    }

    /**
     * 加载班前会下一页数据
     * @param pageNum 页码
     */
    private void loadPage(int pageNum) {
        // Builds the same body as loadList but takes the page number from the caller and leaves
        // the loading state alone.
        params = new HashMap<>(10);
        Map<String, Object> pageInfo = new HashMap<>(10);
        pageInfo.put("pageNum", pageNum);
        pageInfo.put("pageSize", pageSize);

        Map<String, Object> data = new HashMap<>(10);
        data.put("startDate", startDate);
        data.put("endDate", endDate);
        data.put("searchKey", searchEdit.getText().toString());
        pageInfo.put("data", data);

        sendRequest(URLManager.Get_Eduction_Before_Work_History_List, pageInfo);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        titleLayout.setRefreshing(false);

        // Replies are told apart by action: the list request fills the list and the cancel request
        // triggers a reload.
        if (httpUtils.getAction() == URLManager.Get_Eduction_Before_Work_History_List.action) {
            OnePage repairHistoryModelPageInfo = (OnePage)
                    JsonFormat.decodeData(result.getData(), OnePage.class);
            // If the page cannot be decoded, a format-error toast is shown and the current items
            // stay as they are.
            if (repairHistoryModelPageInfo == null) {
                String str = ToolUtils.getStringRes(getBaseContext(),
                        R.string.search_contract_add_item_list_format_error);
                ToastHelper.showToast(str);
                return;
            }

            // Only a first-page reply decides whether the empty layout or the list is shown.
            if (pageNum == 1) {
                // 刷新请求
                if (repairHistoryModelPageInfo.getRows() != null && repairHistoryModelPageInfo.getRows().size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            // An empty page returns before items are cleared or hasNextPage is updated. After page
            // 1, a "no more data" toast is shown.
            if (repairHistoryModelPageInfo.getRows() == null ||
                    repairHistoryModelPageInfo.getRows().size() == 0) {
                // 提示
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            // dealRows runs before the rows are added to items as ClassEducationListBean entries.
            repairHistoryModelPageInfo.dealRows(ClassEducationListBean.class);
            if (pageNum == 1) {
                // 重置处理结果
                if (items != null) {
                    // A first-page reply replaces the list, while later pages are added to its
                    // end.
                    items.clear();
                }
            }
            items.addAll(repairHistoryModelPageInfo.getRows());
            // 通知刷新数据
            adapter.notifyDataSetChanged();
            hasNextPage = repairHistoryModelPageInfo.isHasNextPage();
        } else if (httpUtils.getAction() == URLManager.Cancel_Education_BeforeWorkEntity.action) {
            // 刷新列表
            loadList(true);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        titleLayout.setRefreshing(false);
        // Rolls back the page advance for a failed list request, so page 3 failing leaves pageNum
        // at 2. A failed first page stays at 1.
        if (httpUtils.getAction() == URLManager.Get_Eduction_Before_Work_History_List.action && pageNum > 1) {
            pageNum--;
        }
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        // The loading view and the refresh spinner are cleared at the end of every request,
        // whatever its outcome.
        titleLayout.setRefreshing(false);
    }

    /**
     * 取消班前教育记录
     * @param position 记录id
     */
    private void cancelEducation(int position) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // The value sent is the record id that onConfirm read from the row, despite the parameter
        // name.
        params.put("id", position);
        sendRequest(URLManager.Cancel_Education_BeforeWorkEntity, params);
    }

    @Override
    public void onConfirm(int position) {
        // The adapter position is turned into that row's record id before the cancel request is
        // sent.
        cancelEducation(items.get(position).getId());
    }

    @Override
    public void onEdit(int position) {
        // 跳转到AllocationActivity
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.class_education));
        bean.setProcessOdd(items.get(position).getEducationProcessOdd());
        // Edit opens the record with template type 1, while a plain row tap uses type 2. Both pass
        // the record's process number and type 5.
        bean.setTemplateType(1);
        bean.setRequestCode(URLManager.Get_Education_BeforeWorkEntity.action + "");
        bean.setTemplateCode("BQJY0001");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // 跳转到AllocationActivity
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.class_education));
        bean.setProcessOdd(items.get(position).getEducationProcessOdd());
        // Template type 2 separates this view-only opening from the edit path, which otherwise
        // builds the same bean.
        bean.setTemplateType(2);
        bean.setRequestCode(URLManager.Get_Education_BeforeWorkEntity.action + "");
        bean.setTemplateCode("BQJY0001");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }
}
