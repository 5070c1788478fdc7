/*
 * Shows a list of mark information for the year-month and concrete mark that the host activity
 * passes in its intent, with a supply flag that switches the request and the adapter display.
 * newInstance stores the flag both in a field and in the arguments; initData reads it back from
 * the arguments and creates the adapter, and initDefaultValues reads the intent extras, wires the
 * RecyclerView and sends the first query. Pull-to-refresh sends the same query again,
 * onDataSuccess decodes a RawListBeanList and hands it with the flag to the adapter, and the
 * success, error and finish callbacks all stop the refresh spinner.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.RawListBeanList;
import com.selrelin.jiading.ui.adapter.materials.RawListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;

public class RawListFragment extends BaseFragment {

	private XswipeRefreshLayout refreshLayout;
	private ConstraintLayout contentLayout;
	private RecyclerView recyclerView;
	private RawListAdapter adapter;
	/**
	 * Start as empty strings but are replaced in initDefaultValues by intent extras, which are
	 * null when the intent lacks those keys.
	 */
	private String yearMonth = "";
	private String concreteMark = "";
	private boolean typeFlag;

	public static RawListFragment newInstance(boolean supply) {
		RawListFragment fragment = new RawListFragment();
		// The field is set directly so the flag is available before initData runs; the arguments
		// copy is what survives recreation of the fragment.
		fragment.typeFlag = supply;
		Bundle args = new Bundle();
		args.putBoolean("supply", supply);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_raw_list;
	}

	@Override
	public void initView(View v) {
		refreshLayout = v.findViewById(R.id.layout_refresh);
		contentLayout = v.findViewById(R.id.constraint_layout);
		recyclerView = v.findViewById(R.id.rv_list);
	}

	@Override
	protected void initDefaultValues() {
		yearMonth = getActivity().getIntent().getStringExtra("yearMonth");
		concreteMark = getActivity().getIntent().getStringExtra("concreteMark");

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
				ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
		// The adapter is created in initData, so initData must have run before this method or the
		// list gets a null adapter.
		recyclerView.setAdapter(adapter);

		queryMarkInfo();

	}

	public void queryMarkInfo() {
		// A new map replaces the shared params on every call, so no keys from an earlier query
		// carry over.
		params = new HashMap<>(10);
		params.put("yearMonth", yearMonth);
		params.put("concreteMark", concreteMark);
		params.put("isType", typeFlag);
		// queryType falls back to 1 when the host intent has no such extra.
		params.put("queryType", getActivity().getIntent().getIntExtra("queryType", 1));
		sendRequest(URLManager.Query_ApplyFormConcrete_MarkInfo, params);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Falls back to the value already in the field when the arguments lack the "supply"
			// key.
			typeFlag = getArguments().getBoolean("supply", typeFlag);
		}
		adapter = new RawListAdapter(getActivity());
	}

	private void refreshList() {

		queryMarkInfo();
	}

	@Override
	public void initEvent() {

		refreshLayout.setOnRefreshListener(this::refreshList);


	}


	@Override
	public void onDataSuccess(HttpUtils request, final SimpleResult result) {
		super.onDataSuccess(request, result);
		refreshLayout.setRefreshing(false);
		// Responses for other actions get only the base handling and the spinner stop above.
		if (request.getAction() == URLManager.Query_ApplyFormConcrete_MarkInfo.action) {
			RawListBeanList beans = (RawListBeanList) JsonFormat.decodeData(result.getData(), RawListBeanList.class);
			// A null decode means the payload could not be mapped; a toast is shown and the
			// adapter keeps its previous rows.
			if (beans == null) {
				// 失败
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_material_list_and_concrete_part_format));
				return;
			}
			if (beans != null) {
				contentLayout.setVisibility(View.GONE);
				adapter.setData(beans, typeFlag);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void onRequestFinished(HttpUtils request) {
		// Stops the spinner whatever the outcome of the request.
		refreshLayout.setRefreshing(false);
	}


	@Override
	public void showErrorMessage(HttpUtils request, SimpleResult result) {
		super.showErrorMessage(request, result);
		refreshLayout.setRefreshing(false);
	}


}
