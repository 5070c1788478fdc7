/*
 * Lists the finished pouring records returned by Get_Pouring_Rate with state 2 for one date, which
 * starts as today and is replaced through setDate. The list is reloaded on every onResume, on each
 * setDate call and on pull-to-refresh. onDataSuccess clears orders, refills it from the decoded
 * result and then notifies the adapter. Row callbacks read orders by position to open the detail
 * screen, the construction mix-ratio popup or the merge screen.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringRateDetailActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringOrderAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 浇筑记录(已完成)
 */
public class FinishPouringRateFragment extends BaseFragment{

	private RecyclerView recyclerView;
	private AppCompatTextView tipView;

	/**
	 * Sent as the date field of every load; it holds today's date until setDate replaces it.
	 */
	private String date;
	private List<PouringOrder> orders;
	private PouringOrderAdapter2 adapter = null;
	private XswipeRefreshLayout refreshLayout = null;
	private boolean refreshing = false;

	@Override
	public void initData(Bundle savedInstanceState) {
		date = DateUtils.getTodayDate();
		orders = new ArrayList<>();
		adapter = new PouringOrderAdapter2(getActivity(), Status.FINISH, orders);
	}

	@Override
	public void initView(View parent) {
		tipView = parent.findViewById(R.id.tv_tip);
		refreshLayout = parent.findViewById(R.id.layout_refresh);
		recyclerView = parent.findViewById(R.id.rv_list);
	}

	@Override
	public void initEvent() {
		adapter.setOnItemClickListener(new PouringOrderAdapter2.OrderClickListener() {
			@Override
			public void onItemClick(int position) {
				PouringOrder item = orders.get(position);
				long taskId = item.getTaskId();
				int applyFormId = item.getId();
				long processId = item.getProcessId();

				// A zero in any of the three ids blocks opening the detail. For example, taskId 5,
				// applyFormId 0 and processId 9 only shows the parameters-missing toast.
				if (taskId == 0 || processId == 0 || applyFormId == 0) {
					ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_parameters_are_missing));
					return;
				}

				Map<String, Object> params = new HashMap<>(10);
				params.put("taskId", taskId);
				params.put("applyFormId", applyFormId);
				params.put("processId", processId);
				ToolUtils.openActivityNewTask(getActivity(), PouringRateDetailActivity.class, params);
			}

			@Override
			public void onMixRateClick(int position) {
				PouringOrder item = orders.get(position);
				// A non-positive id means no ratio is attached, so no popup is shown.
				if (item.getConstMixRateId() <= 0) {
					ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_abnormal_construction_mix_ratio));
					return;
				}

				PouringRatePopup popup = new PouringRatePopup(getActivity(), item.getConstMixRateId());
				popup.show();
			}

			@Override
			public void onMergeClick(int position) {
				PouringOrder item = orders.get(position);

				Map<String, Object> params = new HashMap<>(10);
				params.put("engineeringCode", item.getEngineeringCode());

				// processCode takes priority, and stepId is sent only when processCode is empty
				// and stepId is positive. For example, an empty processCode with stepId 12 opens
				// the merge screen with engineeringCode and stepId 12, while stepId 0 shows the
				// missing-parameter toast instead.
				String processCode = item.getProcessCode();
				long stepId = item.getStepId();
				if (TextUtils.isEmpty(processCode)) {
					if (stepId > 0) {
						params.put("stepId", stepId);
						ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, params);
					} else {
						ToastHelper.showToast("参数[processCode]或[stepId]缺失");
					}
				} else {
					params.put("processCode", processCode);
					ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, params);
				}
			}
		});

		refreshLayout.setOnRefreshListener(this::onPullRefresh);
	}

	private void onPullRefresh() {
		// This does not set refreshing; the spinner is stopped by onRequestFinished when the
		// request ends.
		onDismissed();
	}

	@Override
	protected void initDefaultValues() {
		// Visibility comes from whatever orders already holds, so the tip shows until a non-empty
		// result arrives.
		if (orders == null || orders.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
		}

		refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50), ToolUtils.dpToPx(getContext(), 30));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
		recyclerView.setAdapter(adapter);
	}

	private void onDismissed() {
		// State 2 plus the current date selects the records, and each successful call replaces the
		// whole list.
		JSONObject object = ToolUtils.newJsonObject();
		ToolUtils.putJsonInt(object, "state", 2);
		ToolUtils.putJsonString(object, "date", date);
		sendRequest(URLManager.Get_Pouring_Rate, object);
	}

	public void setDate(String date) {
		// The field must be stored first, because onDismissed reads it when building the request.
		this.date = date;
		onDismissed();
	}

	@Override
	public void onDataSuccess(HttpUtils http, SimpleResult result) {
		if (http.getAction() == URLManager.Get_Pouring_Rate.action) {
			if (refreshing) {
				refreshLayout.setRefreshing(false);
				refreshing = false;
			}

			// On a null decode the format-error toast shows and the existing rows stay on screen.
			List<PouringOrder> items = JsonFormat.decodeArrayData(result.getData(), PouringOrder.class);
			if (items == null) {
				ToastHelper.showToast(http.getFormatErrorMessage());
				return;
			}

			// The list is cleared before the size check, so an empty result leaves no stale rows
			// behind the tip.
			orders.clear();
			if (items.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
			} else {
				orders.addAll(items);
				recyclerView.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showErrorMessage(HttpUtils http, SimpleResult result) {
		// A failure leaves orders and the visible rows unchanged; only the spinner stops and the
		// server message is shown.
		if (refreshing) {
			refreshLayout.setRefreshing(false);
			refreshing = false;
		}

		ToastHelper.showToast(result.getMessage());
	}

	@Override
	public void onRequestFinished(HttpUtils http) {
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, so returning from a detail or merge screen shows
		// current data. No other lifecycle method here requests the list, so this also covers the
		// first load.
		onDismissed();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_finish_pouring_rate_list;
	}
}
