/*
 * Shows the vehicle list from the server and filters it on the device by car number. The list is
 * reloaded on resume, on pull-to-refresh, on an Observer notification, when the search box is
 * cleared, and after a delete succeeds. Each successful load replaces the `devices` cache, which
 * filterDevices reads, so search only works once a load has succeeded. Each row offers edit,
 * delete and a confirm action. Delete and confirm open a dialog and then send a request, and
 * onDataSuccess handles the reply by matching its action.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadDeviceBean;
import com.selrelin.jiading.ui.activity.road.DeviceManageActivity;
import com.selrelin.jiading.ui.activity.road.RoadEditDeviceActivity;
import com.selrelin.jiading.ui.adapter.road.DeviceManageAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.swipe.ListViewHelper;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * description: 设备列表
 *
 */

public class DeviceListFragment extends BaseFragment implements Observer {

    /**
     * 设备列表-搜索容器view
     */
    private FrameLayout searchContainer;

    /**
     * 搜索输入框
     */
    private EditText searchInput;

    /**
     * 清除按钮
     */
    private ImageView clearButton;

    /**
     * 刷新view
     */
    private XswipeRefreshLayout refreshLayout;

    /**
     * 列表view
     */
    private RecyclerView recyclerView;

    /**
     * 空view
     */
    private AppCompatTextView emptyTipView;

    /**
     * 设备列表
     */
    private List<RoadDeviceBean> devices;

    /**
     * <p>description: findView</p>
     */
    @Override
    public void initView(View view) {

        searchContainer = view.findViewById(R.id.ll_search);
        searchInput = view.findViewById(R.id.et_search);
        clearButton = view.findViewById(R.id.img_delete);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        emptyTipView = view.findViewById(R.id.tv_tip);
    }

    /**
     * <p>description: 监听</p>
     */
    @Override
    public void initEvent() {
        // Typing filters the cached list without a network call. An empty box reloads from the
        // server instead of showing the cache again.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, by hand or through clearButton, always costs a full reload,
                // and it hides the clear button again.
                if (TextUtils.isEmpty(s.toString())) {
                    loadDevices();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    filterDevices(s.toString());
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is cleared. The change then reaches the watcher above, which
                // reloads the list.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    return;
                }
                searchInput.setText("");
            }
        });
        // The spinner started here is stopped in onDataSuccess or showErrorMessage, so both the
        // success path and the error path must keep that call.
        refreshLayout.setOnRefreshListener(() -> refresh());
    }

    private void refresh() {
        loadDevices();
    }

    /**
     * 搜索
     */
    private void filterDevices(String constraint) {
        // Before the first successful load, or after a reply that failed to decode, there is
        // nothing to filter, and the shown list stays as it is.
        if (devices == null) {
            return;
        }
        List<RoadDeviceBean> temps = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            // This is a case-insensitive substring match on the car number, and entries with an
            // empty car number never match. For example, "ab" matches "XAB123" because both sides
            // are lowercased before contains.
            if (!TextUtils.isEmpty(devices.get(i).getCarNum())
                    && devices.get(i).getCarNum().toLowerCase().contains(constraint.toLowerCase())) {
                temps.add(devices.get(i));
            }
        }
        // Only the filtered copy is shown. The full cache stays intact, so the next keystroke
        // filters all devices again.
        showDevices(temps);
    }

    /**
     * 设备列表
     */
    private void loadDevices() {
        // params is the inherited field, replaced on each call. carState is always 3.
        params = new HashMap<>(10);
        params.put("carState", 3);
        sendRequest(URLManager.QueryRentCarList, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the edit page opened by openEditPage.
        loadDevices();
    }

    /**
     * <p>description: 请求成功</p>
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Three request types share this callback, and each is told apart by comparing the action
        // of the finished request.
        if (httpUtils.getAction() == URLManager.QueryRentCarList.action) {
            // Replaces the cache used by filterDevices. The current search text is reapplied
            // after a reload.
            devices = JsonFormat.decodeArrayData(result.getData(), RoadDeviceBean.class);
            // When decoding fails, a toast is shown and the views keep their previous state.
            if (devices == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty list shows the tip text and hides the RecyclerView.
            if (devices == null || devices.isEmpty()) {
                emptyTipView.setVisibility(View.VISIBLE);
                emptyTipView.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_you_have_not_left_the_facility_yet));
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyTipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The current search text is applied to the new data, so a reload does not drop an
                // active filter.
                String key = searchInput.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    showDevices(devices);
                } else {
                    filterDevices(key);
                }
            }
        } else if (httpUtils.getAction() == URLManager.DeleteCarById.action) {//删除车辆
            //重新获取车辆列表
            loadDevices();
        } else if (httpUtils.getAction() == URLManager.Exit_Car.action) {//车辆进场离场
            ((DeviceManageActivity) getActivity()).onError2();
        }
    }

    /**
     * <p>description: 请求错误</p>
     */
    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Stopping the spinner here as well keeps pull-to-refresh from spinning forever after a
        // failed request.
        super.showErrorMessage(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * 展示设备列表
     */
    private void showDevices(List<RoadDeviceBean> devices) {
        // Each call builds a new adapter and layout manager and wires row actions to the dialogs
        // and the edit page.
        DeviceManageAdapter adapter = new DeviceManageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setDevices(devices);
        adapter.setOnItemClickListenr(new DeviceManageAdapter.DeviceManageListener() {
            @Override
            public void onEdit(RoadDeviceBean device) {
                openEditPage(device);
            }

            @Override
            public void onDelete(RoadDeviceBean device) {
                confirmDelete(device);
            }

            @Override
            public void onDetail(RoadDeviceBean device) {
                confirmEnter(device);
            }
        });
        ListViewHelper.of(recyclerView).setEnabled(true);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, so the loading indicator closes whatever the outcome.
        dismissLoading();
    }

    /**
     * 是否进场
     */
    private void confirmEnter(RoadDeviceBean device) {
        // On confirm, the state request is sent and the dialog is dismissed. Cancel does nothing
        // in this listener.
        ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getActivity(), String.format("确定车辆%s是否进场!", device.getCarNum()));
        dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                exitCar(device);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Sends the device id with state 1. On success, onDataSuccess casts the host activity to
     * DeviceManageActivity, so this fragment must be hosted by one.
     */
    private void exitCar(RoadDeviceBean device) {
        new HashMap<>(10);
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", device.getId());
        params.put("state",1);
        sendRequest(URLManager.Exit_Car, params);
    }

    /**
     * 删除设备
     */
    private void confirmDelete(RoadDeviceBean device) {
        // Only a confirmed dialog sends the delete request.
        ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getActivity(), String.format("确定车辆%s是否删除!", device.getCarNum()));
        dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                deleteDevice(device);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();
    }

    /**
     * On success, onDataSuccess triggers loadDevices, so the deleted row disappears only after
     * that reload returns.
     */
    private void deleteDevice(RoadDeviceBean device) {
        new HashMap<>(10);
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", device.getId());
        sendRequest(URLManager.DeleteCarById, params);
    }

    private void openEditPage(RoadDeviceBean device) {
        // The whole device bean is passed as the "device" extra, so RoadEditDeviceActivity gets
        // the row's data without another request.
        Intent intent = new Intent(getActivity(), RoadEditDeviceActivity.class);
        intent.putExtra("device", device);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    /**
     * Any notification from the Observable reloads the list, and arg is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        //重新获取车辆列表
        loadDevices();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_device_add;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initDefaultValues() {
    }
}
