/*
 * Shows a paged list of disclosure statistic work items for the current project, with a keyword
 * box, a filter popup for process, level and date range, and summary lines for the date span, day
 * count and item total. The list adapter, the paging helper and the filter option lists are built
 * first; initDefaultValues then needs both pageHelper and recyclerView to exist. It sets up paging
 * and asks for the process list. That response adds an "all" entry and loads page 1. Each list
 * response goes through pageHelper, which either replaces or extends workList, the list the
 * adapter also holds. Search, keyboard search and filter confirmation all restart at page 1, while
 * scrolling for more calls loadPage with the next page number.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseContractorBean;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseDeptBean;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseProcessBean;
import com.selrelin.jiading.model.earthwork.techdisclose.IndustryWorkList;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseLevelBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewStaticListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.disclose.StaticWorkListAdapter;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.NewIndustryWorkerFilterPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives its own clicks for the filter row, and the popup's confirm and dismiss callbacks
 * through NewIndustryFilterListener.
 */
public class DiscloseStatisticalNewQueryActivity extends BaseActivity implements View.OnClickListener, NewIndustryWorkerFilterPopup.NewIndustryFilterListener {
    private LinearLayout noDataLayout;
    /**
     * Process options shown in the filter popup; replaced wholesale by each process-list response,
     * with an "all" entry put first when the response is not empty.
     */
    private List<DiscloseNewProcessBean> processBeanList;
    public List<DiscloseDeptBean> deptList;
    public List<DiscloseContractorBean> contractorList;
    private List<DiscloseProcessBean> processList;
    private List<DiscloseLevelBean> levelList;
    /**
     * Sent as processCode only when non-empty; the search paths clear it.
     */
    private List<String> processCodes;
    private List<String> selectedLevels;
    private List<String> selectedNames;
    private List<IndustryWorkList> industryWorkList;
    /**
     * The same list instance is passed to the adapter, so it is cleared and filled in place rather
     * than reassigned.
     */
    private List<DiscloseNewStaticListBean.WorkList> workList;
    private StaticWorkListAdapter adapter;

    /**
     * Both dates stay empty until a filter is confirmed; spaces are stripped before they are sent.
     */
    private String startDate = "", endDate = "",lastSearchText = "";
    /**
     * Server-side level value: starts as the "level" extra and is later overwritten by the popup's
     * level choice.
     */
    private String keyWord="",level;
    /**
     * Only requestPage records the requested page here; loadPage leaves it unchanged.
     */
    private int pageNum=0;
    private String engineeringTypeCode = "";

    private AppCompatEditText keyEdit;
    private RecyclerView recyclerView;
    private AppCompatTextView searchButton;
    private NewIndustryWorkerFilterPopup filterPopup;
    private XswipeRefreshLayout refreshLayout = null;
    private LinearLayout chooseLayout;
    private ImageView backView,chooseIcon;

    private TextView timeText,dayTimeText,disclosureNumberText;
    /**
     * Whole days between the filter dates as computed by calcDays; 0 until a filter is confirmed.
     */
    private long dayCount;
    /**
     * Wraps the adapter for paging and reports back whether a response is a first page or an extra
     * page.
     */
    private LoadMoreAdapter pageHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclose_statisticalquery;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //接收前一个列表传来的层级参数到临时变量level里面，进行数据获取
        Intent intent=getIntent();
        // May be null when the launching intent has no "level" extra; requestPage then sends an
        // empty string.
        this.level = intent.getStringExtra("level");

        processCodes = new ArrayList<>();
        selectedLevels = new ArrayList<>();
        selectedNames = new ArrayList<>();
        industryWorkList = new ArrayList<>();
        workList = new ArrayList<>();
        processBeanList = new ArrayList<>();
        processList = new ArrayList<>();
        levelList = new ArrayList<>();
        deptList = new ArrayList<>();
        contractorList  = new ArrayList<>();

        //层级列表
        DiscloseLevelBean levelBean = new DiscloseLevelBean("1", ToolUtils.getStringRes(this, R.string.all),false);
        DiscloseLevelBean levelBean1 = new DiscloseLevelBean("2", ToolUtils.getStringRes(this, R.string.one_level),false);
        DiscloseLevelBean levelBean2 = new DiscloseLevelBean("3", ToolUtils.getStringRes(this, R.string.two_level),false);
        DiscloseLevelBean levelBean3 = new DiscloseLevelBean("4", ToolUtils.getStringRes(this, R.string.three_level),false);

        // Popup codes "1" to "4" stand for all, level one, level two and level three;
        // onFilterConfirmed turns them into the server values "", "1", "2" and "3".
        levelList.add(levelBean);
        levelList.add(levelBean1);
        levelList.add(levelBean2);
        levelList.add(levelBean3);

        // The adapter must exist before pageHelper, which wraps it, and both must exist before
        // initEvent and initDefaultValues use them.
        adapter=new StaticWorkListAdapter(this,workList);
        pageHelper=new LoadMoreAdapter(adapter);

    }

    @Override
    public void initView() {
        // Looks up every widget and fills in the summary texts from the current fields, which at
        // this point are empty dates and a day count of 0.
        refreshLayout =  findViewById(R.id.layout_refresh);

        noDataLayout = findViewById(R.id.ll_nodata);

        backView = findViewById(R.id.iv_back);
        keyEdit =  findViewById(R.id.et_key);
        searchButton =  findViewById(R.id.btn_search);
        chooseLayout = findViewById(R.id.ll_choose);
        chooseIcon = findViewById(R.id.iv_choose);
        keyEdit =  findViewById(R.id.et_key);
        timeText = findViewById(R.id.tvTime);//时间
        dayTimeText = findViewById(R.id.tvDayTime);//累计天数
        disclosureNumberText = findViewById(R.id.tvDiscloseNumber);//交底条目
        recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        //加载数据
        timeText.setText( startDate + ToolUtils.getStringRes(getBaseContext(), R.string.until) + endDate);
        // Built as the "accumulated" label, the day count, then the "day" label; onFilterConfirmed
        // and the list response rebuild it the same way.
        dayTimeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_accumulative_total) + dayCount + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));
    }

    @Override
    public void initEvent() {

        // Pull-to-refresh only stops the spinner; it does not request data.
        refreshLayout.setOnRefreshListener(()-> onRefresh());

        //返回
        backView.setOnClickListener(view->onBackClick(view));
        //搜索
        searchButton.setOnClickListener(view->onSearchClick(view));
        chooseLayout.setOnClickListener(this);
        //键盘搜索
        keyEdit.setOnEditorActionListener((view, actionId, event)->onEditorAction(view, actionId, event));
        // Shows the search icon on the left at all times and adds a delete icon on the right only
        // while the text is non-empty.
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Drawable drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.ic_search);
                drawable.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));
                Drawable drawable_del = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_et_del);
                drawable_del.setBounds(0, 0, ToolUtils.dpToPx(16.0F), ToolUtils.dpToPx(16.0F));
                // The text is read again from keyEdit rather than from the callback arguments;
                // both give the same text.
                if ("".equals(keyEdit.getText().toString())) {
                    keyEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    keyEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable_del, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A touch within the right 48 dp clears the field, which pairs with the delete icon set by
        // the watcher.
        keyEdit.setOnTouchListener((view, motionEvent)->onKeyEditTouch(view, motionEvent));

        adapter.setOnItemClickListener(new StaticWorkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p) {
                // Ignores taps that come too quickly one after another and shows a toast instead
                // of opening the page twice.
                if (AppConfig.isRapidClick(recyclerView)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_operate_frequently));
                    return;
                }
                // p indexes workList directly, so it relies on the adapter showing that list in
                // the same order.
                DiscloseNewStaticListBean.WorkList list = workList.get(p);
                Intent toFixIntent = new Intent(DiscloseStatisticalNewQueryActivity.this, DiscloseNewAddActivity.class);
                toFixIntent.putExtra("id", list.getId());
                toFixIntent.putExtra("level", list.getLevel());
                startActivity(toFixIntent);
            }
        });

    }

    /**
     * Only ends the refresh animation; the list is left as it is.
     */
    private void onRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clears the keyword and process selections and reloads page 1; the query still reads the
     * keyword from keyEdit's current text.
     */
    private void onSearchClick(View view) {
        keyWord="";
        processCodes.clear();
        selectedLevels.clear();
        selectedNames.clear();
        requestPage(1);
    }

    /**
     * Handles only the keyboard's search action, returning true to consume it; any other action
     * returns false and goes to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyWord = v.getText().toString();
            processCodes.clear();
            selectedLevels.clear();
            selectedNames.clear();
            requestPage(1);
            hideSoftInput(keyEdit);
            return true;
        }
        return false;
    }

    private boolean onKeyEditTouch(View v, MotionEvent event) {
        // getX is relative to the view, so the test covers the rightmost 48 dp, which includes the
        // delete icon's area.
        if (event.getX() >= (keyEdit.getWidth() - ToolUtils.dpToPx(48.0F))) {
            keyEdit.setText("");
            return true;
        }
        return false;
    }

    private void reloadFirstPage() {
        // Resets the paging helper before asking for page 1, so the response is handled as a fresh
        // first page.
        pageHelper.resetPage();
        requestPage(1);
    }
    /**
     * Called by the paging helper for later pages; it builds the same query as requestPage but
     * sends level exactly as stored.
     */
    public void loadPage(int nextPage) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        params.put("level", level);
        // The keyword is trimmed, and an empty or blank field is sent as an empty string.
        if (!TextUtils.isEmpty(keyEdit.getText().toString().trim())) {
            params.put("keyWord", keyEdit.getText().toString().trim());
        } else {
            params.put("keyWord","");
        }
        params.put("startDate", startDate.replaceAll(" ", ""));
        params.put("endDate", endDate.replaceAll(" ", ""));
        params.put("pageNum", nextPage);
        params.put("accountId", UserInfo.getInstance().getAccountId() + "");
        // The processCode entry is a list, unlike the string values above.
        if (processCodes != null && processCodes.size() > 0) {
            params.put("processCode", processCodes);
        }
        sendRequest(URLManager.LookDisCloseStaticticList, new ValueHolder(params));
    }
    /**
     * Builds the list query from the current level, keyword, dates and process codes and asks for
     * the given page, recording it in pageNum.
     */
    private void requestPage(int nextPage) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        // A null or empty level is sent as "", which the filter also uses for "all".
        if (!TextUtils.isEmpty(level)) {
            params.put("level", level);
        }else {
            params.put("level", "");
        }
        if (!TextUtils.isEmpty(keyEdit.getText().toString().trim())) {
            params.put("keyWord", keyEdit.getText().toString().trim());
        } else {
            params.put("keyWord", "");
        }
        params.put("startDate", startDate.replaceAll(" ", ""));
        params.put("endDate", endDate.replaceAll(" ", ""));
        params.put("pageNum", nextPage);
        params.put("accountId", UserInfo.getInstance().getAccountId() + "");
        if (processCodes != null && processCodes.size() > 0) {
            params.put("processCode", processCodes);
        }
        pageNum = nextPage;
        sendRequest(URLManager.LookDisCloseStaticticList, new ValueHolder(params));
    }

    /**
     * Asks for the process options of the current project; engineeringTypeCode stays empty here.
     */
    private void requestProcessList() {
        Map<String, Object> paramsNew = new HashMap<>(10);
        paramsNew.put("proCode", AppConfig.proCode + "");
        paramsNew.put("engineeringTypeCode", engineeringTypeCode);
        sendRequest(URLManager.GetDisCloseProcess, new ValueHolder(paramsNew));

    }
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Responses are told apart by their action id, so each request type needs its own
        // URLManager entry.
        if (httpUtils.getAction() == URLManager.LookDisCloseStaticticList.action) {

            DiscloseNewStaticListBean discloseBeans = JsonFormat.decodeData(result.getData(), DiscloseNewStaticListBean.class);

            // A body that cannot be decoded shows the format error and leaves the list and summary
            // texts unchanged.
            if (null == discloseBeans) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            List<DiscloseNewStaticListBean.WorkList> theList = discloseBeans.getInfo();
            // Passes the current row count and the number of rows received; a null info list
            // counts as 0. The refresh branch shows the empty view or replaces workList and
            // scrolls to the top, and the load-more branch appends.
            pageHelper.onLoadFinished(workList.size(), theList != null ? theList.size() : 0, new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        workList.clear();
                        workList.addAll(theList);
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    workList.addAll(theList);
                }
            });
            // The summary uses the dates and day count sent back by the server, not the locally
            // computed dayCount.
            timeText.setText(  discloseBeans.getStartDate() + ToolUtils.getStringRes(getBaseContext(), R.string.until) + discloseBeans.getEndDate());
            dayTimeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_accumulative_total) + discloseBeans.getDayNum() + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));
            // A missing or empty total is shown as "0".
            if(!TextUtils.isEmpty(discloseBeans.getTotal())){

                disclosureNumberText.setText(""+discloseBeans.getTotal());
            }else{
                disclosureNumberText.setText("0");
            }

        } else if (httpUtils.getAction() == URLManager.GetDisCloseProcess.action) {
            // Replaces the list the popup reads. An empty result still requests the first list
            // page.
            processBeanList = JsonFormat.decodeArrayData(result.getData(), DiscloseNewProcessBean.class);
            if (null == processBeanList) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            } else {
                if (processBeanList.size() == 0) {
                    reloadFirstPage();
                    return;
                }
                // industryWorkList is created in initData, so the "all" entry is added at index 0,
                // checked, whenever at least one process came back.
                if (industryWorkList != null) {
                    DiscloseNewProcessBean company = new DiscloseNewProcessBean();
                    company.setChecked(true);
                    company.setProcessName(ToolUtils.getStringRes(this, R.string.all));
                    processBeanList.add(0, company);
                }
                reloadFirstPage();
            }

        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Shows the server's message for any failed request, whichever action it was.
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Depends on recyclerView from initView and pageHelper from initData; the process request
        // sent here leads to the first list load.
        pageHelper.setupDefaultRecyclerView(recyclerView);
        pageHelper.setOnLoadMorePageListener(nextPage->onLoadMore(nextPage));
        requestProcessList();
    }
    private void onLoadMore(int nextPage) {
        loadPage(nextPage);
    }
    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose:
                // Unchecks every process and level option so each new popup opens with no
                // selection, even after an earlier confirm.
                for (int i = 0; i < processBeanList.size(); i++) {
                    processBeanList.get(i).setChecked(false);
                }
                for (int i = 0; i < levelList.size(); i++) {
                    levelList.get(i).setChecked(false);
                }
                // A new popup is built on each click and kept in filterPopup so onFilterConfirmed
                // can hide it.
                filterPopup = new NewIndustryWorkerFilterPopup(this, processBeanList, levelList, chooseLayout);
                filterPopup.setFilterListener(this);
                filterPopup.show();
                // The arrow points up while the popup is open; onPopupDismissed points it down
                // again.
                chooseIcon.setImageResource(R.mipmap.ic_pull_top_white);
                break;

        }
    }

    /**
     * Returns the whole days from startDate to endDate in the given pattern, with a minimum of 1
     * for a same-day range and 0 for a reversed or unparsable one, such as the empty dates used
     * when no filter date is set.
     */
    public long calcDays(String startDate, String endDate, String patt) {
        long minDays = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patt);
        try {
            //毫秒ms
            long diff = simpleDateFormat.parse(endDate).getTime() - simpleDateFormat.parse(startDate).getTime();
            // The split into parts is only used for the log line; for example, 90061000 ms gives 1
            // day, 1 hour, 1 minute and 1 second.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Integer division cuts off part days, so a 36-hour gap counts as 1 day and a 47-hour
            // gap also counts as 1 day.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            minDays = diffDays;
            System.out.println(ToolUtils.getStringRes(getBaseContext(), R.string.the_time_difference) + "："+diffDays+ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian)+diffHours+ToolUtils.getStringRes(getBaseContext(), R.string.hour)+diffMinutes + ToolUtils.getStringRes(getBaseContext(), R.string.minute)+diffSeconds+ ToolUtils.getStringRes(getBaseContext(), R.string.activity_second));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // A diff under one day, including a 0-day range, rounds down to 0 and is reported as 1; a
        // negative diff, meaning the end is before the start, gives 0.
        if (minDays >= 1) {
            return minDays;
        } else if (minDays == 0) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public void onFilterConfirmed(String typeCodes, String levelCode, String start, String end) {
        // An empty popup value clears the date, so the query then carries no date bounds.
        if (!TextUtils.isEmpty(start)) {
            startDate = start;
        } else {
            startDate = "";
        }
        if (!TextUtils.isEmpty(end)) {
            endDate = end;
        } else {
            endDate = "";
        }
        // Code "1" (all) maps to an empty level, and codes "2" to "4" move down by one. An unknown
        // non-empty code leaves the previous level in place.
        if (!TextUtils.isEmpty(levelCode)) {
            if (levelCode.equals("1")) {
                level = "";
            } else if (levelCode.equals("2")) {
                level = "1";
            } else if (levelCode.equals("3")) {
                level = "2";
            } else if (levelCode.equals("4")) {
                level = "3";
            }
        } else {
            level = "";
        }
        timeText.setText(startDate + ToolUtils.getStringRes(getBaseContext(), R.string.until) + endDate);
        // The pattern has to match the popup's date strings, otherwise calcDays gets a
        // ParseException and shows 0 days.
        dayCount = calcDays(startDate, endDate, "yyyy-MM-dd");
        dayTimeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_accumulative_total) + dayCount + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));
        requestPage(1);
        // The popup is hidden only after the new first-page request has been sent.
        if (filterPopup != null) {
            filterPopup.hide();
        }
    }

    @Override
    public void onPopupDismissed() {
        // Restores the down arrow that onClick switched to up when the popup opened.
        chooseIcon.setImageResource(R.mipmap.ic_pull_down_white);
    }



}
