/*
 * Lists devices that need maintenance and opens one in FlowDeviceRepairOpActivity to act on it.
 * The list reloads on every resume and on pull-to-refresh. onDismissed posts a JSON body with an
 * empty keyWord to QueryShoudMaintenanceList. The reply is decoded as an array of
 * UnRepairDeviceListBean and either fills a new adapter or shows the empty tip.
 * DeviceRepairRecordFragment repeats this flow for finished records with type 2.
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
import com.selrelin.jiading.model.devicemanage.UnRepairDeviceListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.devicemanage.FlowDeviceRepairOpActivity;
import com.selrelin.jiading.ui.adapter.device.UnRepairDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class UnrepairedDeviceFragment extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private AppCompatTextView emptyTip;

    private AppCompatImageView emptyIcon;

    @Override
    public int getLayoutId() {
        // The ids bound in initView, sr_layout, rv_device_undo, tv_tip and iv_icon, must exist in
        // this layout.
        return R.layout.fragment_device_repair_undo_list;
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

    private void onDismissed() {
        JSONObject params = ToolUtils.newJsonObject();
        // The body holds only keyWord, sent as an empty string.
        ToolUtils.putJsonString(params, "keyWord", "");
        sendRequest(URLManager.QueryShoudMaintenanceList, params);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Closes the loading dialog; the refresh spinner is stopped separately in the data and
        // error callbacks.
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on each resume, so the list is refreshed after returning from the repair
        // screen.
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Once the activity is finishing, the reply is dropped without touching any view.
        if(getActivity().isFinishing())
        {
            return;
        }
        // The spinner stops for every successful reply, whichever action it belongs to.
        refreshLayout.setRefreshing(false);
        if (request.getAction() == URLManager.QueryShoudMaintenanceList.action) {
            refreshLayout.setRefreshing(false);
            // The reply data is a plain array of devices with no wrapper bean.
            List<UnRepairDeviceListBean> data = JsonFormat.decodeArrayData(result.getData(), UnRepairDeviceListBean.class);
            // A failed decode shows a format toast and leaves the list and empty tip as they were.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_format_to_get_device_information_needed_for_maintenance));
                return;
            }
            // Only one of the rows and the empty tip is visible after a reply.
            if (!data.isEmpty()) {
                showList(data);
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
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    /**
     * A new adapter is built for every reply; the layout manager and animator are replaced each
     * time.
     */
    private void showList(List<UnRepairDeviceListBean> list) {
        UnRepairDeviceAdapter adapter = new UnRepairDeviceAdapter();
        adapter.setUnRepairDevices(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by the previous load before adding a new one, so the
        // decoration count stays at 1 across reloads.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Rows are separated by an 8 dp gap in bgColor.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(UnRepairDeviceListBean item) {
        openDetail(item);
    }

    private void openDetail(UnRepairDeviceListBean item) {
        Intent intent = new Intent(getActivity(), FlowDeviceRepairOpActivity.class);
        // Sends the row's process odd under "processOdd" with templateType "1" and int type 1,
        // where the record list sends "2" and 2.
        intent.putExtra("processOdd", item.getProcessOdd());
        intent.putExtra("templateType", "1");
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
