/*
 * Shows one engineering's laying detail for an engineer. initDefaultValues requests the detail by
 * engineeringCode and teamId. onDataSuccess decodes the reply into a RoadSettlePosDetailBean, and
 * showDetail spreads it over the stump range item, the completion time item, the ledger count
 * label and the expandable SettlePos list. The intent extras read in initData feed both the
 * request and the title. showDetail also stores processId and applyFormId, which the confirm
 * button later passes to RoadDetailActivity. The title row hides or shows the whole list, while
 * group clicks open or close single groups.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadSettlePosDetailBean;
import com.selrelin.jiading.ui.adapter.road.SettlePosAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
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
 * 道路模块-工程师查看铺设详情
 */
public class RoadEngineerLookPosDetailActivity extends BaseActivity {


    private TitleBarView titleBar;
    private ItemView startSlumpItem;
    private ItemView completeTimeItem;
    private ItemTextCircleView taskListView;
    private CustomExpandableListView expandableList;
    private AppCompatButton confirmButton;

    private SettlePosAdapter adapter;
    /**
     * Backing list handed to SettlePosAdapter in initData; showDetail fills this same instance and
     * then notifies the adapter, so the adapter only sees rows added to this object.
     */
    private List<RoadSettlePosDetailBean.SettlePos> settlePosList;
    private String engineeringCode, engineeringName, teamId;
    private RoadSettlePosDetailBean detail;

    private RelativeLayout titleLayout;
    private AppCompatImageView arrowIcon;
    /**
     * Whether the list under the title row is shown; each title-row click flips it and sets the
     * list visibility and arrow icon to match.
     */
    private boolean detailExpanded = true;

    /**
     * Both are filled from the decoded detail in showDetail; until a reply arrives they keep the
     * Java defaults, 0 and null, and openRoadDetail sends whatever they hold when pressed.
     */
    private long processId;
    private String  applyFormId;

    @Override
    protected void initDefaultValues() {
        // Uses titleBar, so initView must already have bound it; the label is replaced only when
        // the engineeringName extra is non-empty, otherwise the layout's own title stays.
        requestDetail();
        if (!TextUtils.isEmpty(engineeringName))
        titleBar.setLabel(engineeringName);

    }

    private void requestDetail() {
        // A fresh map replaces params on each call, so only the engineering code and team id go
        // with this request.
        params = new HashMap<>(10);
        params.put("engineeringCode",engineeringCode);
        params.put("teamId",teamId);
        sendRequest(URLManager.GetPosEngineeringInfo, params);
    }

    @Override
    public void initEvent() {
        // Passing null hides the built-in group arrow of the ExpandableListView.
        expandableList.setGroupIndicator(null);
        // The adapter is created in initData, so that must have run before this line.
        adapter.setOnItemClickListener((groupPosition, childPosition) -> onItemSelected(groupPosition, childPosition));

        expandableList.setOnGroupClickListener(this::onGroupClick);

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
        confirmButton.setOnClickListener(this::openRoadDetail);

        //展开折叠
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailExpanded){
                    detailExpanded = false;
                    expandableList.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.mipmap.icon_right_nomal);
                }else {
                    detailExpanded = true;
                    expandableList.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.mipmap.icon_down_nonomal);
                }
            }
        });
    }

    /**
     * Expands or collapses the tapped group itself, animating the expansion; returning true marks
     * the click as handled so the list does not toggle the group a second time.
     */
    private boolean onGroupClick(ExpandableListView parent,View view,int groupPosition,long id) {
        if (expandableList.isGroupExpanded(groupPosition)) {
            expandableList.collapseGroup(groupPosition);
        } else {
            expandableList.expandGroup(groupPosition, true);
        }
        return true;
    }

    private void openRoadDetail(View view) {
        Intent intent = new Intent(this, RoadDetailActivity.class);
        // applyFormId is stored as a string but sent as an int through parseIntSafe, while
        // processId goes as a long, together with isOnlyDetail set to false.
        intent.putExtra("applyFormId", ToolUtils.parseIntSafe(applyFormId));
        intent.putExtra("processId", processId);
        intent.putExtra("isOnlyDetail", false);
        startActivity(intent);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        settlePosList = new ArrayList<>();
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringName = getIntent().getStringExtra("engineeringName");
        teamId = getIntent().getStringExtra("teamId");
        // The adapter wraps settlePosList by reference, which is why showDetail appends to that
        // list rather than building a new one.
        adapter = new SettlePosAdapter(this, settlePosList);
    }

    @Override
    public void initView() {
        arrowIcon = findViewById(R.id.iv_down);
        titleLayout = findViewById(R.id.rl_title);

        titleBar = findViewById(R.id.title_view);
        startSlumpItem = findViewById(R.id.item_start_slump);
        completeTimeItem = findViewById(R.id.item_comlete_time);

        taskListView = findViewById(R.id.tv_task_list);
        expandableList = findViewById(R.id.customListView);

        confirmButton = findViewById(R.id.btn_confirm);

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_engineer_lookpos_detail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Only the reply to the GetPosEngineeringInfo request is handled; a null decode shows the
        // format error toast and leaves every view unchanged.
        if (http.getAction() == URLManager.GetPosEngineeringInfo.action) {
            detail = JsonFormat.decodeData(result.getData(), RoadSettlePosDetailBean.class);
            if (detail == null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            showDetail(detail);
        }
    }

    private void showDetail(RoadSettlePosDetailBean detail) {
        // Both stumps go through NumberUtils.formatStump and are joined by a hyphen into a single
        // range text.
        startSlumpItem.setValue(NumberUtils.formatStump(detail.getBeginStump()) +"-"+NumberUtils.formatStump(detail.getEndStump()));
        completeTimeItem.setValue(detail.getCompleteTime());

        // The label is the string resource followed by the ledger count in brackets, so three
        // ledger entries give the resource text plus "(3)".
        taskListView.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.laundry_list)+"("+detail.getLedgerList().size()+")");

        List<RoadSettlePosDetailBean.SettlePos> list = detail.getLedgerList();
        settlePosList.addAll(list);
        // The adapter is attached here, once the data has arrived, and then notified of the
        // appended entries.
        expandableList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        processId = detail.getProcessId();
        applyFormId = detail.getApplyFormId();
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        ToastHelper.showToast(result.getMsg());
    }

    /**
     * Hides the loading indicator when the request reports finished.
     */
    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {
    }

    private static void onItemSelected(int groupPosition, int childPosition) {
    }

}
