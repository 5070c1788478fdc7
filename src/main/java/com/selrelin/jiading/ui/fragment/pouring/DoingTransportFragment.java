/*
 * Shows the transport orders returned by Get_Transport_List with state 1 and keeps them current by
 * polling. A load is sent from initDefaultValues, on pull-to-refresh and after an order update
 * succeeds. Each list response, success or failure, schedules handler message 1 five seconds
 * later. That message reloads only when allOrdersNormal finds no order outside NORMAL; otherwise
 * it checks again five seconds later. Row callbacks read transports by adapter position, and
 * onOrderClick puts one order into EDIT in place, which blocks other edits and pauses reloading
 * until that order is NORMAL again.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringTransport;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.TransportDetailActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringTransportAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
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
 * 记录中的浇筑(待完成)
 */
public class DoingTransportFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private AppCompatTextView tipView;

	/**
	 * Filled in place by onDataSuccess and given to the adapter when it is created; click
	 * positions index into it, and allOrdersNormal scans it to decide whether a poll may reload.
	 */
	private List<PouringTransport> transports = null;
	private PouringTransportAdapter transportAdapter;
	private XswipeRefreshLayout refreshLayout = null;
	/**
	 * Set only by a pull gesture; the list success path uses it to stop the spinner once and then
	 * clears it.
	 */
	private boolean refreshing = false;

	@Override
	public void initData(Bundle bundle) {
		transports = new ArrayList<>();
		transportAdapter = new PouringTransportAdapter(getActivity(), transports);
	}

	@Override
	public void initView(View view) {
		recyclerView = view.findViewById(R.id.rv_list);
		tipView = view.findViewById(R.id.tv_tip);
		refreshLayout = view.findViewById(R.id.layout_refresh);
		recyclerView = view.findViewById(R.id.rv_list);
	}

	@Override
	public void initEvent() {

		refreshLayout.setOnRefreshListener(this::onPullRefresh);

		// Each position is an adapter row index into transports, and childPosition indexes that
		// row's transport orders.
		transportAdapter.setOnItemClickListener(new PouringTransportAdapter.OnTransportActionListener() {
			@Override
			public void onMoreClick(int position) {
				PouringTransport item = transports.get(position);

				Map<String, Object> params = new HashMap<>(10);
				params.put("applyFormId", item.getApplyFormId());
				params.put("processId", item.getProcessId());
				ToolUtils.openActivityNewTask(getActivity(), PouringDetailActivity.class, params);
			}

			@Override
			public void onAddPlanClick(int position) {
				// Refused while any order is being edited, so the open edit isn't disturbed;
				// otherwise this action always ends with the not-enabled toast.
				if(!allOrdersNormal()){
					ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_you_have_an_operation_unfinished));
					return;
				}

				ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_function_not_enabled));
			}

			@Override
			public void onRateClick(int position) {
				PouringTransport item = transports.get(position);
				item.getPouringRate();
				// A zero or negative id means there is no mix ratio to show, so the popup is not
				// opened.
				if (item.getConstMixRateId() <= 0) {
					ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_abnormal_construction_mix_ratio));
					return;
				}

				PouringRatePopup popup = new PouringRatePopup(getActivity(), item.getConstMixRateId());
				popup.show();
			}

			@Override
					public void onOrderClick(int position, int childPosition) {
						// Only one edit at a time: if any order is already outside NORMAL, this
						// click is refused with a toast.
						if(!allOrdersNormal()){
							ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_you_have_an_operation_unfinished));
							return;
						}

						PouringTransport item = transports.get(position);
						TransportOrder order = item.getTransportOrders().get(childPosition);
						// Switching the order to EDIT seeds its selection fields from its saved
						// mechanical id and load capacity and copies the parent's lastVolume and
						// lastVolumeState. The redraw then shows the edit state, and from here on
						// allOrdersNormal is false, so polling stops reloading.
						order.setType(TransportOrder.Type.EDIT);
						order.setSelectMechanicalId(order.getMechanicalId());
						order.setSelectLoadCapacity(order.getLoadCapacity());
						order.setLastVolume(item.getLastVolume());
						order.setLastVolumeState(item.getLastVolumeState());
						transportAdapter.notifyDataSetChanged();
			}

			@Override
			public void onOrderMoreClick(int position, int childPosition) {
				PouringTransport item = transports.get(position);
				TransportOrder order = item.getTransportOrders().get(childPosition);

				Map<String, Object> params = new HashMap<>(10);
				params.put("oddNum", order.getOddNum());
				params.put("processId", item.getProcessId());
				params.put("isOnlyDetail", true);
				ToolUtils.openActivityClearTop(getActivity(), TransportDetailActivity.class, params);
			}
		});
	}

	private void onPullRefresh() {
		// Marks the load as started by the user, so onDataSuccess knows to stop the spinner.
		refreshing = true;
		onDismissed();
	}

	@Override
	protected void initDefaultValues() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));
		recyclerView.setAdapter(transportAdapter);
		// First load of the list; its response starts the five-second polling loop.
		onDismissed();
	}

	private void onDismissed() {
		// Requests the list with state 1; the result arrives in onDataSuccess or showErrorMessage,
		// and both of them queue the next poll.
		JSONObject object = ToolUtils.newJsonObject();
		ToolUtils.putJsonInt(object, "state", 1);
		sendRequest(URLManager.Get_Transport_List, object);
	}

	// Polls the list again every 5 seconds while no order is being edited
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Message 1 is the only poll message. When every order is NORMAL the list is
			// requested, and the next poll is scheduled by that request's response. While an edit
			// is open no request is sent and the check simply repeats in 5000 ms.
			if (msg.what == 1) {
				if (allOrdersNormal()) {
					onDismissed();
				}else{
					handler.sendEmptyMessageDelayed(1,5000);
				}
			}
		}
	};

	private boolean allOrdersNormal(){
		// Returns true for an empty list and skips null rows and rows without orders; one
		// non-NORMAL order anywhere makes it false. The break leaves only the inner loop, so later
		// rows are still scanned, but the result stays false.
		boolean isAllNormal = true;
		for (PouringTransport item : transports) {
			if (item == null) {
				continue;
			}

			List<TransportOrder> orders = item.getTransportOrders();
			if (orders == null || orders.size() == 0) {
				continue;
			}

			for (TransportOrder order : orders) {
				if (order.getType() != TransportOrder.Type.NORMAL) {
					isAllNormal = false;
					break;
				}
			}
		}

		return isAllNormal;
	}

	@Override
	public void onDataSuccess(HttpUtils http, SimpleResult result) {
		if (http.getAction() == URLManager.Get_Transport_List.action) {
			if (refreshing) {
				refreshing = false;
				refreshLayout.setRefreshing(false);
			}
			// A null decode means a malformed payload. The current rows stay, and because this
			// returns before the scheduling below, no further poll is queued from this path.
			List<PouringTransport> items = JsonFormat.decodeArrayData(result.getData(), PouringTransport.class);
			if (items == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_the_scheduled_shipping_order_format));
				return;
			}

			// The list is cleared either way, so an empty result shows the tip with no stale rows
			// left behind it.
			transports.clear();
			if (items.size() == 0) {
				tipView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				tipView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				transports.addAll(items);
			}
			transportAdapter.notifyDataSetChanged();

			// Any queued poll is dropped first, so each response leaves one pending message
			// instead of starting a new chain on every reload.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
		} else if (http.getAction() == URLManager.Update_Transport_Order_Info.action) {
			ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_modified_shipping_order_information_successfully));
			// Reload so the list reflects the update that just succeeded.
			onDismissed();
		}
	}

	@Override
	public void showErrorMessage(HttpUtils http, SimpleResult result) {
		if (http.getAction() == URLManager.Get_Transport_List.action) {
			// A failed load still queues the next poll, so a network error does not end the
			// polling loop.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
		}

		// A failed update only shows the toast below, while a failed Deal_Tmp_Transport_Order
		// request also reloads the list.
		if (http.getAction() == URLManager.Update_Transport_Order_Info.action) {

		} else {
			if (http.getAction() == URLManager.Deal_Tmp_Transport_Order.action) {
				onDismissed();
			}
		}
		ToastHelper.showToast(result.getMessage());
	}

	@Override
	public void onRequestFinished(HttpUtils http) {
		// Runs after every request ends, so the spinner stops even when the refreshing flag was
		// not set.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host reuses this fragment and its view, so polling stopped in onDestroyView starts
		// again when the view comes back.
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onDestroyView() {
		// Passing null removes every pending message, so no poll can call onDismissed after the
		// view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_doing_transport;
	}
}
