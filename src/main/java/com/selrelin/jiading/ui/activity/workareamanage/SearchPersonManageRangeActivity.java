/*
 * Lets a user pick engineering ranges for one managing person in one work area, then either add
 * them to that person's jurisdiction or remove them from it. The intent's type decides the mode:
 * "10" adds, and any other value edits and removes. Intent extras are read in initData, the title
 * and list are set up in initDefaultValues, and a category list is fetched for the filter popup.
 * Search, filter and scrolling all reload through loadUnallocatedUsers or loadWorkAreaUsers, which
 * share pageNum, hasNextPage and pageDataList with onDataSuccess, where each response is routed by
 * its action. Each row keeps its checked flag on its PageData, so select-all, single checks, the
 * button count and the final save or delete all read the same list.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;
import com.selrelin.jiading.model.workareamanage.MyBroadcastReceiver;
import com.selrelin.jiading.model.workareamanage.PageData;
import com.selrelin.jiading.model.workareamanage.PersonOperBean;
import com.selrelin.jiading.model.workareamanage.PersonRangeListBean;
import com.selrelin.jiading.model.workareamanage.PersonRangeOperaListBean;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.ui.adapter.work.AreaSelectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.SubcontractFilterPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPersonManageRangeActivity extends BaseActivity {

    private AppCompatButton confirmButton;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private TextView tipText,selectAllText,typeText;
    private AppCompatEditText searchEdit;
    private ImageView searchIcon, deleteTextIcon;
    private TitleBarView titleBar;
    /**
     * True while select-all is active; rows from later pages then arrive already checked, and the
     * confirm button shows the server total instead of the count of loaded rows.
     */
    private boolean allChecked;
    private List<PageData> pageDataList;
    private AreaSelectAdapter adapter;
    /**
     * Three filter code lists go out with every list request; only engineeringCategoryCodes is
     * ever filled in this class, so the other two are always sent as empty JSON arrays.
     */
    private List<String> engineeringCodes;
    private List<String>engineeringTypeCodes;
    private List<String>engineeringCategoryCodes;
    /**
     * Rows requested per page; with 6000, a result larger than that needs a scroll to fetch page
     * 2.
     */
    private int pageSize = 6000;
    /**
     * Number of the last page requested: it is reset to 0 and then incremented before each
     * request, so a fresh load asks for page 1 and onDataSuccess treats pageNum == 1 as the first
     * page.
     */
    private int pageNum = 0;
    /**
     * Set from each page response; the scroll listener clears it before loading the next page, so
     * only one page request goes out at a time.
     */
    private boolean hasNextPage = false;
    /**
     * Server-side row count from the last page response, shown in the tip text and in the button
     * while all rows are checked.
     */
    private int total = 0;
    /**
     * Categories for the filter popup, appended each time the category-list request succeeds.
     */
    private List<EngineerCategoryBean> categories;
    private String type,titleName,areaCode;
    private WorkPersonListBean.WorkRows manageUser;
    /**
     * Rebuilt on each confirm click; only its size is checked before saving or removing.
     */
    private List<PageData> checkedList;

    private List<PersonRangeOperaListBean.WorkRows> selectedRows;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private MyBroadcastReceiver receiver;

    @Override
    protected void initDefaultValues() {
        // Depends on initData having created the adapter and lists and on initView having bound
        // the views; the adapter is handed pageDataList, which the loaders later clear and append
        // to before notifying.
        adapter.setItems(pageDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Type "10" opens the add flow over ranges not yet allocated; any other type lists the
        // ranges already held, which can only be removed here.
        if ("10".equals(type)) {
            titleBar.setLabel(titleName+"/添加管辖范围");
            confirmButton.setText("添加管辖范围(0)");
            loadUnallocatedUsers(true);
        }else {
            titleBar.setLabel(titleName+"/编辑管辖范围");
            confirmButton.setText("移除管辖范围(0)");
            loadWorkAreaUsers(true);
        }
        // Fetches the engineering categories the filter popup needs; until that response adds
        // them, tapping the filter does nothing.
        onCheckAll();
    }

    @Override
    public void initEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (hasNextPage) {
                    hasNextPage = false;
                    if ("10".equals(type)) {
                        loadUnallocatedUsers(false);
                    }else {
                        loadWorkAreaUsers(false);
                    }
                }
            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        selectAllText.setOnClickListener(this::onSelectAllClick);
        adapter.setOnAreaSelectListener(this::onItemChecked);
        typeText.setOnClickListener(this::onFilterClick);
    }

    private void onConfirmClick(View v) {
        // Checked rows are collected again from pageDataList; with none, a toast asks for at least
        // one and nothing is sent.
        checkedList.clear();
        for (PageData pageData : pageDataList) {
            if (pageData.isChecked()) {
                checkedList.add(pageData);
            }
        }
        if (checkedList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
            return;
        }
        if ("10".equals(type)) {
            // Add mode saves the checked rows; every other mode deletes them through onUncheckAll.
            saveSelected();

        }else {
            //移除管辖范围编辑
            onUncheckAll();
        }

    }

    /**
     * Only the keyboard search action reloads; the loaders read the trimmed text of searchEdit as
     * keyWord. Returning false for other actions leaves them to the default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            pageNum = 0;
            if ("10".equals(type)) {
                loadUnallocatedUsers(true);
            }else {
                loadWorkAreaUsers(true);
            }
            return true;
        }
        return false;
    }


    private void onSelectAllClick(View v) {
        // The label text decides the direction: if it reads the all-choice string, every loaded
        // row is checked and the label flips to cancel; otherwise every row is unchecked. Only
        // rows already in pageDataList change here, and later pages are checked on arrival through
        // allChecked.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(selectAllText.getText().toString())) {
            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
            allChecked = true;
            for (PageData pageData : pageDataList) {
                pageData.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            allChecked = false;
            for (PageData pageData : pageDataList) {
                pageData.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
        updateConfirmText();
    }

    private void onItemChecked(int position, boolean checked) {
        // Unchecking any row ends select-all mode and restores the label, so the button goes back
        // to counting checked rows; checking a row never turns select-all back on.
        if (allChecked && !checked) {
            allChecked = false;
            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
        }
        // The adapter position indexes pageDataList directly.
        PageData pageData = pageDataList.get(position);
        pageData.setChecked(checked);
        updateConfirmText();
    }

    private void onFilterClick(View v) {
        onError2();
    }

    private void onError2() {
        // The popup opens only after categories have arrived and the list is non-empty.
        if (categories != null & categories.size() > 0) {
            SubcontractFilterPopup mFilterPopup = new SubcontractFilterPopup(this, categories);
            mFilterPopup.setOnItemClickListener(new SubcontractFilterPopup.SubcontractFilterListener() {
                @Override
                public void onConfirm() {
                    pageNum = 0;
                    // Codes are rebuilt from the categories whose checked flag is set, then the
                    // list reloads from page 1 with that filter.
                    engineeringCategoryCodes.clear();
                    pageDataList.clear();
                    for (EngineerCategoryBean categorie : categories) {
                        if (categorie.isChecked()) {
                            engineeringCategoryCodes.add(categorie.getEngineeringCategoryCode());
                        }
                    }
                    if ("10".equals(type)) {
                        loadUnallocatedUsers(true);
                    }else {
                        loadWorkAreaUsers(true);
                    }
                    mFilterPopup.dismiss();
                }

                @Override
                public void onReset() {
                    pageNum = 0;
                    // Reset sends no category codes, so the next load is unfiltered.
                    engineeringCategoryCodes.clear();
                    pageDataList.clear();
                    if ("10".equals(type)) {
                        loadUnallocatedUsers(true);
                    }else {
                        loadWorkAreaUsers(true);
                    }
                    mFilterPopup.dismiss();
                }
            });
            mFilterPopup.show();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        //注册广播
        receiver = new MyBroadcastReceiver();
        // The receiver listens on the same action that this screen broadcasts after a successful
        // save, delete or process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my.MyBroadcastReceiver.custom.action2");
        registerReceiver(receiver, intentFilter);

        allChecked = false;
        checkedList = new ArrayList<>();
        selectedRows = new ArrayList<>();

        engineeringCodes = new ArrayList<>();
        engineeringTypeCodes = new ArrayList<>();
        engineeringCategoryCodes = new ArrayList<>();

        pageDataList = new ArrayList<>();
        categories = new ArrayList<>();
        // type, titleName, workAreaCode and managePerson come from the starting intent; manageUser
        // must be present, because both list loaders and processScope read its account id and role
        // code.
        type = getIntent().getStringExtra("type");
        titleName = getIntent().getStringExtra("titleName");
        areaCode = getIntent().getStringExtra("workAreaCode");
        manageUser = (WorkPersonListBean.WorkRows) getIntent().getSerializableExtra("managePerson");
        adapter = new AreaSelectAdapter(this);

    }

    private void onCheckAll(){
        // Sends an empty parameter map; the category branch of onDataSuccess handles the response.
        Map<String, Object> params = new HashMap<>(10);
        sendRequest(URLManager.Get_Manager_getEngineeringCategoryList, params);
    }

    private void loadWorkAreaUsers(boolean showLoading) {
        // With showLoading true the state is reset for a fresh first page: paging, rows,
        // select-all and the button count all return to zero before pageNum becomes 1. With false
        // the next page number is requested and its rows are appended.
        showDefaultLoading();
        if (showLoading) {
            pageNum = 0;
            hasNextPage = false;
            pageDataList.clear();
            adapter.notifyDataSetChanged();
            allChecked = false;
            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            updateConfirmText();
        }
        pageNum++;
        JSONObject params = null;
        try {
            params = ToolUtils.newJsonObject();
            // pageNum and pageSize are sent as strings at the top level and the filters go inside
            // a nested data object; for example, a second-page load sends pageNum "2" and pageSize
            // "6000". beginStump and endStump always go out empty.
            ToolUtils.putJsonString(params, "pageNum", "" + pageNum);
            ToolUtils.putJsonString(params, "pageSize", "" + pageSize);
            JSONObject data = new JSONObject();
            data.put("accountId", manageUser.getAccountId());
            data.put("roleCode",manageUser.getRoleCode());
            data.put("workAreaCode", areaCode);
            data.put("beginStump", "");
            data.put("endStump", "");
            data.put("engineeringCategoryCodeList", new JSONArray(engineeringCategoryCodes));
            data.put("engineeringTypeCodeList", new JSONArray(engineeringTypeCodes));
            data.put("engineeringList", new JSONArray(engineeringCodes));
            data.put("keyWord", searchEdit.getText().toString().trim());
            ToolUtils.putJsonObject(params, "data", data);
        } catch (JSONException e) {
        }
        sendRequest(URLManager.Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList, params);
    }

    private void saveSelected() {
        // Each checked row becomes a PersonOperBean.WorkRows, an inner class, so a PersonOperBean
        // instance is needed to create it; the row's checked flag is copied in too. No loading
        // indicator is shown for this request.
        List<PersonOperBean.WorkRows> list = new ArrayList<>();
        PersonOperBean personOperBean = new PersonOperBean();
        for (int i = 0; i < pageDataList.size(); i++) {
            PageData pageData = pageDataList.get(i);
            if (pageData.isChecked() == true) {
                list.add(Objects.requireNonNull(personOperBean).new WorkRows(pageData.getEngineeringCode(),
                        pageData.getEngineeringShortName(), pageData.getWorkAreaCodes(),
                        pageData.getEngineeringRange(), pageData.getId(),
                        pageData.getAccountId(),pageData.getRoleCode(),pageData.getUserId()
                        ,pageData.getRealName(),pageData.isChecked()));
            }
        }
        sendRequest(URLManager.Get_Manager_directlySaveInfo, list);
    }

    /**
     * Removes the checked rows from the person's jurisdiction by sending one
     * PersonRangeOperaListBean.WorkRows per row to the delete endpoint; unlike saveSelected it
     * passes no account id or real name, and it shows the loading indicator first.
     */
    private void onUncheckAll(){
        showDefaultLoading();
        List<PersonRangeOperaListBean.WorkRows> list = new ArrayList<>();
        for (int i = 0; i < pageDataList.size(); i++) {
            PageData pageData = pageDataList.get(i);
            if (pageData.isChecked() == true) {
                // WorkRows is an inner class, so a new outer bean is made for each row.
                PersonRangeOperaListBean bean = new PersonRangeOperaListBean();
                list.add(bean.new WorkRows(pageData.getEngineeringCode(), pageData.getEngineeringShortName(),
                        pageData.getWorkAreaCodes(), pageData.getEngineeringRange(),
                        pageData.getId(), pageData.getRoleCode(), pageData.getUserId()));
            }
        }
        sendRequest(URLManager.Get_Manager_deleteWorkAreaUserScopeOfAdministrationRangeList, list);
    }

    /**
     * Same request body as loadWorkAreaUsers, sent to the endpoint for ranges not yet allocated in
     * this work area.
     */
    private void loadUnallocatedUsers(boolean showLoading) {
        showDefaultLoading();
        if (showLoading) {
            pageNum = 0;
            hasNextPage = false;
            pageDataList.clear();
            adapter.notifyDataSetChanged();
            allChecked = false;
            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            updateConfirmText();
        }
        pageNum++;
        JSONObject params = null;
        try {
            params = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(params, "pageNum", "" + pageNum);
            ToolUtils.putJsonString(params, "pageSize", "" + pageSize);
            JSONObject data = new JSONObject();
            data.put("accountId", manageUser.getAccountId());
            data.put("roleCode", manageUser.getRoleCode());
            data.put("workAreaCode", areaCode);
            data.put("beginStump","");
            data.put("endStump","");
            data.put("engineeringCategoryCodeList",new JSONArray(engineeringCategoryCodes));
            data.put("engineeringTypeCodeList",new JSONArray(engineeringTypeCodes));
            data.put("engineeringList",new JSONArray(engineeringCodes));
            data.put("keyWord",searchEdit.getText().toString().trim());
            ToolUtils.putJsonObject(params, "data", data);
        } catch (JSONException e) {
        }
        sendRequest(URLManager.Get_Manager_getUnallocatedWorkAreaUserScopeOfAdministrationRangeList, params);
    }

    /**
     * Sends action "0" with the area code and the manager's account and role; it runs after the
     * cache-add request succeeds, and its own success broadcasts and closes the screen.
     */
    private void processScope(){
        Map<String,Object> params = new HashMap<>(10);
        params.put("workAreaCode",areaCode);
        params.put("accountId",manageUser.getAccountId());
        params.put("roleCode",manageUser.getRoleCode());
        params.put("action","0");
        sendRequest(URLManager.Get_Manager_processWorkAreaUserScopeOfAdministrationRangeList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Responses are routed by comparing the request's action with each URLManager entry.
        dismissLoading();
        if (http.getAction() == URLManager.Get_Manager_getUnallocatedWorkAreaUserScopeOfAdministrationRangeList.action||http.getAction()==URLManager.Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList.action) {
            // Both list endpoints share this branch and one response shape; a body that fails to
            // decode shows an error toast and leaves the current rows untouched.
            PersonRangeListBean personRangeListBean = JsonFormat.decodeData(result.getData(), PersonRangeListBean.class);
            if (personRangeListBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_scope_list_data_for_the_people_role_in_the_work_area));
                return;
            }
            // The page payload is decoded in two steps, through WorkPageData and then OnePage, to
            // reach the rows, the next-page flag and the total.
            PersonRangeListBean.WorkPageData pageData = JsonFormat.decodeData(personRangeListBean.getPageData().toString(), PersonRangeListBean.WorkPageData.class);
            OnePage page = JsonFormat.decodeData(pageData.toString(), OnePage.class);
            // On the first page, visibility follows whether any rows came back.
            if (pageNum == 1) {
                if (page.getRows() == null || page.getRows().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            // An empty page, on any page number, shows the empty layout and returns before
            // hasNextPage is read, so the flag stays false and scrolling requests nothing more.
            if (page.getRows() == null || page.getRows().size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            // dealRows is called with PageData.class before the rows are cast to PageData below.
            page.dealRows(PageData.class);
            // Only the first page replaces the list; later pages append.
            if (pageNum == 1) {
                pageDataList.clear();
            }
            // Example: with 6000 rows already shown and 2500 new rows, the adapter is told of 2500
            // items inserted at index 6000.
            int startIndex = pageDataList.size();
            // In select-all mode new rows arrive checked, so the whole result set stays selected.
            if (allChecked) {
                for (int i = 0; i < page.getRows().size(); i++) {
                    ((PageData) page.getRows().get(i)).setChecked(true);
                }
            }
            pageDataList.addAll(page.getRows());
            hasNextPage = page.isHasNextPage();
            total = page.getTotal();
            adapter.notifyItemRangeInserted(startIndex, page.getRows().size());
            // The tip reads the have-search-out string, then the total in the link color, then the
            // pieces string; the span covers the whole number.
            SpannableStringBuilder ssb = new SpannableStringBuilder(ToolUtils.getStringRes(getBaseContext(), R.string.have_search_out));
            SpannableStringBuilder ssb1 = new SpannableStringBuilder("" + total);
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(ToolUtils.getStringRes(getBaseContext(), R.string.pieces_of_information));
            ssb1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginActivityRegLink)), 0, ssb1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipText.setText(ssb.append(ssb1).append(ssb2));
        }else if(http.getAction() == URLManager.Get_Manager_addWorkAreaUserScopeOfAdministrationRangeListCache.action){
            // A successful cache-add moves on to processing the scope.
            processScope();
        }else if(http.getAction() == URLManager.Get_Manager_processWorkAreaUserScopeOfAdministrationRangeList.action){
            // After processing, saving or deleting, the same broadcast carries the area code and
            // tag "3", and the screen closes.
            ToastHelper.showToast(result.getMessage());
            Intent intent = new Intent();
            intent.setAction("my.MyBroadcastReceiver.custom.action2");
            intent.putExtra("workAreaCode",areaCode);
            intent.putExtra("tag","3");
            sendBroadcast(intent);
            finish();
        }else if(http.getAction()==URLManager.Get_Manager_deleteWorkAreaUserScopeOfAdministrationRangeList.action){
            ToastHelper.showToast(result.getMessage());
            //分发广播
            Intent intent = new Intent();
            intent.setAction("my.MyBroadcastReceiver.custom.action2");
            intent.putExtra("workAreaCode",areaCode);
            intent.putExtra("tag","3");
            sendBroadcast(intent);
            finish();
        }else if(http.getAction() == URLManager.Get_Manager_getEngineeringCategoryList.action){
            // Category rows are appended; a decode failure shows a toast, and the filter stays
            // closed if no categories have arrived.
            List<EngineerCategoryBean> categorieList = JsonFormat.decodeArrayData(result.getData(),EngineerCategoryBean.class);
            if(categorieList == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_getting_the_project_category));
                return;
            }
            categories.addAll(categorieList);
        }else if(http.getAction()==URLManager.Get_Manager_directlySaveInfo.action){
            ToastHelper.showToast(result.getMessage());
            //分发广播
            Intent intent = new Intent();
            intent.setAction("my.MyBroadcastReceiver.custom.action2");
            intent.putExtra("workAreaCode",areaCode);
            intent.putExtra("tag","3");
            sendBroadcast(intent);
            finish();
        }

    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        // Failures only show the server message; rows and selection stay as they were.
        ToastHelper.showToast(result.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // dismissLoading is also called here, besides the success and failure callbacks.
        dismissLoading();
    }

    @Override
    public void initView() {
        typeText = findViewById(R.id.tv_type);
        emptyLayout = findViewById(R.id.constraint_layout);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.btn_confirm);
        searchEdit = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        deleteTextIcon = findViewById(R.id.iv_delete_text);
        selectAllText = findViewById(R.id.tv_choose);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_add_area;
    }

    @Override
    public void onNetworkChanged(int networkType, boolean networkAvailable) {
        super.onNetworkChanged(networkType, networkAvailable);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters a receiver that initData created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Counts checked rows, but in select-all mode shows the server total instead, since rows on
     * pages not yet loaded count as selected too. Example: total 8000 with 6000 rows loaded and
     * all checked shows add_jurisdiction(8000); with 3 rows ticked by hand it shows (3).
     */
    private void updateConfirmText() {
        int num = 0;
        for (PageData pageData : pageDataList) {
            if (pageData.isChecked()) {
                num++;
            }
        }
        if (allChecked) {
            if ("10".equals(type)) {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.add_jurisdiction) + "(" + total + ")");
            } else {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.removal_of_jurisdiction) + "(" + total + ")");
            }
        } else {
            if ("10".equals(type)) {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.add_jurisdiction) + "(" + num + ")");
            } else {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.removal_of_jurisdiction) + "(" + num + ")");
            }
        }
    }
}
