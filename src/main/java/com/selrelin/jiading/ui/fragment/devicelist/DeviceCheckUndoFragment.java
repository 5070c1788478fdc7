/*
 * Lists monthly device inspections for state "0". It reloads on every resume and on
 * pull-to-refresh. onDismissed sends that state to ManageInspectionList. The reply is decoded as a
 * DeviceCheckBean, and its shoud list fills an UncheckedDeviceAdapter or, when empty, gives way to
 * the empty tip. Tapping a row opens FlowDeviceDetailActivity with the row's process odd and
 * template type "1". The matching done fragment calls the same endpoint with state "1" and reads
 * the inspection list instead.
 */
package com.selrelin.jiading.ui.fragment.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceCheckBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.devicemanage.FlowDeviceDetailActivity;
import com.selrelin.jiading.ui.adapter.device.UncheckedDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备月检
 */
public class DeviceCheckUndoFragment extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private AppCompatTextView emptyTip;

    private AppCompatImageView emptyIcon;

    @Override
    public int getLayoutId() {
        // Uses the same layout as DeviceCheckDoneFragment; the ids bound in initView come from it.
        return R.layout.fragment_device_check_undo_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.sr_layout);
        recyclerView = rootView.findViewById(R.id.rv_device_undo);
        emptyTip = rootView.findViewById(R.id.tv_tip);
        emptyIcon = rootView.findViewById(R.id.iv_icon);
        emptyTip = rootView.findViewById(R.id.tv_tip);
    }

    private void onRefreshRequested() {
        onDismissed();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Closes only the loading dialog; the success and error callbacks stop the swipe spinner.
        dismissLoading();
    }

    private void onDismissed() {
        Map<String, String> map = new HashMap<>(10);
        // The only parameter sent; the done list posts "1" to the same endpoint.
        map.put("state", "0");
        sendRequest(URLManager.ManageInspectionList, map);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment resumes, including on return from the detail activity.
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Returns early when the activity is finishing, because the reply may arrive after the
        // user has left.
        if(getActivity().isFinishing())
        {
            return;
        }
        // Runs before the action check, so any successful reply stops the spinner.
        refreshLayout.setRefreshing(false);
        if (request.getAction() == URLManager.ManageInspectionList.action) {
            DeviceCheckBean data = (DeviceCheckBean) JsonFormat.decodeData(result.getData(), DeviceCheckBean.class);
            // A failed decode shows the format toast, and the earlier list and visibility stay as
            // they were.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_device_monthly_inspection_format));
                return;
            }
            // A missing shoud list gets the same toast as a decode failure.
            if (data.getShoudList() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_device_monthly_inspection_format));
                return;
            }
            // A non-empty list shows the rows and hides the tip; an empty list does the reverse.
            if (!data.getShoudList().isEmpty()) {
                showList(data.getShoudList());
                emptyTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Each reply gets a new adapter, and the layout manager and animator are set again each time.
     */
    private void showList(List<DeviceCheckBean.ShoudListBean> list) {
        UncheckedDeviceAdapter adapter = new UncheckedDeviceAdapter();
        adapter.setUncheckedDevices(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider from the last load before adding one, so repeated loads keep a
        // single divider; a third load still ends with a decoration count of 1.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Gap of 8 dp between rows, drawn in bgColor.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // This adapter takes its click callback through setOnItemClickListener, not the
        // setOnClickListener used by the other device adapters.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(DeviceCheckBean.ShoudListBean item) {
        openDetail(item);
    }

    private void openDetail(DeviceCheckBean.ShoudListBean item) {
        Intent intent = new Intent(getActivity(), FlowDeviceDetailActivity.class);
        // "odd" is the row's process odd; templateType "1" distinguishes this list from the done
        // list, which sends "2".
        intent.putExtra("odd", item.getProcessOdd());
        intent.putExtra("templateType", "1");
        startActivity(intent);
    }
}
