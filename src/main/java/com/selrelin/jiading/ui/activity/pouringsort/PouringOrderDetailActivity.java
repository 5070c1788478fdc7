/*
 * Shows one concrete pouring task in two swappable panes: a form of task details and a step-flow
 * view. Two ids taken from the launching intent drive two requests sent from initDefaultValues:
 * the task detail keyed by applyFormId and the step flows keyed by dayPlanId. onDataSuccess tells
 * the two answers apart by their request action, filling the item rows from the detail or handing
 * the decoded step list to the flow view. Pull-to-refresh re-requests only the step flows, and the
 * title bar's text button swaps which pane is visible.
 */
package com.selrelin.jiading.ui.activity.pouringsort;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringDetail;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.zoom.ZoomLayout;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.ManagementFlowView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PouringOrderDetailActivity extends BaseActivity {
	/**
	 * Both ids default to 0 when the intent lacks the extra, and 0 is then sent in the request as
	 * is.
	 */
	private int applyFormId;
	private int dayPlanId;
	private TitleBarView titleBar;
	private ItemView engineeringNameItem;
	private ItemView pileNumberItem;
	private ItemView processNameItem;
	private ItemView designCapacityItem;
	private ItemView designStrengthItem;
	private ItemView planCapacityItem;
	private ItemView designSlumpItem;
	private ItemView personItem;
	private ItemView projectPersonItem;
	private ItemView majorConstTeamItem;
	private ItemView majorConstPersonItem;
	private ItemView mixStationNameItem;
	private ItemView mixStationPersonItem;
	private LinearLayout personLayout;
	private FrameLayout detailLayout;
	private ManagementFlowView flowView;
	/**
	 * Replaced only by a successfully decoded step list, so a failed decode leaves the previous
	 * list in place.
	 */
	private List<FlowItem> flowItems;
	private ZoomLayout zoomLayout;
	private XswipeRefreshLayout refreshLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_pouring_order_detail;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		applyFormId = intent.getIntExtra("applyFormId", 0);
		dayPlanId = intent.getIntExtra("dayPlanId", 0);
	}

	@Override
	public void initView() {
		titleBar = findViewById(R.id.title_view);
		engineeringNameItem = findViewById(R.id.item_engineering_name);
		pileNumberItem = findViewById(R.id.item_pile_number);
		processNameItem = findViewById(R.id.item_process_name);
		designCapacityItem = findViewById(R.id.item_design_capacity);
		designStrengthItem = findViewById(R.id.item_design_strength);
		planCapacityItem = findViewById(R.id.item_plan_capacity);
		designSlumpItem = findViewById(R.id.item_design_slump);
		personItem = findViewById(R.id.item_person);
		projectPersonItem = findViewById(R.id.item_project_person);
		majorConstTeamItem = findViewById(R.id.item_major_const_team);
		majorConstPersonItem = findViewById(R.id.item_major_const_person);
		mixStationNameItem = findViewById(R.id.item_mix_station_name);
		mixStationPersonItem = findViewById(R.id.item_mix_station_person);
		personLayout = findViewById(R.id.layout_person);
		detailLayout = findViewById(R.id.layout_detail);
		flowView = findViewById(R.id.flow_view);
		zoomLayout = findViewById(R.id.layout_zoom);
		refreshLayout = findViewById(R.id.layout_refresh);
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
				// The title text doubles as a toggle label: while it reads the "flow" string, a
				// tap shows the flow pane, hides the details and relabels the button "detail"; any
				// other text, including "detail", falls to the else branch and switches back to
				// the details.
				if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
					titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_pouring_process),
							ToolUtils.getStringRes(getBaseContext(), R.string.detail));
					refreshLayout.setVisibility(View.VISIBLE);
					detailLayout.setVisibility(View.GONE);
				} else {
					titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.details_of_concrete_placement),
							ToolUtils.getStringRes(getBaseContext(), R.string.flow));
					refreshLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		personItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expands or collapses the person rows, with the arrow pointing down while they
				// are shown and right while they are hidden.
				if (personLayout.getVisibility() == View.VISIBLE) {
					personLayout.setVisibility(View.GONE);
					personItem.setIcon(R.mipmap.arrow_right);
				} else {
					personLayout.setVisibility(View.VISIBLE);
					personItem.setIcon(R.mipmap.arrow_down);
				}
			}
		});

		// A pull reloads only the step flows, not the task detail; the spinner is cleared in
		// onRequestFinished.
		refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> onCheckAll());
		zoomLayout.setOnTouchListener((v, event) -> onZoomTouch(v, event));
		flowView.setOnItemClickListener(timestamp -> handleTimestamp(timestamp));
	}

	private void onCheckAll() {
		loadFlowSteps();
	}

	// Forwards the touch to the flow view without consuming it
	private boolean onZoomTouch(View view, MotionEvent event) {
		flowView.handleTouch(event);
		return false;
	}

	@Override
	protected void initDefaultValues() {
		// The project person row is hidden before any data arrives; showDetail still fills its
		// value, but nothing here makes it visible again.
		projectPersonItem.setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<>(10);
		params.put("applyFormId", applyFormId);
		// The two requests go out back to back and may be answered in either order, since
		// onDataSuccess dispatches on the action rather than on arrival order.
		sendRequest(URLManager.Get_Pouring_Task_Detail, params);

		loadFlowSteps();
	}
	
	private void loadFlowSteps() {
		// The step-flow request carries a JSON body, while the detail request above passes a map;
		// both go through the same sendRequest.
		JSONObject jsonObject = ToolUtils.newJsonObject();
		ToolUtils.putJsonInt(jsonObject, "dayPlanId", dayPlanId);
		sendRequest(URLManager.Get_Daily_Plan_Step_Flows_New, jsonObject);
	}

	@Override
	public void handleNetworkChange(int netMobile, boolean isNetworkConnected) {

	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
		// Actions are compared as numbers, so each URLManager entry needs its own action value for
		// this dispatch to pick the right branch.
		if (httpUtils.getAction() == URLManager.Get_Pouring_Task_Detail.action) {
			PouringDetail pouringDetail = JsonFormat.decodeData(result.getData(), PouringDetail.class);
			// A null decode means the data did not match PouringDetail; a toast is shown and the
			// rows keep their previous values.
			if (pouringDetail == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_concrete_detail_format));
				return;
			}
			showDetail(pouringDetail);
		} else if (httpUtils.getAction() == URLManager.Get_Daily_Plan_Step_Flows_New.action) {
			// Loading is dismissed here as well as in onRequestFinished, so the indicator is gone
			// before the flow view is filled.
			dismissLoading();
			List<FlowItem> flowItems = JsonFormat.decodeArrayData(result.getData(), FlowItem.class);
			if (flowItems == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_in_getting_the_administrative_step_data_format));
				return;
			}
			this.flowItems = flowItems;
			flowView.setList(flowItems);
		}
	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		// Runs after each request, successful or not, so the refresh spinner always stops after a
		// pull.
		dismissLoading();
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
		ToastHelper.showToast(result.getMessage());
	}

	private void showDetail(PouringDetail detail) {
		// Expects getInform() and getPersons() to be non-null; numeric fields go through
		// NumberUtils.formatValue, text fields are shown as received.
		engineeringNameItem.setValue(detail.getInform().getEngineeringShortName());
		pileNumberItem.setValue(detail.getInform().getCenterStump());
		processNameItem.setValue(detail.getInform().getProcessName());
		designCapacityItem.setValue(NumberUtils.formatValue(detail.getInform().getDesignConcrete()));
		designStrengthItem.setValue(detail.getInform().getConcreteDesignMark());
		planCapacityItem.setValue(NumberUtils.formatValue(detail.getInform().getPlanConcrete()));
		designSlumpItem.setValue(detail.getInform().getConcreteSlump());

		projectPersonItem.setValue(detail.getPersons().getProjectPerson());
		majorConstTeamItem.setValue(detail.getPersons().getMajorConstTeam());
		majorConstPersonItem.setValue(detail.getPersons().getMajorConstTeamUser());
		mixStationNameItem.setValue(detail.getPersons().getMixingStationName());
		mixStationPersonItem.setValue(detail.getPersons().getMixingStationUser());
	}

	private static void handleTimestamp(long timestamp) {
	}
}
