/*
 * Shows one day plan, identified by the dayPlanId extra, in two views: a scrollable form of
 * details (tab 0) and a zoomable flow diagram (tab 1). The title bar's text toggles between them.
 * showTab switches visibility and asks for that view's data. The detailLoaded and flowLoaded flags
 * start true and are cleared on the first request, so each view's data is fetched once, and later
 * flow reloads come only from pull-to-refresh. onDataSuccess turns detail FormItems into views
 * through AllocDetailView and appends them to contentLayout, and hands flow items to
 * ManagementFlowView. With isFlowShow false the title text is hidden and the flow tab cannot be
 * opened.
 */
package com.selrelin.jiading.ui.activity.dayplan;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.alloctask.AllocDetailView;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ManagementFlowView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 日计划详情
 */
public class DayPlanDetailActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private TitleBarView titleBar;
    private ManagementFlowView flowView;

    private ScrollView contentScroll;
    private ZoomLayout zoomLayout;
    private XswipeRefreshLayout refreshLayout;


    private String planId;

    private List<FormItem> formItems;
    /**
     * The same list object is passed to flowView; responses clear and refill it instead of
     * replacing it.
     */
    private List<FlowItem> flowItems=new ArrayList<>();

    /**
     * True while the detail request may still be sent; loadDetails clears it on first use.
     */
    private boolean detailLoaded = true;
    /**
     * True while the first flow request may still be sent; findIndex clears it on first use.
     */
    private boolean flowLoaded = true;
    private boolean flowShown = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_plan_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        planId = getIntent().getStringExtra("dayPlanId");
        // Defaults to true, so the flow tab is available unless the caller turns it off.
        flowShown = getIntent().getBooleanExtra("isFlowShow", true);
        formItems = new ArrayList<>();
    }

    @Override
    public void initView() {
        contentScroll = findViewById(R.id.sv_content);
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
        flowView = findViewById(R.id.managementFlowView);
        zoomLayout = findViewById(R.id.layout_zoom);
        refreshLayout = findViewById(R.id.layout_refresh);
        if (!flowShown) {
            titleBar.setTextShow(false);
        }
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                // Title text other than the flow string means the flow view is on screen, so
                // return goes back to details; on the details view it closes the activity.
                // handleBackPress follows the same rule.
                if (!ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_current_plan));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    showTab(0);
                } else {
                    finish();
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                if (!flowShown) {
                    return;
                }
                // The title text acts as the toggle label: it names the view a tap will open, and
                // it is swapped each time.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.precess_of_current_plan));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    showTab(1);
                } else {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_current_plan));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    showTab(0);
                }
            }
        });

        // Touches are forwarded to the flow view. Returning false leaves them unconsumed, so the
        // zoom layout still gets them.
        zoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flowView.handleTouch(event);
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HashMap<String, Object> args = new HashMap<>(10);
                args.put("dayPlanId", planId);
                sendRequest(URLManager.Get_Daily_Plan_Step_Flows_New, args);
            }
        });
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetWorkAvailable) {

    }

    @Override
    protected void initDefaultValues() {
        showTab(0);
    }

    @Override
    public void handleBackPress() {
        if (!ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_current_plan));
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
            showTab(0);
        } else {
            finish();
        }
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // A null or empty flow response shows a message and keeps the items already drawn.
        if (http.getAction() == URLManager.Get_Daily_Plan_Step_Flows_New.action) {
            List<FlowItem> list = JsonFormat.decodeArrayData(result.getData(), FlowItem.class);
            if (list == null) {
                showMessage(http.getFormatErrorMessage());
            } else if (list.size() == 0) {
                showMessage(ToolUtils.getStringRes(this.getBaseContext(), R.string.the_management_process_data_is_empty));
            } else {
                flowItems.clear();
                flowItems.addAll(list);
                flowView.setList(flowItems);
            }
        } else if (http.getAction() == URLManager.Get_Daily_Plan_Detail_New.action) {
            // When decoding fails, the loading indicator is dismissed here and a toast is shown
            // before returning.
            formItems = JsonFormat.decodeArrayData(result.getData(), FormItem.class);
            if (formItems == null) {
                dismissLoading();
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Builds a view for each item by type. IMAGES_OUTPUT splits its value on commas, so
            // "a.jpg,b.jpg" gives two photos; an empty or null value gets no view. RADIO_SWITCH
            // and BUTTON_REWORK get no view here.
            for (FormItem item : formItems) {
                if (item.getType() == FormItem.Type.OUTPUT) {
                    item.setView(AllocDetailView.getItemView(this, item.getParsName(), (String) item.getParsConfigValue()));
                } else if (item.getType() == FormItem.Type.IMAGES_OUTPUT) {
                    String picParam = (String) item.getParsConfigValue();
                    if (picParam != null && !"".equalsIgnoreCase(picParam)) {
                        List<String> list = Arrays.asList(picParam.split(","));
                        item.setView(AllocDetailView.getPhotosShowView(this, item.getParsName(), list, ""));
                    }
                } else if (item.getType() == FormItem.Type.RADIO_SWITCH) {

                } else if (item.getType() == FormItem.Type.RADIO_LIST) {
                    item.setView(AllocDetailView.getItemView(this, item.getParsName(), (String) item.getParsConfigValue()));
                } else if (item.getType() == FormItem.Type.BUTTON_REWORK) {

                } else if (item.getType() == FormItem.Type.NULL) {
                    item.setView(AllocDetailView.getLineView(DayPlanDetailActivity.this, 8));
                } else if (item.getType() == FormItem.Type.DATE) {
                    item.setView(AllocDetailView.getItemView(DayPlanDetailActivity.this, item.getParsName(), (String) item.getParsConfigValue()));
                } else if (item.getType() == FormItem.Type.LOCATION_OUTPUT) {
                    String address = (String) item.getParsConfigValue();
                    item.setView(AllocDetailView.getItemLocationView(DayPlanDetailActivity.this, address, false));
                } else if (item.getType() == FormItem.Type.TEXTAREA_OUTPUT) {
                    String contentDesc = (String) item.getParsConfigValue();
                    item.setView(AllocDetailView.getItemTextAreaView(this, contentDesc, item.getParsName(), "", false));
                } else if (item.getType() == FormItem.Type.TITLE) {
                    item.setView(AllocDetailView.getItemTitleView(DayPlanDetailActivity.this, item.getParsName()));
                } else if (item.getType() == FormItem.Type.LINE) {
                    item.setView(AllocDetailView.getLineView(DayPlanDetailActivity.this));
                }
            }

            // Views are appended only after every item has been built, in the order the server
            // returned them.
            for (FormItem item : formItems) {
                item.addToView(contentLayout);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
        // Stops the pull-to-refresh spinner after any request, including the first flow load.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Tab 0 shows details with refresh disabled; any other position shows the flow with refresh
     * enabled. Each side requests its data through its guarded loader.
     */
    private void showTab(int position) {
        if (position == 0) {
            contentScroll.setVisibility(View.VISIBLE);
            zoomLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
            loadDetails(planId);
        } else {
            contentScroll.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            zoomLayout.setVisibility(View.VISIBLE);
            findIndex(planId);
        }
    }

    private void findIndex(String managementId) {
        // Skips the request after the first flow load; later reloads go through pull-to-refresh.
        if (!flowLoaded) {
            return;
        }
        showDefaultLoading();
        flowLoaded = false;
        HashMap<String, Object> args = new HashMap<>(10);
        args.put("dayPlanId", managementId);
        sendRequest(URLManager.Get_Daily_Plan_Step_Flows_New, args);
    }


    private void loadDetails(String taskId) {
        // Skips the request after the first detail load, so switching back to details does not
        // fetch and append the form again.
        if (!detailLoaded) {
            return;
        }
        showDefaultLoading();
        detailLoaded = false;
        HashMap<String, Object> args = new HashMap<>(10);
        args.put("dayPlanId", taskId);
        sendRequest(URLManager.Get_Daily_Plan_Detail_New, args);
    }

}
