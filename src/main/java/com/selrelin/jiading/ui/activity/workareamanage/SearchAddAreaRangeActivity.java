/*
 * Lets the user search work-area ranges and, depending on the "type" extra, either add unallocated
 * ranges to a work area (type "1") or remove ranges already assigned to it (any other value).
 * Filter state (keyword and category codes) and paging state live in fields. Each refresh resets
 * paging and selection, and the type decides which list endpoint is called. Every server reply
 * arrives in onDataSuccess, which dispatches by request action. List pages are appended to the
 * adapter. An add runs a cache request and then a process request. Both add and remove end with a
 * broadcast carrying the work area code, then close the screen.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;
import com.selrelin.jiading.model.workareamanage.MyBroadcastReceiver;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.model.workareamanage.PageData;
import com.selrelin.jiading.model.workareamanage.SearchWorkEditListBean;
import com.selrelin.jiading.ui.adapter.work.AreaCheckAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.popup.SubcontractFilterPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddAreaRangeActivity extends BaseActivity {
    /**
     * Rebuilt on each confirm click from the checked rows in pageItems, then sent as the body of
     * either the add-to-cache or the delete request.
     */
    private List<PageData> selectedItems;
    /**
     * Holds every loaded row and is handed to the adapter in initDefaultValues, so it is cleared
     * and filled in place and the adapter is only notified, never given a new list.
     */
    private List<PageData> pageItems;
    private TitleBarView titleBar;
    private String titleName;
    private String workAreaCode;
    private RecyclerView recyclerView;
    private AppCompatButton confirmButton;
    private String actionType;
    private AreaCheckAdapter adapter;
    /**
     * Set by select-all. While true, newly loaded pages arrive already checked and the button
     * counts the server total instead of checked rows. A refresh or unchecking any row clears it.
     */
    private boolean allChecked;
    private AppCompatEditText searchEdit;
    private ImageView searchIcon;
    private TextView chooseView;
    private int currentIndex = 0;
    private boolean refreshing=false;
    /**
     * Sent as pageSize in every list request.
     */
    private int pageSize = 6000;
    /**
     * Number of the page last requested. A refresh sets it to 0 and the increment that follows
     * makes it 1, so onDataSuccess treats pageNum == 1 as a fresh list.
     */
    private int pageNum = 1;
    /**
     * Copied from each list reply. The scroll listener clears it before requesting, so only one
     * next-page load is pending at a time.
     */
    private boolean hasNextPage = false;
    /**
     * The three code lists are sent in every list request. In this class only categoryCodes is
     * filled, from the category popup.
     */
    private List<String> engineeringCodes;
    private List<String> typeCodes;
    private List<String> categoryCodes;
    private TextView typeView;
    private ConstraintLayout constraintLayout;
    private TextView tipView;
    /**
     * Server-reported count of matching ranges. It is shown in the tip text and on the button
     * while select-all is on.
     */
    private int total = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_add_area;
    }


    @Override
    protected void initDefaultValues() {
        // The adapter gets the same list object that refreshes clear and fill, so notify calls
        // alone keep it in sync.
        adapter.setItems(pageItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Only the exact string "1" selects add mode. Any other value, including null when the
        // extra is absent, selects remove mode.
        if ("1".equals(actionType)) {
            titleBar.setLabel(titleName + "/添加工区范围");
            confirmButton.setText("添加工区范围(0)");
            loadUnallocatedRanges(true);
        }else {
            titleBar.setLabel(titleName + "/编辑工区范围");
            confirmButton.setText("移除工区范围(0)");
            //获取分配工区范围
            loadWorkAreaRanges(true);
        }
        //获取全部的工程分类
        onCheckAll();
    }
    private MyBroadcastReceiver receiver;
    @Override
    public void initData(Bundle bundle) {
        // Registered here and unregistered in onDestroy.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("my.MyBroadcastReceiver.custom.action2");
        registerReceiver(receiver, filter);
        allChecked = false;
        selectedItems = new ArrayList<>();
        pageItems = new ArrayList<>();
        engineeringCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        categoryCodes = new ArrayList<>();
        categories = new ArrayList<>();
        titleName = getIntent().getStringExtra("titleName");
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        actionType = getIntent().getStringExtra("type");
        // Created here because initDefaultValues and initEvent both use it, so initData must run
        // before them.
        adapter = new AreaCheckAdapter(this);
    }
    /**
     * 全部的工程分类
     */
    private void onCheckAll() {
        // No parameters are needed. The reply is handled in the category branch of onDataSuccess.
        Map<String, String> params = new HashMap<>(10);
        sendRequest(URLManager.Get_Manager_getEngineeringCategoryList, params);
    }
    /**
     * 获取分配工区范围列表
     */
    private void loadWorkAreaRanges(boolean isRefresh) {
        // A refresh empties the list, leaves select-all and resets the button count before
        // requesting the first page with the current filters.
        if (isRefresh){
            pageNum = 0;
            hasNextPage =false;
            pageItems.clear();
            adapter.notifyDataSetChanged();
            allChecked = false;
            chooseView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.all_choice));
            updateConfirmText();
        }
        // After a refresh 0 becomes 1. A scroll load after page 1 requests page 2.
        pageNum++;
        JSONObject mParams = null;
        try {
            mParams = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(mParams, "pageNum", pageNum + "");
            ToolUtils.putJsonString(mParams, "pageSize", pageSize + "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workAreaCode", workAreaCode);//工区名称编码
            jsonObject.put("beginStump", "");//里程
            jsonObject.put("endStump", "");//里程
            jsonObject.put("engineeringCategoryCodeList", categoryCodes);//工程名称
            jsonObject.put("engineeringTypeCodeList", typeCodes);//工程分类编码
            jsonObject.put("engineeringList", engineeringCodes);//工区范围编码
            // The keyword is read from the search box at request time and trimmed, so scroll loads
            // keep using whatever text is currently typed.
            jsonObject.put("keyWord", searchEdit.getText().toString().trim());//关键字
            ToolUtils.putJsonObject(mParams, "data", jsonObject);
        } catch (JSONException e) {
        }

        sendRequest(URLManager.Get_Manager_getWorkAreaRangeList, mParams);
    }
    /**
     * First step of an add. Its success reply triggers processRanges.
     */
    private void addRangesToCache() {
        showDefaultLoading();
        sendRequest(URLManager.Get_Manager_addWorkAreaRangeListCache, selectedItems);
    }
    /**
     * 移除工区范围
     */
    private void onUncheckAll() {
        // Sends the selected rows to the delete endpoint. Its reply shows the server message,
        // broadcasts tag "2" and closes the screen.
        showDefaultLoading();
        sendRequest(URLManager.Get_Manager_deleteWorkAreaRangeList, selectedItems);
    }

    /**
     * Builds the same request body as loadWorkAreaRanges but calls the unallocated-ranges
     * endpoint, and it shows the loading indicator first.
     */
    private void loadUnallocatedRanges(boolean isRefresh) {
        showDefaultLoading();
        if (isRefresh){
            pageNum = 0;
            hasNextPage =false;
            pageItems.clear();
            adapter.notifyDataSetChanged();
            allChecked = false;
            chooseView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.all_choice));
            updateConfirmText();
        }
        pageNum++;
        JSONObject mParams = null;
        try {
            mParams = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(mParams, "pageNum", pageNum + "");
            ToolUtils.putJsonString(mParams, "pageSize", pageSize + "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workAreaCode", workAreaCode);//工区名称编码
            jsonObject.put("beginStump", "");//里程
            jsonObject.put("endStump", "");//里程
            jsonObject.put("engineeringCategoryCodeList", categoryCodes);//工程名称分类
            jsonObject.put("engineeringTypeCodeList", typeCodes);//工程分类编码
            jsonObject.put("engineeringList", engineeringCodes);//工区范围编码
            jsonObject.put("keyWord", searchEdit.getText().toString().trim());//关键字
            ToolUtils.putJsonObject(mParams, "data", jsonObject);
        } catch (JSONException e) {
        }
        sendRequest(URLManager.Get_Manager_getUnallocatedWorkAreaRangeList, mParams);
    }

    /**
     * Second step of an add, sent only after the cache request succeeds. The work area code and
     * action "0" are its only parameters.
     */
    private void processRanges() {
        Map<String, String> params = new HashMap<>(10);
        params.put("workAreaCode", workAreaCode);
        params.put("action", "0");
        sendRequest(URLManager.Get_Manager_processWorkAreaRangeList, params);
    }
    /**
     * Does nothing until categories are loaded. Confirm collects the codes of checked categories,
     * reset clears them, and both reload from the first page before dismissing.
     */
    private void onError2() {
        if (categories != null && categories.size() > 0){
            SubcontractFilterPopup popup = new SubcontractFilterPopup(this, categories);
            popup.setOnItemClickListener(new SubcontractFilterPopup.SubcontractFilterListener() {
                @Override
                public void onConfirm() {
                    pageNum = 0;
                    categoryCodes.clear();
                    // For example, with three categories where the first and third are checked,
                    // categoryCodes ends up holding those two codes in list order.
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).isChecked()){
                            categoryCodes.add(categories.get(i).getEngineeringCategoryCode());
                        }
                    }
                    if ("1".equals(actionType)) {
                        loadUnallocatedRanges(true);
                    }else {
                        //获取分配工区范围
                        loadWorkAreaRanges(true);
                    }
                    popup.dismiss();
                }

                @Override
                public void onReset() {
                    pageNum = 0;
                    categoryCodes.clear();
                    if ("1".equals(actionType)) {
                        loadUnallocatedRanges(true);
                    }else {
                        //获取分配工区范围
                        loadWorkAreaRanges(true);
                    }
                    popup.dismiss();
                }
            });
            popup.show();
        }
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // Both list endpoints return the same shape, so one branch parses them.
        if (httpUtils.getAction() == URLManager.Get_Manager_getUnallocatedWorkAreaRangeList.action ||httpUtils.getAction() == URLManager.Get_Manager_getWorkAreaRangeList.action) {
            // If decoding fails, an error toast is shown and the list is left unchanged.
            SearchWorkEditListBean pageDataList = (SearchWorkEditListBean) JsonFormat.decodeData(simpleResult.getData(), SearchWorkEditListBean.class);
            if (pageDataList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_project_scope_list));
                return;
            }
            // The pageData element is decoded into WorkPageData, and its string form is then
            // decoded into OnePage, which supplies the rows and paging fields used below.
            SearchWorkEditListBean.WorkPageData workPageData = (SearchWorkEditListBean.WorkPageData) JsonFormat.decodeData(pageDataList.getPageData().toString(), SearchWorkEditListBean.WorkPageData.class);
            OnePage pageData = (OnePage) JsonFormat.decodeData(workPageData.toString(), OnePage.class);

            // Only the first page switches between the list and the empty-state layout, so an
            // empty later page keeps the list visible.
            if (pageNum == 1) {
                if (pageData.getRows() == null || pageData.getRows().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.VISIBLE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                    constraintLayout.setVisibility(View.GONE);
                }
            }
            // An empty later page only shows "no more data". Because this returns before
            // hasNextPage is updated, the false set by the scroll listener stays and no further
            // loads fire.
            if (pageData.getRows() == null || pageData.getRows().size() == 0) {
                if (pageNum>1){
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            pageData.dealRows(PageData.class);
            //重置
            if (pageNum == 1)
                pageItems.clear();
            // Insertion starts after the existing rows. For example, with 50 rows loaded and 50
            // new ones, it notifies an insert at position 50 with count 50.
            int curSize = pageItems.size();
            //全选状态下 新加载的数据也设为选中
            if (allChecked){
                for (PageData pageItem : (List<PageData>) pageData.getRows()) {
                    pageItem.setChecked(true);
                }
            }
            pageItems.addAll(pageData.getRows());
            hasNextPage = pageData.isHasNextPage();
            total = pageData.getTotal();
            adapter.notifyItemRangeInserted(curSize, pageData.getRows().size());
            // Builds the tip as the prefix text, then the total in the link color, then the suffix
            // text. For example, a total of 37 shows 37 highlighted between the two strings.
            SpannableStringBuilder prefix = new SpannableStringBuilder(ToolUtils.getStringRes(getBaseContext(),R.string.have_search_out));
            SpannableStringBuilder count = new SpannableStringBuilder(""+total);
            SpannableStringBuilder suffix = new SpannableStringBuilder(ToolUtils.getStringRes(getBaseContext(),R.string.pieces_of_information));
            count.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginActivityRegLink)), 0, count.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.setText(prefix.append(count).append(suffix));

        }else if (httpUtils.getAction() == URLManager.Get_Manager_addWorkAreaRangeListCache.action) {
            // The cache step succeeded, so the add is finished by the process request.
            processRanges();
        }else if (httpUtils.getAction() == URLManager.Get_Manager_processWorkAreaRangeList.action) {
            ToastHelper.showToast(simpleResult.getMessage());
            Intent intent = new Intent();
            intent.setAction("my.MyBroadcastReceiver.custom.action2");
            intent.putExtra("workAreaCode", workAreaCode);
            // Tag "1" marks an add and tag "2" marks a removal. The broadcast uses the action this
            // activity registers for in initData.
            intent.putExtra("tag","1");//添加
            sendBroadcast(intent);
            finish();
        }else if (httpUtils.getAction() == URLManager.Get_Manager_deleteWorkAreaRangeList.action) {
            ToastHelper.showToast(simpleResult.getMessage());
            Intent intent = new Intent();
            intent.setAction("my.MyBroadcastReceiver.custom.action2");
            intent.putExtra("workAreaCode", workAreaCode);
            intent.putExtra("tag","2");//删除
            sendBroadcast(intent);
            finish();
        }else if (httpUtils.getAction() == URLManager.Get_Manager_getEngineeringCategoryList.action) {
            // Each reply is appended to categories, and every entry is reset to unchecked so the
            // popup starts with nothing selected.
            List<EngineerCategoryBean> list = JsonFormat.decodeArrayData(simpleResult.getData(), EngineerCategoryBean.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_project_category));
                return;
            }
            categories.addAll(list);
            for (int i = 0; i < categories.size(); i++) {
                categories.get(i).setChecked(false);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // On any failure the server message is shown and the loading indicator is hidden. Paging
        // counters are left as they were.
        ToastHelper.showToast(simpleResult.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator once a request completes.
        dismissLoading();
    }

    @Override
    public void initView() {
        constraintLayout = findViewById(R.id.constraint_layout);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        confirmButton = findViewById(R.id.btn_confirm);
        searchEdit = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        chooseView = findViewById(R.id.tv_choose);
        tipView = findViewById(R.id.tv_tip);
        typeView = findViewById(R.id.tv_type);
    }

    @Override
    public void initEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change, while the server reports another page, loads the next
                // page with the current filters.
                if (hasNextPage){
                    // Cleared before the request so further scroll state changes do not fire
                    // duplicate loads. The next reply sets it again from the server.
                    hasNextPage = false;
                    if ("1".equals(actionType)) {
                        loadUnallocatedRanges(false);
                    }else {
                        //获取分配工区范围
                        loadWorkAreaRanges(false);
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
            public void onIconClick() { }
            @Override
            public void onTextClick() { }
        });
        // Only checked rows among those loaded are collected. With none checked, a toast is shown
        // and nothing is sent. Otherwise the type picks add or remove.
        confirmButton.setOnClickListener(v -> {
            selectedItems.clear();
            for (PageData pageItem : pageItems) {
                if (pageItem.isChecked()){
                    selectedItems.add(pageItem);
                }
            }
            if (selectedItems.size() == 0){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_choose_at_least_one));
                return;
            }
            if ("1".equals(actionType)) {
                addRangesToCache();
            }else {
                onUncheckAll();
            }
        });
        // Reacts only to the keyboard search action. It hides the keyboard, reloads from page 1
        // with the current keyword, and returns true to consume the event.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                pageNum = 0;
                if ("1".equals(actionType)) {
                    loadUnallocatedRanges(true);
                }else {
                    //获取分配工区范围
                    loadWorkAreaRanges(true);
                }
                return true;
            }
            return false;
        });
        chooseView.setOnClickListener(v -> {
            // The button's own text holds the toggle state: if it shows the all-choice string,
            // this click selects all. Otherwise it clears all.
            if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(chooseView.getText().toString())) {
                chooseView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.cancel_all_choice));
                allChecked = true;
                for (PageData pageItem : pageItems) {
                    pageItem.setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }else {
                chooseView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.all_choice));
                allChecked = false;
                for (PageData pageItem : pageItems) {
                    pageItem.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
            updateConfirmText();
        });
        // Updates the row and the button count. Unchecking a row while select-all is on leaves
        // that mode, but checking every row by hand does not turn it back on.
        adapter.setOnAreaCheckListener((position, isChecked) -> {
            //取消勾选某一项时 退出全选状态
            if (allChecked&&!isChecked) {
                allChecked = false;
                chooseView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            }
            pageItems.get(position).setChecked(isChecked);
            updateConfirmText();
        });
        // Opens the category filter popup.
        typeView.setOnClickListener(v -> {
            onError2();
        });
    }
    /**
     * 刷新底部按钮文字
     */
    private void updateConfirmText() {
        // Counts checked loaded rows. For example, 3 checked of 10 loaded gives "(3)", but with
        // select-all on and a total of 120 the button shows "(120)".
        int select = 0;
        for (PageData item : pageItems) {
            if (item.isChecked())
                select++;
        }
        if (allChecked) {
            if ("1".equals(actionType)) {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.add_work_area_scope)+"(" + total + ")");
            }else {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.remove_the_area_of_work)+"(" + total + ")");
            }
        }else{
            if ("1".equals(actionType)) {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.add_work_area_scope)+"(" + select + ")");
            }else {
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.remove_the_area_of_work)+"(" + select + ")");
            }
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initData, and the null check skips unregistering if that
        // never ran.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onNetworkChanged(int i, boolean flag) {
        // Only passes the change to the base class.
        super.onNetworkChanged(i, flag);
    }

    @Override
    public void handleNetworkChange(int i, boolean flag) { }
    /**
     * Shared by the category reply, which fills it, and the filter popup. onConfirm reads the
     * checked flags from these same objects.
     */
    private List<EngineerCategoryBean> categories;
}
