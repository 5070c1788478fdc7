/*
 * Shows the sub-projects within one work-area person's scope, loaded at start and again whenever
 * the search text changes or is cleared. initData reads the intent extras and calls loadPersons,
 * which builds the JSON body from the managePerson extra or, when that is null, from the industry
 * extra. onDataSuccess swaps the returned rows into the adapter's list and shows either the list
 * or the empty layout. The loading and reloadPending flags keep one request in flight: a load
 * asked for meanwhile is deferred, the superseded result is dropped, and onRequestFinished runs
 * the deferred load.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.workareamanage.IndustryListBean;
import com.selrelin.jiading.model.workareamanage.PersonRangeListBean;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.ui.adapter.work.PersonRangeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//工区人员管辖范围内的子项目列表，可按关键字搜索
public class UnitManagePersonSubProjectDetailActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private PersonRangeAdapter adapter;
    private ConstraintLayout emptyLayout;
    private EditText searchEdit;
    private ImageView clearIcon;

    /**
     * These three lists are created empty in initData and nothing in this class adds to them, so
     * loadPersons always sends them as empty arrays.
     */
    private  List<String> engineeringList;//数据参数
    private  List<String> categoryCodes;//数据参数
    private  List<String> typeCodes;//数据参数
    private  List<String> extraList;//数据参数
    /**
     * keyword holds the latest search text and stays null until the first edit; workAreaCode is
     * read only by the branch that builds the request from industryItem.
     */
    private String beginStump,endStump,workAreaCode,keyword,titleName;//数据参数
    /**
     * Backing list shared with PersonRangeAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same reference.
     */
    private List<PersonRangeListBean.WorkRows> rows;//数据参数

    /**
     * loadPersons takes the account, role and work-area code from this when it is non-null, and
     * otherwise from industryItem.
     */
    private WorkPersonListBean.WorkRows workPerson;//工区人员
    private IndustryListBean.WorkList industryItem ;//专业人员
    /**
     * loading is true while a list request is in flight; reloadPending records that another load
     * was asked for during that time.
     */
    private boolean loading, reloadPending;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_subproject_detail;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringList = new ArrayList<>();
        categoryCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        extraList = new ArrayList<>();
        rows = new ArrayList<>();
        beginStump = getIntent().getStringExtra("beginStump");
        endStump = getIntent().getStringExtra("endStump");
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        titleName = getIntent().getStringExtra("titleName");

        workPerson = (WorkPersonListBean.WorkRows) getIntent().getSerializableExtra("managePerson");
        industryItem = (IndustryListBean.WorkList) getIntent().getSerializableExtra("IndustrymanagePerson");

        // The adapter is given rows itself, so later clear/addAll calls on rows show up after
        // notifyDataSetChanged.
        adapter = new PersonRangeAdapter(rows, this);
        loadPersons();
    }

    private void loadPersons() {
        // While a request runs, only mark a reload; onRequestFinished calls this again, so fast
        // typing of several characters collapses into one follow-up query with the latest keyword.
        if (loading) {
            reloadPending = true;
            return;
        }
        loading = true;
        JSONObject params = null;
        try
        {
            params = ToolUtils.newJsonObject();
            // Page 1 with size 100, so at most the first 100 matching rows are shown and no
            // further pages are requested.
            ToolUtils.putJsonString(params, "pageNum","1");
            ToolUtils.putJsonString(params, "pageSize", "100");
            JSONObject paramsData = new JSONObject();

            if (workPerson != null){
                paramsData.put("accountId",workPerson.getAccountId());
                paramsData.put("roleCode", workPerson.getRoleCode());
                paramsData.put("workAreaCode",workPerson.getWorkAreaCode());
            }else {
                paramsData.put("accountId",industryItem.getAccount_id());
                paramsData.put("roleCode", "ROLE_CAPTAIN");
                paramsData.put("workAreaCode",workAreaCode);
            }
            paramsData.put("beginStump", "");
            paramsData.put("endStump", "");

            // A null keyword, as on the first load, is sent as an empty string rather than leaving
            // the key out.
            if (!TextUtils.isEmpty(keyword)) {
                paramsData.put("keyWord",keyword);
            }else {
                paramsData.put("keyWord","");
            }
             // Each list is wrapped in a JSONArray so it is written as a JSON array in the body.
             paramsData.put("engineeringCategoryCodeList", new JSONArray(categoryCodes));
            paramsData.put("engineeringTypeCodeList", new JSONArray(typeCodes));//数据参数
            paramsData.put("engineeringList", new JSONArray(engineeringList));//数据参数
            ToolUtils.putJsonObject(params, "data", paramsData);
        } catch (JSONException e) {
        }
        // The reply is matched by this URL's action in onDataSuccess; onRequestFinished then
        // clears loading.
        sendRequest(URLManager.Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList, params);
    }

    @Override
    public void initEvent() {
        //搜索框监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, including deleting the last character, triggers a load; empty text
                // is stored as an empty keyword.
                keyword = s.toString();

                if (!TextUtils.isEmpty(keyword)) {
                    loadPersons();
                } else {
                    keyword = "";
                    loadPersons();
                }

            }
        });

        //清空搜索框内容
        clearIcon.setOnClickListener(this::resetSearch);

        //返回按钮
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });

        adapter.setListener(this::onItemClick);
        // A view keeps only one click listener, so this handler is the one the clear icon runs.
        clearIcon.setOnClickListener(this::onClearClick);
    }



    private void resetSearch(View v){
            keyword = "";
            searchEdit.setText("");

        loadPersons();
    }

    /**
     * The row is looked up by position in rows, so rows must be in the same order the adapter
     * shows.
     */
    private void onItemClick(AreaStaticBean.AreasBean item, int position) {
        PersonRangeListBean.WorkRows data = rows.get(position);
        Map<String, Object> params = new HashMap<>(10);
        params.put("eng_id", data.getId());
        params.put("title", data.getEngineeringShortName());
        ToolUtils.openActivityClearTop(this, SubProjectDetailActivity.class, params);
    }

    /**
     * setText("") fires the text watcher, which already starts a load; the explicit call that
     * follows then finds loading set and only marks a reload pending.
     */
    private void onClearClick(View view) {
        keyword = "";
        searchEdit.setText("");
        loadPersons();
    }


    @Override
    public void initView() {
        //查找控件
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.et_search);
        emptyLayout = findViewById(R.id.constraint_layout);
        clearIcon = findViewById(R.id.iv_delete_text);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 1dp divider in bgColor between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        titleBar.setLabel(titleName);

    }


    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult ret) {
        super.onDataFailure(httpUtils, ret);
        // Shows the message carried in the failed result.
        ToastHelper.showToast(ret.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after each request, success or failure: clears the busy flag, then replays a load
        // deferred while the request was in flight.
        dismissLoading();
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            loadPersons();
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult ret) {
        super.onDataSuccess(httpUtils, ret);

        //获取人员管辖范围列表
        if (httpUtils.getAction() == URLManager.Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList.action){
            // A newer query is queued, so this stale result is discarded instead of briefly
            // replacing the list.
            if (reloadPending) {
                return;
            }
            PersonRangeListBean usersScopeListBean = JsonFormat.decodeData(ret.getData(), PersonRangeListBean.class);
            // On a decode failure the previous rows stay on screen and only an error toast is
            // shown.
            if (usersScopeListBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_scope_list_data_for_the_people_role_in_the_work_area));
                return;
            }
            // Clearing before the size check means an empty result removes old rows and shows the
            // empty layout in place of the list.
            rows.clear();
            if (usersScopeListBean.getPageData().getRows().size()>0) {
                rows.addAll(usersScopeListBean.getPageData().getRows());
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }


}
