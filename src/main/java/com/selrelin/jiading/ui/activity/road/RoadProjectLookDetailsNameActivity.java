/*
 * Shows one ledger item of a road project, with its header values and an expandable list of child
 * items. It reads the item, its engineering codes and a team id from the launching Intent, then
 * asks the server for the item's details. initData builds the adapter over engineerList and sends
 * the request; onDataSuccess hands the decoded reply to fillDetail, which adds rows to that same
 * list so the adapter sees them. initEvent wires the header tap that hides or shows the whole
 * list, and the group tap that opens or closes one group.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadProjectLookDetailBean;
import com.selrelin.jiading.model.road.RoadSettleItemDetailNameBean;
import com.selrelin.jiading.ui.adapter.road.EngineerExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemTextCircleView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description ： 其他-道路工程-项目查阅-某个台班下的子目
 */
public class RoadProjectLookDetailsNameActivity extends BaseActivity {
    private AppCompatImageView downIcon;
    private RelativeLayout titleLayout;
    private ItemView listNumberView;
    private ItemView unitView;
    private ItemView contractQuantityView;
    private ItemView changeQuantityView;
    private ItemView totalNumView;
    private ItemTextCircleView subsidiaryTextView;
    private TitleBarView titleBarView;
    private CustomExpandableListView engineerListView;
    private EngineerExpandableAdapter engineerAdapter;
    private RoadSettleItemDetailNameBean ledgerBean;
    private String engineeringCodeList;
    /**
     * Single list instance shared with engineerAdapter; fillDetail adds to it rather than
     * replacing it, so the adapter keeps reading the same rows.
     */
    private List<RoadProjectLookDetailBean.EngineerList> engineerList;
    /**
     * Tracks whether the whole child list is visible; it starts true to match the list being
     * shown, so the first header tap hides it.
     */
    private boolean expanded = true;
    private String teamId;

    @Override
    protected void initDefaultValues() {
        // Shows the label with a count of zero until a reply arrives; this needs
        // subsidiaryTextView already bound by initView, otherwise it is null.
        subsidiaryTextView.setLeftText(ToolUtils.getStringRes(getBaseContext(), R.string.the_parts_subsidiary)+"(0)");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        engineerList = new ArrayList<>();
        // If the item extra is missing, no request is sent and the screen keeps its default
        // values.
        ledgerBean = (RoadSettleItemDetailNameBean) getIntent().getSerializableExtra("RoadEngineerDetailName");
        engineeringCodeList = getIntent().getStringExtra("RoadEngineerCodeList");
        teamId = getIntent().getStringExtra("teamId");
        // The adapter wraps the still empty list; it has to exist before initEvent registers its
        // click listener on it.
        engineerAdapter = new EngineerExpandableAdapter(RoadProjectLookDetailsNameActivity.this, engineerList);
        if (ledgerBean != null) {
            String code = engineeringCodeList;
            requestLedgerInfo(code, ledgerBean);
        }
    }

    //查询详情
    private void requestLedgerInfo(String code, RoadSettleItemDetailNameBean category) {
        // Replaces the shared params map with a fresh one holding the three keys, with teamId put
        // as read from the Intent, null included; the reply comes back to onDataSuccess tagged
        // with GetLedgerInfo's action.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("engineeringCodeList", code);
        params.put("ledgerCode", category.getLedgerCode());
        params.put("teamId", teamId);

        sendRequest(URLManager.GetLedgerInfo, params);
    }

    @Override
    public void initView() {
        downIcon = findViewById(R.id.iv_down);
        titleLayout = findViewById(R.id.rl_title);
        listNumberView = findViewById(R.id.item_list_number);
        unitView = findViewById(R.id.item_unit);

        contractQuantityView = findViewById(R.id.item_contract_total_quality);
        changeQuantityView = findViewById(R.id.item_change_total_quality);

        totalNumView = findViewById(R.id.item_total_num);
        subsidiaryTextView = findViewById(R.id.tv_task_list);
        titleBarView = findViewById(R.id.title_view);
        engineerListView = findViewById(R.id.customListView);
    }

    @Override
    public void initEvent() {
        //合同台班的展开、收缩
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding uses GONE so the list takes no space, and the arrow icon is switched
                // along with it so the icon always matches expanded.
                if (expanded) {//收缩
                    expanded = false;
                    engineerListView.setVisibility(View.GONE);
                    downIcon.setImageResource(R.mipmap.icon_right_nomal);
                } else {//展开
                    expanded = true;
                    engineerListView.setVisibility(View.VISIBLE);
                    downIcon.setImageResource(R.mipmap.icon_down_nonomal);
                }
            }
        });

        //子目的展开，收缩事件
        engineerListView.setGroupIndicator(null);

        //头部返回
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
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

        // The adapter reports taps by position to onEngineerItemClick.
        engineerAdapter.setOnItemClickListener(this::onEngineerItemClick);

        engineerListView.setOnGroupClickListener(this::toggleGroup);
    }

    private void onEngineerItemClick(int position) {
        // Guards first against an empty list, then against rapid repeat taps checked on
        // engineerListView; either case shows a toast and returns.
        if (engineerList == null || engineerList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_location_details_are_empty));
            return;
        }
        if (AppConfig.isRapidClick(engineerListView)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_not_operate_too_often));
            return;
        }
    }

    private boolean toggleGroup(ExpandableListView parent, View v, int groupPosition, long id) {
        if (engineerListView.isGroupExpanded(groupPosition)) {
            engineerListView.collapseGroup(groupPosition);
        } else {
            engineerListView.expandGroup(groupPosition, true);
        }
        // Returning true consumes the click, so the list does not also run its own expand or
        // collapse, which would undo the toggle just made.
        return true;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Only the ledger-info reply is handled here; any other action gets just the base class
        // handling and the loading dismissal.
        if (httpUtils.getAction() == URLManager.GetLedgerInfo.action) {
            RoadProjectLookDetailBean bean = JsonFormat.decodeData(result.getData(), RoadProjectLookDetailBean.class);
            // A null decode means the data could not be parsed into the bean, and only a format
            // error toast is shown.
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                fillDetail(bean);
            }
        }
    }

    private void fillDetail(RoadProjectLookDetailBean bean) {
        // Each header value is set only when the reply has text for it, so an empty or missing
        // value leaves the layout's own default in place.
        if (!TextUtils.isEmpty(bean.getLedgerCode())) {
            listNumberView.setValue(bean.getLedgerCode());
        }
        if (!TextUtils.isEmpty(bean.getUnit())) {
            unitView.setValue(bean.getUnit());
        }

        //工程量
        if (!TextUtils.isEmpty(bean.getContQuantity())) {
            contractQuantityView.setValue(bean.getContQuantity());
        }

        //变更工程量
        if (!TextUtils.isEmpty(bean.getChangeQuantity())) {
            changeQuantityView.setValue(bean.getChangeQuantity());
        }

        //合计
        if (!TextUtils.isEmpty(bean.getTotalQuantity())) {
            totalNumView.setValue(bean.getTotalQuantity());
        }

        //子目的数量
        if (bean.getEngineeringList() != null) {
            // With three child items the label reads as the string resource followed by "(3)"; a
            // missing list gives "(0)".
            subsidiaryTextView.setLeftText(ToolUtils.getStringRes(getBaseContext(), R.string.the_parts_subsidiary)+"(" + bean.getEngineeringList().size() + ")");
        } else {
            subsidiaryTextView.setLeftText(ToolUtils.getStringRes(getBaseContext(), R.string.the_parts_subsidiary)+"(" + 0 + ")");
        }
        List<RoadProjectLookDetailBean.EngineerList> list = bean.getEngineeringList();
        if (list != null) {
            // Copies the detail's unit onto every child so each row carries it; the rows are then
            // appended, not swapped in, so a second reply would add its rows after the first.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setUnit(bean.getUnit());
            }
            engineerList.addAll(list);
        }
        // The adapter is attached only after the data is in; notifyDataSetChanged then redraws
        // with the new rows.
        engineerListView.setAdapter(engineerAdapter);
        engineerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Dismisses the loading indicator that requestLedgerInfo showed.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int curNetStatus, boolean available) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_project_lookdetail_name;
    }
}
