/*
 * Shows the engineering projects of one work area and opens a project's sub-project list when its
 * row is tapped. initData reads the serialized area bean and the type from the intent, builds the
 * adapter over an empty projectList and requests the area's projects. initDefaultValues then reads
 * the area's name for the title. A successful reply is handed to the adapter through updateData;
 * the other adapter callbacks do nothing here.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.workareamanage.LookAreaManageBean;
import com.selrelin.jiading.model.workareamanage.WorkAreaListBean;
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

/**
 * 单位工作区域详情
 */
public class AreaDetailActivity extends BaseActivity {

    private List<String> areaNames;

    private List<String> areaTypes;
    private List<String> areaCategories;

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private WorkAreaDetailAdapter scopeAdapter;
    /**
     * Replaced by the server rows in onDataSuccess, which is why they are passed to the adapter
     * again through updateData rather than relying on the list the adapter was built with.
     */
    private List<LookAreaManageBean.WorkList> projectList;
    private WorkAreaListBean.WorkList area;
    /**
     * workAreaCode is copied from the area bean; type comes straight from the intent and is passed
     * through to the adapter unchanged.
     */
    private String workAreaCode, type;

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(scopeAdapter);
        titleBar.setLabel(area.getWorkAreaName());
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
            @Override
            public void onPersonClicked(WorkRangeListBean.WorkRows data, int position) {
            }

            @Override
            public void onAreaClicked(AreaStaticBean.AreasBean data, int position, String type) {
            }

            @Override
            public void onRangeClicked(LookAreaManageBean.WorkList data, int position) {
                //监管的项目 跳转到unit区域中的项目信息列表
                Intent i = new Intent(AreaDetailActivity.this, UnitWorkAreaSubProjectDetailActivity.class);
                // The next screen gets the area code, the project's short name as its title and
                // the project's engineering code under "engineeringList".
                i.putExtra("workAreaCode", workAreaCode);
                i.putExtra("titleName", data.getEngineering_short_name());
                i.putExtra("engineeringList", data.getEngineering_code());
                startActivity(i);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        areaCategories = new ArrayList<>();
        areaTypes = new ArrayList<>();
        areaNames = new ArrayList<>();
        projectList = new ArrayList<>();
        // The "detail" extra must hold a WorkAreaListBean.WorkList, since its code is read here
        // and its name later for the title.
        area = (WorkAreaListBean.WorkList) getIntent().getSerializableExtra("detail");
        type = getIntent().getStringExtra("type");
        workAreaCode = area.getWorkAreaCode();
        // Built in project mode: only projectList, type and area are supplied, and the person and
        // industry arguments are null.
        scopeAdapter = new WorkAreaDetailAdapter(projectList, null, this, type, area, null, null, null, null);
        requestEngineeringList();
    }

    /**
     * Requests page 1 with 100 rows per page, so at most 100 projects appear; the area code is
     * nested under "data".
     */
    private void requestEngineeringList() {
        Map<String, Object> p = new HashMap<>(10);
        Map<String, Object> params = new HashMap<>(10);
        p.put("workAreaCode", workAreaCode);
        params.put("data", p);
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        sendRequest(URLManager.Get_Manager_getUnitEngineeringList, params);
    }

    /**
     * A null decode shows the format error toast; a missing or empty row list shows a "no record"
     * toast and leaves the adapter as it was; otherwise the rows go to the adapter.
     */
    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        if (utils.getAction() == URLManager.Get_Manager_getUnitEngineeringList.action) {
            LookAreaManageBean data = JsonFormat.decodeData(result.getData(), LookAreaManageBean.class);
            if (data == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (data.getRows() == null || data.getRows().size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_record));
                return;
            }
            if (data.getRows().size() > 0) {
                projectList = data.getRows();
                scopeAdapter.updateData(projectList,null,type,area,null,null,null);
            }
        }
    }

    /**
     * Shows the server's message from getMessage; loading is dismissed separately in
     * onRequestFinished.
     */
    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Runs after every request whatever its outcome.
     */
    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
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
        return R.layout.activity_work_area_detail;
    }
}
