/*
 * Lists the projects within one person's scope in a work area, in one of two modes set by the
 * intent's "type". When it is "3", the industry project list for a department and area is fetched;
 * otherwise the scope list for a managed person is fetched. initData reads the extras, builds the
 * adapter and sends the matching request, and onDataSuccess feeds the reply to the adapter.
 * Tapping a project row opens its sub-project detail by id, and tapping the area row opens the
 * person's sub-project list, choosing the person bean by the same type rule.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.workareamanage.IndustryListBean;
import com.selrelin.jiading.model.workareamanage.LookAreaManageBean;
import com.selrelin.jiading.model.workareamanage.PersonRangeListBean;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.model.workareamanage.WorkRangeListBean;
import com.selrelin.jiading.ui.adapter.work.WorkAreaDetailAdapter;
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

/**
 * 网格人员详情
 */
public class ManagerPersonDetailActivity extends BaseActivity {

    /**
     * These three code lists are sent as JSON arrays in the scope request; initData creates them
     * empty.
     */
    private List<String> categoryCodes;

    private List<String> typeCodes;

    private List<String> engineeringCodes;

    /**
     * Read from the "IndustrymanagePerson" extra; used in type "3" mode and as the identity source
     * in requestScopeList when managePerson is null.
     */
    private IndustryListBean.WorkList industryPerson;
    private List<IndustryListBean.Industry> industryList;

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private WorkAreaDetailAdapter scopeAdapter;
    /**
     * Rows for the non-"3" mode; replaced in onDataSuccess and indexed by position in
     * onPersonClicked.
     */
    private List<PersonRangeListBean.WorkRows> scopeRows;
    private WorkPersonListBean.WorkRows managePerson;
    /**
     * deptId and workAreaCode feed the industry request; a non-empty workAreaName takes precedence
     * over titleName for the title.
     */
    private String type, titleName, workAreaCode, workAreaName, deptId;

    /**
     * Example: with no workAreaName and a titleName of "X", the title bar shows "X".
     */
    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(scopeAdapter);
        if (!TextUtils.isEmpty(workAreaName)) {
            titleBar.setLabel(workAreaName);
        } else {
            titleBar.setLabel(titleName);
        }
    }

    @Override
    public void initEvent() {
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
        scopeAdapter.setListener(new WorkAreaDetailAdapter.DetailItemListener() {

            // Ignores the passed row and looks up the bean by position in the list of the current
            // mode: industryList for type "3", scopeRows otherwise, so the position must index
            // that list. In both cases SubProjectDetailActivity gets the project id as "eng_id"
            // and the short name as "title".
            @Override
            public void onPersonClicked(WorkRangeListBean.WorkRows data, int position) {
                if (!TextUtils.isEmpty(type) && "3".equals(type)) {
                    IndustryListBean.Industry d = industryList.get(position);
                    Intent i = new Intent(ManagerPersonDetailActivity.this, SubProjectDetailActivity.class);
                    i.putExtra("eng_id", d.getId());
                    i.putExtra("title", d.getEngineering_short_name());
                    startActivity(i);
                } else {
                    PersonRangeListBean.WorkRows d = scopeRows.get(position);
                    Intent i = new Intent(ManagerPersonDetailActivity.this, SubProjectDetailActivity.class);
                    i.putExtra("eng_id", d.getId());
                    i.putExtra("title", d.getEngineeringShortName());
                    startActivity(i);
                }
            }

            @Override
            public void onRangeClicked(LookAreaManageBean.WorkList data, int position) {

            }

            // Branches on the type the adapter passes, not on the field. For "3" the title is the
            // industry person's real name followed by the area code in parentheses, so name N and
            // code C give "N(C)", and the area code and industry bean are passed on. Otherwise the
            // title is built from managePerson's own name and area code, and only that bean is
            // sent.
            @Override
            public void onAreaClicked(AreaStaticBean.AreasBean data, int position, String type) {
                if ("3".equals(type)) {
                    String title = industryPerson.getReal_name() + "(" + workAreaCode + ")";
                    Intent i = new Intent(ManagerPersonDetailActivity.this, UnitManagePersonSubProjectDetailActivity.class);
                    i.putExtra("workAreaCode", workAreaCode);
                    i.putExtra("IndustrymanagePerson", industryPerson);
                    i.putExtra("titleName", title);
                    startActivity(i);
                } else {
                    String title = managePerson.getRealName() + "(" + managePerson.getWorkAreaCode() + ")";
                    Intent i = new Intent(ManagerPersonDetailActivity.this, UnitManagePersonSubProjectDetailActivity.class);
                    i.putExtra("managePerson", managePerson);
                    i.putExtra("titleName", title);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * The lists are created before the adapter so it receives non-null references. Either person
     * bean may be null depending on the caller; the adapter gets both, plus industryList and
     * workAreaName.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        industryList = new ArrayList<>();
        engineeringCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        categoryCodes = new ArrayList<>();
        scopeRows = new ArrayList<>();
        deptId = getIntent().getStringExtra("deptId");
        type = getIntent().getStringExtra("type");
        titleName = getIntent().getStringExtra("titleName");
        managePerson = (WorkPersonListBean.WorkRows) getIntent().getSerializableExtra("managePerson");
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        workAreaName = getIntent().getStringExtra("workAreaName");
        industryPerson = (IndustryListBean.WorkList) getIntent().getSerializableExtra("IndustrymanagePerson");
        scopeAdapter = new WorkAreaDetailAdapter(null, scopeRows, this, type, null, managePerson, industryPerson, industryList, workAreaName);
        if (!TextUtils.isEmpty(type) && "3".equals(type)) {
            requestIndustryProjectList();
        } else {
            requestScopeList();
        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
    }

    /**
     * Builds a JSON body with page 1 of 100 at the top level and the filter object under "data".
     * The identity comes from managePerson when it is present, or else from industryPerson with
     * role "ROLE_CAPTAIN" and this screen's workAreaCode, so one of the two beans must be
     * non-null. The stump and keyword filters are sent as empty strings.
     */
    private void requestScopeList() {
        JSONObject p = null;
        try {
            p = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(p, "pageNum", "1");
            ToolUtils.putJsonString(p, "pageSize", "100");
            JSONObject params = new JSONObject();
            if (managePerson != null) {
                params.put("accountId", managePerson.getAccountId());
                params.put("roleCode", managePerson.getRoleCode());
                params.put("workAreaCode", managePerson.getWorkAreaCode());
            } else {
                params.put("roleCode", "ROLE_CAPTAIN");
                params.put("accountId", industryPerson.getAccount_id());
                params.put("workAreaCode", workAreaCode);
            }
            params.put("beginStump", "");
            params.put("endStump", "");
            params.put("keyWord", "");
            params.put("engineeringCategoryCodeList", new JSONArray(categoryCodes));
            params.put("engineeringTypeCodeList", new JSONArray(typeCodes));
            params.put("engineeringList", new JSONArray(engineeringCodes));
            ToolUtils.putJsonObject(p, "data", params);
        } catch (JSONException e) {
        }
        sendRequest(URLManager.Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList, p);
    }

    /**
     * Concatenating with "" sends both values as strings; a missing extra becomes the text "null"
     * rather than a null value.
     */
    private void requestIndustryProjectList() {
        Map<String, Object> p = new HashMap<>(10);
        p.put("pageNum", "1");
        p.put("pageSize", "100");
        Map<String, String> params = new HashMap<>(10);
        params.put("deptId", "" + deptId);
        params.put("workAreaCode", "" + workAreaCode);
        p.put("data", params);
        sendRequest(URLManager.Get_Manager_getIndustriaProjectList, p);
    }

    /**
     * Dispatches on the request's action. In the scope branch, a null decode shows an error toast,
     * and rows replace scopeRows only when there are some, so an empty reply leaves the previous
     * rows on screen.
     */
    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        if (utils.getAction() == URLManager.Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList.action) {
            PersonRangeListBean data = JsonFormat.decodeData(result.getData(), PersonRangeListBean.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_scope_list_data_for_the_people_role_in_the_work_area));
                return;
            }
            if (data.getPageData().getRows().size() > 0) {
                scopeRows = data.getPageData().getRows();
                scopeAdapter.updateData(null,scopeRows,type,null,managePerson,null,industryPerson);
                scopeAdapter.notifyDataSetChanged();
            }
        } else if (utils.getAction() == URLManager.Get_Manager_getIndustriaProjectList.action) {
            // A null decode, a null list and an empty list each show the format error toast and
            // leave the adapter unchanged.
            IndustryListBean data = JsonFormat.decodeData(result.getData(), IndustryListBean.class);
            if (data == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (data.getList() == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (data.getList().size() == 0) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (data.getList().size() > 0) {
                industryList = data.getList();
                // The new industryList is passed along with the current scopeRows, and
                // notifyDataSetChanged redraws the list.
                scopeAdapter.updateData(null,scopeRows,type,null,managePerson,industryList,industryPerson);
                scopeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the server's message from getMessage; loading is dismissed in onRequestFinished.
     */
    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Runs after every request, so loading is dismissed whether it succeeded or failed.
     */
    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int netState, boolean isAvailable) {
        super.onNetworkChanged(netState, isAvailable);
    }

    @Override
    public void handleNetworkChange(int netState, boolean isAvailable) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_person_detail;
    }
}
