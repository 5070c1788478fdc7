/*
 * Shows a paged, searchable list of work records for the current project and logged-in account,
 * and opens DiscloseNewAddActivity for a tapped record. initDefaultValues sets up the RecyclerView
 * through loadMoreHelper and first fetches the process list (onCheckAll). That reply adds an "all"
 * entry and then requests page 1 of the work list. The search text, the date range and the process
 * picked in IndustryWorkerFilterPopup are kept in fields and sent with each LookDisCloseWorkList
 * request. A first page replaces the contents of workItems and later pages append to it; workItems
 * is the same list object the adapter reads.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseProcessBean;
import com.selrelin.jiading.model.earthwork.techdisclose.IndustryWorkList;
import com.selrelin.jiading.model.earthwork.techdisclose.IndustryWorkPage;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.IndustryWorkNewListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.disclose.IndustryWorkListAdapter;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.popup.IndustryWorkerFilterPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkIndustryNewWorkListActivity extends BaseActivity implements View.OnClickListener, IndustryWorkerFilterPopup.IndustryFilterListener {
    private AppCompatEditText keyEdit;
    private int workType;
    private ImageView backIcon, chooseIcon;
    private LinearLayout chooseLayout, noDataLayout;
    private AppCompatTextView chooseButton, searchButton;
    private RecyclerView recyclerView;
    private List<IndustryWorkList> workLists;
    private List<DiscloseProcessBean> processBeans;
    /**
     * Process choices for the filter popup, filled from the GetDisCloseProcess reply with an added
     * "all" entry at index 0. It stays null when that reply cannot be decoded, and then the filter
     * button does nothing.
     */
    private List<DiscloseNewProcessBean> newProcessBeans;
    /**
     * Shared with the adapter built in initData: the result handlers clear and refill this same
     * list object, so replacing it with a new list would leave the adapter reading stale data.
     */
    private List<IndustryWorkNewListBean.WorkList> workItems;
    /**
     * Process codes sent as processList. Only onFilterConfirmed adds to it, right after clearing
     * it, so it holds zero or one code.
     */
    private List<String> selectedProcesses;
    /**
     * Date range from the last filter confirmation. An empty value leaves that parameter out of
     * the request, and any spaces are stripped before sending.
     */
    private String startDate = "";
    private String endDate = "";
    private String processCode = "";

    private IndustryWorkerFilterPopup popup;
    private LoadMoreAdapter loadMoreHelper;
    private IndustryWorkListAdapter adapter;
    /**
     * Search text saved when a search runs. requestWorkListByKeyword sends it for later pages, so
     * text typed without searching does not change those pages.
     */
    private String keyWord = "";
    private int pageSize = 10;
    /**
     * Never reassigned in this class, so onCheckAll always sends it as an empty string.
     */
    private String engineeringType = "";


    @Override
    public void initData(Bundle savedInstanceState) {
        workType = getIntent().getIntExtra("type", 0);
        selectedProcesses = new ArrayList<>();
        processBeans = new ArrayList<>();
        workItems = new ArrayList<>();
        newProcessBeans = new ArrayList<>();
        workLists = new ArrayList<>();
        // The adapter keeps the workItems reference and loadMoreHelper wraps the adapter. Both
        // must exist before initDefaultValues attaches loadMoreHelper to the RecyclerView.
        adapter = new IndustryWorkListAdapter(this, workItems);
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView() {
        chooseIcon = findViewById(R.id.iv_choose);
        chooseLayout = findViewById(R.id.ll_choose);
        noDataLayout = findViewById(R.id.ll_nodata);
        chooseButton = findViewById(R.id.btn_choose);
        keyEdit = findViewById(R.id.et_key);
        recyclerView = findViewById(R.id.recyclerView);
        searchButton = findViewById(R.id.btn_search);
        backIcon = findViewById(R.id.iv_back);
    }

    @Override
    public void initEvent() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //过程筛选
        chooseLayout.setOnClickListener(this);
        //搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyWord = keyEdit.getText().toString();
                // Clearing the process selection makes a search cover all processes, while the
                // dates from an earlier filter confirmation are still sent.
                selectedProcesses.clear();
                // This first page sends the text currently in keyEdit. Later pages go through
                // requestWorkListByKeyword and send keyWord, which is set to the same text here.
                requestWorkList(1);
            }
        });

        keyEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled, and returning true consumes it. Other
            // actions return false so their default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = v.getText().toString();
                selectedProcesses.clear();
                requestWorkList(1);
                // The keyboard is hidden only on this path; the search button leaves it as it is.
                hideSoftInput(keyEdit);
                return true;
            }
            return false;
        });

        //有输入内容时显示清除图标
        keyEdit.addTextChangedListener(new TextWatcher() {
            // Runs on every change: it builds the search icon and the clear icon each time, then
            // shows the clear icon on the right only while the field has text.
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Drawable drawable;
                Drawable drawable1 = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.ic_search);
                drawable1.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));
                drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_et_del);
                drawable.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));

                if ("".equals(keyEdit.getText().toString())) {
                    keyEdit.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                } else {
                    keyEdit.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, drawable, null);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable editable) {

            }
        });

        //点击右侧清除图标时清空输入
        keyEdit.setOnTouchListener((v, event) -> {
            // Any touch whose x lies in the rightmost 48 dp clears the field and consumes the
            // event, whether or not the clear icon is showing. For example, at 3 pixels per dp a
            // 1080 px wide field clears on touches at x >= 936.
            if (event.getX() >= (keyEdit.getWidth() - ToolUtils.dpToPx(48.0F))) {
                keyEdit.setText(("").trim());
                return true;
            }
            return false;
        });

        adapter.setOnItemClickListener(new IndustryWorkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // When AppConfig.isRapidClick reports a repeated tap, only a toast is shown and no
                // screen opens.
                if (AppConfig.isRapidClick(recyclerView)){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_click_too_often));
                    return;
                }
                // position indexes workItems directly, which matches the rows because the adapter
                // was built on this same list.
                IndustryWorkNewListBean.WorkList workList = workItems.get(position);
                Intent intent = new Intent(MyWorkIndustryNewWorkListActivity.this, DiscloseNewAddActivity.class);
                // The detail screen receives the record's id and level as the extras "id" and
                // "level".
                intent.putExtra("id", workList.getId());
                intent.putExtra("level", workList.getLevel());
                startActivity(intent);
            }
        });
    }

    /**
     * Starts the list over. It calls resetPage on loadMoreHelper and then requests page 1 with the
     * text now in keyEdit. Both process-list reply paths use it to load the first page.
     */
    private void onError2() {
        loadMoreHelper.resetPage();
        requestWorkList(1);
    }


    /**
     * Asks for the process choices of the current project. Its reply, handled in onDataSuccess,
     * fills newProcessBeans and then loads the first work page.
     */
    private void onCheckAll() {
        Map map = new HashMap<>(10);
        map.put("proCode", AppConfig.proCode + "");
        map.put("engineeringTypeCode", engineeringType);
        sendRequest(URLManager.GetDisCloseProcess, new ValueHolder(map));
    }


    /**
     * Builds a fresh params map on each call, so no value from an earlier request carries over.
     * proCode and accountId go as strings, pageNum as an int, and processList only when a process
     * is selected.
     */
    private void requestWorkList(int page) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        params.put("accountId", UserInfo.getInstance().getAccountId() + "");
        params.put("keyWord", keyEdit.getText().toString());
        // A blank startDate or endDate means no bound is sent for that side.
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate.replaceAll(" ", ""));
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate.replaceAll(" ", ""));
        }
        params.put("pageNum", page);
        if (selectedProcesses != null && selectedProcesses.size() > 0) {
            params.put("processList", selectedProcesses);
        }
        sendRequest(URLManager.LookDisCloseWorkList, new ValueHolder(params));
    }

    /**
     * Used for pages after the first. It sends the stored keyWord, which the keyboard search
     * action and the search button set.
     */
    private void requestWorkListByKeyword(int page) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        params.put("accountId", UserInfo.getInstance().getAccountId() + "");
        params.put("keyWord", keyWord);
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", startDate.replaceAll(" ", ""));
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", endDate.replaceAll(" ", ""));
        }
        params.put("pageNum", page);
        if (selectedProcesses != null && selectedProcesses.size() > 0) {
            params.put("processList", selectedProcesses);
        }
        sendRequest(URLManager.LookDisCloseWorkList, new ValueHolder(params));
    }


    @Override
    protected void initDefaultValues() {
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        // Load-more requests go through loadPage, so they send the stored keyWord rather than the
        // live field text.
        loadMoreHelper.setOnLoadMorePageListener(page -> loadPage(page));
        // Starts the request chain when the screen opens: the process list comes first, and its
        // reply then loads page 1.
        onCheckAll();
    }

    private void loadPage(int page) {
        requestWorkListByKeyword(page);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netWorkType, boolean connected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mywork_industry_work_list;
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // Each branch is picked by the request's action. Loading is dismissed before any branch,
        // so a branch that returns early on a decoding failure still hides it.
        super.onDataSuccess(http, result);
        dismissLoading();
        if (http.getAction() == URLManager.DiscloseGetSerchList.action) {
            processBeans = JsonFormat.decodeArrayData(result.getData(), DiscloseProcessBean.class);
            if (processBeans == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            } else if (processBeans.size() == 0) {
                return;
            }

            if (processBeans != null) {
                DiscloseProcessBean processBean = new DiscloseProcessBean();
                processBean.setChecked(true);
                processBean.setProcess_name(ToolUtils.getStringRes(getBaseContext(), R.string.all));
                processBeans.add(0, processBean);
            }
            onError2();
        } else if (http.getAction() == URLManager.DiscloseGetDetailRecordList.action) {

            IndustryWorkPage workPage = JsonFormat.decodeData(result.getData(), IndustryWorkPage.class);
            if (workPage == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            loadMoreHelper.onLoadFinished(workLists.size(), workPage.getRows() != null ? workPage.getRows().size() : 0, new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        workLists.clear();
                        workLists.addAll(workPage.getRows());
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    workLists.addAll(workPage.getRows());
                }
            });

        } else if (http.getAction() == URLManager.LookDisCloseWorkList.action) {

            IndustryWorkNewListBean workListBean = JsonFormat.decodeData(result.getData(), IndustryWorkNewListBean.class);
            // A reply that cannot be decoded shows a format error and leaves the list unchanged.
            if (workListBean == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Passes the number of items already held and the number just received, with a null
            // info list counted as 0. Which callback runs is decided by loadMoreHelper.
            loadMoreHelper.onLoadFinished(workItems.size(), workListBean.getInfo() != null ? workListBean.getInfo().size() : 0, new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    // An empty first page shows the no-data layout and does not clear workItems.
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Clearing and then adding keeps the same list object the adapter reads.
                        workItems.clear();
                        workItems.addAll(workListBean.getInfo());
                    }
                }
                @Override
                public void onLoadMoreSuccess() {
                    // Later pages append to the items already shown.
                    workItems.addAll(workListBean.getInfo());
                }
            });

        } else if (http.getAction() == URLManager.GetDisCloseProcess.action) {
            newProcessBeans = JsonFormat.decodeArrayData(result.getData(), DiscloseNewProcessBean.class);
            if (newProcessBeans == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            } else if (newProcessBeans.size() == 0) {
                // With no processes the work list still loads, but newProcessBeans stays empty, so
                // the filter button does nothing.
                onError2();
                return;
            }

            if (newProcessBeans != null) {
                // Prepends a checked "all" entry with only its name set, so index 0 of the popup
                // list is the all-processes choice.
                DiscloseNewProcessBean processBean = new DiscloseNewProcessBean();
                processBean.setChecked(true);
                processBean.setProcessName(ToolUtils.getStringRes(this, R.string.all));
                newProcessBeans.add(0, processBean);
            }
            // The first work list request is made here, after the process list arrives. A
            // null process list returns earlier, so on startup the work list then stays
            // unloaded until a search or filter is used.
            onError2();

        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // Shows the server's message for any failed request. Loading is hidden here and also in
        // onRequestFinished.
        super.onDataFailure(http, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose:
                // Nothing opens until the process list has loaded with at least one entry.
                if (newProcessBeans == null || newProcessBeans.size() == 0) {
                    return;
                }
                //全部不勾选
                for (int i =0;i < newProcessBeans.size(); i ++){
                    newProcessBeans.get(i).setChecked(false);
                }
                // The popup is rebuilt on each click from newProcessBeans, with the two other
                // lists passed as null and chooseLayout as the last argument.
                popup = new IndustryWorkerFilterPopup(this, newProcessBeans, null, null, chooseLayout);
                popup.setFilterListener(this);
                popup.show();
                // The arrow points up while the popup is open; onPopupDismissed turns it back
                // down.
                chooseIcon.setImageResource(R.mipmap.ic_pull_top_white);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the popup on confirm. siteName and shiftName are not used. The dates replace the
     * stored ones even when empty, and an empty date removes that bound from later requests.
     */
    @Override
    public void onFilterConfirmed(String processCode, String siteName, String shiftName, String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.processCode = processCode;
        if (!TextUtils.isEmpty(this.processCode)) {
            // A non-empty code replaces codes from earlier confirmations. An empty code clears
            // the list here; the search button and keyboard search clear it too.
            selectedProcesses.clear();
            selectedProcesses.add(processCode);
        } else {
            selectedProcesses.clear();
        }
        // Page 1 is requested directly, without the resetPage call that onError2 makes, and it
        // sends the live keyEdit text.
        requestWorkList(1);
        // The popup is hidden only after the request has been started.
        if (popup != null) {
            popup.hide();
        }
    }

    @Override
    public void onPopupDismissed() {
        chooseIcon.setImageResource(R.mipmap.ic_pull_down_white);
    }

}
