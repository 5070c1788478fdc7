/*
 * Lists material record statistics for one month, filtered by a record category set through
 * setCurrentType and by a keyword. queryRecords maps currentType, compared against localized
 * string resources, onto record types 1 to 5, hands that type to the adapter and posts the type,
 * keyword, month and the intent's queryType. The month starts as the current month and changes
 * through the date picker; the search key, clearing the keyword, pull-to-refresh and picking a
 * month all query again. Results are copied into statisticList, which openRecordDetail indexes by
 * the clicked position to build an UnDoBean for AllocationActivity, so the list must stay in step
 * with the adapter rows.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.SteelBarStatisticsBean;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.adapter.materials.SteelBarStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SteelBarStatisticFragment extends BaseFragment implements ItemSelectView.OnSelectFinishListener {
	private XswipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private SteelBarStatisticsAdapter adapter;
	private DrawableEditText keywordEdit;
	private ItemSelectView typeSelect;
	/**
	 * Overwritten on every queryRecords call, so the initial 1 only matters before the first
	 * query.
	 */
	private int recordType = 1; //记录类型 1 采购申请 2 入库单 3 出库单 4库存 5物料调配
	/**
	 * Must be set by the host before queryRecords runs; null or any unmatched text falls through
	 * to record type 5.
	 */
	private String currentType;
	/**
	 * Kept in the same order as the adapter rows, because openRecordDetail looks up the clicked
	 * position here.
	 */
	public List<SteelBarStatisticsBean> statisticList;
	private LinearLayout emptyLayout;
	/**
	 * Month text produced by DateUtils.formatMonth; it is shown in typeSelect and sent as
	 * yearMonth.
	 */
	private String selectedMonth = "";

	@Override
	public int getLayoutId() {
		return R.layout.fragment_steelbar_statistic;
	}

	@Override
	public void initView(View v) {
		refreshLayout = v.findViewById(R.id.layout_refresh);
		recyclerView = v.findViewById(R.id.rv_list);
		keywordEdit = v.findViewById(R.id.et_key);
		typeSelect = v.findViewById(R.id.item_select);
		emptyLayout = v.findViewById(R.id.lin_no_list);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		statisticList = new ArrayList<>();
		adapter = new SteelBarStatisticsAdapter(getActivity());
	}

	public void setCurrentType(String type) {
		currentType = type;
	}

	public String getCurrentType() {
		return currentType;
	}

	@Override
	protected void initDefaultValues() {
		selectedMonth = DateUtils.formatMonth(System.currentTimeMillis());
		typeSelect.setValue(selectedMonth);
		typeSelect.setSelectType(3);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new com.selrelin.jiading.utils.common.DividerItemDecoration(getActivity(), 0,
				ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
		recyclerView.setAdapter(adapter);
		queryRecords();
	}

	public void queryRecords() {
		// Matching uses localized strings, so currentType must come from the same resources in the
		// current locale; for example currentType equal to the material_inventory string gives
		// recordType 4 and adapter type "4".
		if (ToolUtils.getStringRes(getContext(), R.string.fragment_shopping_list).equals(currentType)) {
			recordType = 1;
			adapter.setType("1");
		} else if (ToolUtils.getStringRes(getContext(), R.string.fragment_materials_put_in_storage).equals(currentType)) {
			recordType = 2;
			adapter.setType("2");
		} else if (ToolUtils.getStringRes(getContext(), R.string.fragment_materials_outbound).equals(currentType)) {
			recordType = 3;
			adapter.setType("3");
		} else if (ToolUtils.getStringRes(getContext(), R.string.material_inventory).equals(currentType)) {
			recordType = 4;
			adapter.setType("4");
		} else {
			recordType = 5;
			adapter.setType("5");
		}
		// Redraws the existing rows with the new type before the response arrives.
		adapter.notifyDataSetChanged();
		Map<String, Object> params = new HashMap<>(10);
		params.put("recordType", recordType);
		// Trimmed keyword; an empty field sends an empty string.
		params.put("keyWord", keywordEdit.getText().toString().trim());
		params.put("yearMonth", selectedMonth);
		params.put("queryType", getActivity().getIntent().getIntExtra("queryType", 1));
		sendRequest(URLManager.Query_Statistic_Material_RecordList, params);
	}

	@Override
	public void initEvent() {
		// The adapter hands back the row position and an id string that the branches below compare
		// with the record type codes.
		adapter.setOnItemClickListener((position, id) -> openRecordDetail(position, id));

		keywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		keywordEdit.setOnEditorActionListener(this::onEditorAction);
		keywordEdit.setOnDrawableRightListener(this::clearKeyword);
		refreshLayout.setOnRefreshListener(this::refreshList);
		typeSelect.setOnSelectFinishListener(this);
	}

	private void openRecordDetail(int position, String id) {
		// For type "1" the procurement type picks the task name, template code and type extra (2,
		// 3 or 6); any other procurement type opens nothing.
		if ("1".equals(id)) {
			//采购申请
			if (statisticList.get(position).getProcurementType() == 1){
				Intent intent = new Intent(getActivity(), AllocationActivity.class);
				UnDoBean unDoBean = new UnDoBean();
				unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_purchasing_application));
				unDoBean.setProcessOdd(statisticList.get(position).getProcessOdd());
				unDoBean.setTemplateType(2);
				unDoBean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
				unDoBean.setTemplateCode("WPIC0101");
				intent.putExtra("bean", unDoBean);
				intent.putExtra("type", 2);
				startActivity(intent);
			}else if (statisticList.get(position).getProcurementType() == 2){
				Intent intent = new Intent(getActivity(), AllocationActivity.class);
				UnDoBean unDoBean = new UnDoBean();

				unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_unplanned_purchase_application));
				unDoBean.setProcessOdd(statisticList.get(position).getProcessOdd());
				unDoBean.setTemplateType(2);
				unDoBean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
				unDoBean.setTemplateCode("UPIC0101");
				intent.putExtra("bean", unDoBean);
				intent.putExtra("type", 3);
				startActivity(intent);
			}else if (statisticList.get(position).getProcurementType() == 3){
				Intent intent = new Intent(getActivity(), AllocationActivity.class);
				UnDoBean unDoBean = new UnDoBean();

				unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete_procurement_application));
				unDoBean.setProcessOdd(statisticList.get(position).getProcessOdd());
				unDoBean.setTemplateType(2);
				unDoBean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
				unDoBean.setTemplateCode("COPP0101");
				intent.putExtra("bean", unDoBean);
				intent.putExtra("type", 6);
				startActivity(intent);
			}

		} else if ("2".equals(id)) {
			// Record type "2" opens the detail with the storage-list edit request code and type
			// extra 5.
			Intent intent = new Intent(getActivity(), AllocationActivity.class);
			UnDoBean unDoBean = new UnDoBean();
			if ("2".equals(id)) {
				unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_materials_put_in_storage));
			} else {
				unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_materials_outbound));
			}

			unDoBean.setProcessOdd(statisticList.get(position).getProcessOdd());
			unDoBean.setTemplateType(2);
			unDoBean.setRequestCode(URLManager.Material_Storage_List_Edit.action + "");
			unDoBean.setTemplateCode("MSCA0101");
			intent.putExtra("bean", unDoBean);
			intent.putExtra("type", 5);
			startActivity(intent);

		} else if ("4".equals(id)) {
			// Inventory records also use type extra 5 but send the stock-taking edit request code.
			Intent intent = new Intent(getActivity(), AllocationActivity.class);
			UnDoBean unDoBean = new UnDoBean();

			unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_material_inventory));
			unDoBean.setProcessOdd(statisticList.get(position).getProcessOdd());
			unDoBean.setTemplateType(2);
			unDoBean.setRequestCode(URLManager.Material_Take_Stock_RecordList_Edit.action + "");
			unDoBean.setTemplateCode("MSTI0101");
			intent.putExtra("bean", unDoBean);
			intent.putExtra("type", 5);
			startActivity(intent);

		} else if ("5".equals(id)) {
			// Allocation records send the allot request code and type extra 8; ids other than "1",
			// "2", "4" and "5" open nothing.
			Intent intent = new Intent(getActivity(), AllocationActivity.class);
			UnDoBean unDoBean = new UnDoBean();

			unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_supplies_to_allocate));
			unDoBean.setProcessOdd(statisticList.get(position).getProcessOdd());
			unDoBean.setTemplateType(2);
			unDoBean.setRequestCode(URLManager.Material_Allot.action + "");
			unDoBean.setTemplateCode("MCIO0101");
			intent.putExtra("bean", unDoBean);
			intent.putExtra("type", 8);
			startActivity(intent);
		}
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is consumed; returning false lets the system handle any other
		// editor action.
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				hideKeyboard();
				queryRecords();
				return true;
			default:
				break;
		}
		return false;
	}

	private void clearKeyword() {
		// Clears the field, then queries again with an empty keyword.
		keywordEdit.setText("");
		queryRecords();
	}

	private void refreshList() {
		//加载数据
		queryRecords();
	}


	@Override
	public void onDataSuccess(HttpUtils request, final SimpleResult result) {
		super.onDataSuccess(request, result);
		// The spinner and loading indicator are stopped before the action check, so every
		// successful response ends them.
		refreshLayout.setRefreshing(false);
		dismissLoading();
		if (request.getAction() == URLManager.Query_Statistic_Material_RecordList.action) {
			List<SteelBarStatisticsBean> beans = JsonFormat.decodeArrayData(result.getData(), SteelBarStatisticsBean.class);
			// A null decode shows a toast and leaves both statisticList and the adapter rows as
			// they were.
			if (beans == null) {
				// 失败
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_format_for_obtaining_subcontractor_equipment_statistics_list));
				return;
			}
			// An empty result clears the adapter rows and shows the empty view.
			statisticList.clear();
			// The same beans go to statisticList and the adapter so a clicked position maps to the
			// matching record.
			statisticList.addAll(beans);
			adapter.setBeans(beans);
			if (beans.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
			}

		}
	}


	@Override
	public void showErrorMessage(HttpUtils request, SimpleResult result) {
		super.showErrorMessage(request, result);
		// The server message is toasted only when it is non-empty.
		if (!TextUtils.isEmpty(result.getMessage())) {
			ToastHelper.showToast(result.getMessage());
		}

		refreshLayout.setRefreshing(false);
		dismissLoading();
	}

	@Override
	public void onRequestFinished(HttpUtils request) {
		refreshLayout.setRefreshing(false);
		dismissLoading();
	}

	@Override
	public void onSelectFinish(long selectDate) {
		// The picker returns epoch milliseconds, which are formatted to month text and shown
		// before the list is queried again.
		selectedMonth = DateUtils.formatMonth(selectDate);
		typeSelect.setValue(selectedMonth);
		queryRecords();
	}
}
