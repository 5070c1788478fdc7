/*
 * Fetches the contractor organisations from the server and lists them. Tapping one returns its
 * name, ids and an org-type flag to AddSafetySendEducNoticeActivity. initData creates the list and
 * adapter and starts the request. onDataSuccess refills the shared list and switches between the
 * list and the empty tip.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseSpecailBean;
import com.selrelin.jiading.ui.adapter.choose2.ChooseSpecialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSpecialActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChooseSpecialAdapter adapter;
    private TitleBarView titleBar;
    /**
     * Shared with the adapter; refilled in place so adapter positions line up with it.
     */
    private List<ChooseSpecailBean> orgList;
    private AppCompatTextView emptyText;

    @Override
    protected void initDefaultValues() {
        // The empty tip shows until the server reply arrives, so a slow or failed load never shows
        // a blank list.
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(defaultItemAnimator);


        DividerItemDecoration decoration = new DividerItemDecoration(this,
                0,
                ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
    }

    private void loadOrgList() {
        showDefaultLoading();
        HashMap<String, Object> map = new HashMap<>(10);
        // The reply is picked out in onDataSuccess by this URL's action.
        sendRequest(URLManager.Get_Contractor_getContractorOrgInfo, map);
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

        adapter.setOnItemClickListener(new ChooseSpecialAdapter.SpecialClickListener() {
            @Override
            public void onItemSelected(int position) {
                // The position maps straight into orgList because the adapter was built on the
                // same list.
                ChooseSpecailBean bean = orgList.get(position);
                params = new HashMap<>(10);
                params.put("orgName", bean.getNickName());
                params.put("orgId", bean.getOrgId());
                // Always true on this path; it is sent with the org so the target screen gets a
                // boolean flag alongside the ids.
                params.put("orgType", true);
                params.put("deptId", bean.getDeptId());
                // Clear-top hands the selection back to the existing notice screen and removes
                // this picker from above it.
                ToolUtils.openActivityClearTop(ChooseSpecialActivity.this,
                        AddSafetySendEducNoticeActivity.class, params);
            }
        });
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.title_view);
        emptyText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orgList = new ArrayList<>();
        // The adapter holds orgList itself, so the clear and addAll in onDataSuccess only need a
        // notify.
        adapter = new ChooseSpecialAdapter(this, orgList);
        loadOrgList();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.Get_Contractor_getContractorOrgInfo.action) {
            List<ChooseSpecailBean> beans = JsonFormat.decodeArrayData(simpleResult.getData(),
                    ChooseSpecailBean.class);
            // A reply that fails to decode leaves the current list unchanged and shows the format
            // error.
            if (beans == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Cleared before the size check, so an empty reply also removes previously shown
            // organisations.
            orgList.clear();
            if (beans.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                orgList.addAll(beans);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the server's message; loading is dismissed in onRequestFinished.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean isNetworkAvailable) {
        super.onNetworkChanged(networkType, isNetworkAvailable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_special;
    }
}
