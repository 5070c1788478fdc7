/*
 * Lists devices, each with a car number, as returned by QueryRentCarList with carState 1. A search
 * box filters them by car number, and each row has edit, delete and leave actions. onDismissed
 * sends the list query. It runs on every onResume, on pull-to-refresh, when the search text
 * becomes empty, after a delete succeeds, and whenever an observed Observable notifies this
 * fragment. onDataSuccess stores the result in devices and redraws it through the current search
 * text, so a reload keeps the filter. Delete and leave each ask for confirmation before sending
 * their request.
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

public class RoadDeviceFragment extends BaseFragment implements Observer {
    private FrameLayout searchLayout;
    private EditText searchInput;
    private ImageView clearButton;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTip;
    /**
     * Last unfiltered list from the server. It is null before the first reply and after a reply
     * that failed to parse, and filterDevices does nothing while it is null.
     */
    private List<RoadDeviceBean> devices;

    @Override
    public void initView(View view) {
        searchLayout = view.findViewById(R.id.ll_search);
        searchInput = view.findViewById(R.id.et_search);
        clearButton = view.findViewById(R.id.img_delete);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        emptyTip = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text fetches the list from the server again instead of redrawing
                // the cached devices. Any other text filters locally.
                if (TextUtils.isEmpty(editable.toString())) {
                    onDismissed();
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    filterDevices(editable.toString());
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged above, which hides this button and
                // reloads the list.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    return;
                }
                searchInput.setText("");
            }
        });
        refreshLayout.setOnRefreshListener(() -> refresh());
    }

    private void refresh() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {

    }

    /**
     * Keeps devices whose car number contains the key, ignoring case, and skips rows with an empty
     * car number. For example, the key "ab" keeps car "AB123", because both sides are lowercased
     * to "ab" and "ab123".
     */
    private void filterDevices(String key) {
        if (devices == null) {
            return;
        }
        List<RoadDeviceBean> filterCars = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (!TextUtils.isEmpty(devices.get(i).getCarNum()) && devices.get(i).getCarNum().toLowerCase().contains(key.toLowerCase())) {
                filterCars.add(devices.get(i));
            }
        }
        // Only the adapter contents change here. The visibility of the empty tip and the list is
        // left as the last reply set it.
        showDevices(filterCars);

    }

    private void onDismissed() {
        // carState 1 is the only filter sent. The search text is applied on the client.
        params = new HashMap<>(10);
        params.put("carState", 1);
        sendRequest(URLManager.QueryRentCarList, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example on return from
        // RoadEditDeviceActivity.
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        super.onDataSuccess(task, result);
        // The loading dialog and spinner are closed before any branch can return.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (task.getAction() == URLManager.QueryRentCarList.action) {
            // devices is overwritten even when decoding fails, so a bad reply leaves it null.
            devices = JsonFormat.decodeArrayData(result.getData(), RoadDeviceBean.class);

            if (devices == null) {
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            if (devices == null || devices.isEmpty()) {
                emptyTip.setVisibility(View.VISIBLE);
                emptyTip.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_you_don_ot_have_any_equipment_present_yet));
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Reapplies the current search text, so a refresh keeps the filtered view.
                String key = searchInput.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    showDevices(devices);
                } else {
                    filterDevices(key);
                }
            }
        } else if (task.getAction() == URLManager.DeleteCarById.action) {
            // A successful delete reloads the whole list. A successful leave instead casts the
            // host to DeviceManageActivity and calls its onError2, so this fragment must be hosted
            // by that activity.
            onDismissed();
        } else if (task.getAction() == URLManager.Exit_Car.action) {
            ((DeviceManageActivity) getActivity()).onError2();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult result) {
        // After the base handling, the loading dialog and spinner are closed here too.
        super.showErrorMessage(task, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Builds a new DeviceManageAdapter and layout manager on every call, so each filter keystroke
     * or reload replaces the adapter. setDeparture(true) and the three row callbacks are set again
     * on each new instance.
     */
    private void showDevices(List<RoadDeviceBean> devices) {
        DeviceManageAdapter adapter = new DeviceManageAdapter();
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setDeparture(true);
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
                confirmLeave(device);
            }
        });
        ListViewHelper.of(recyclerView).enable(true);
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        // Only the loading dialog is closed here. The spinner is stopped in the success and error
        // handlers.
        dismissLoading();
    }

    private void confirmLeave(RoadDeviceBean device) {
        // The car number is put into the prompt with String.format. Cancelling does nothing
        // further.
        ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getActivity(), String.format("确定车辆%s是否离场!", device.getCarNum()));
        dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                // The leave request is sent before the dialog is dismissed, and no loading dialog
                // is shown for it.
                exitCar(device);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {

            }
        });
        dialog.show();
    }

    /* 车辆离场 */
    private void exitCar(RoadDeviceBean device) {
        // The device id is sent with state 3. Its reply is handled in the Exit_Car branch of
        // onDataSuccess.
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", device.getId());
        params.put("state", 3);
        sendRequest(URLManager.Exit_Car, params);
    }

    /* 删除车辆 */
    private void confirmDelete(RoadDeviceBean device) {
        ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(getActivity(), String.format("确定车辆%s是否删除!", device.getCarNum()));
        dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                // The delete request is sent before the dialog is dismissed.
                deleteCar(device);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {

            }
        });
        dialog.show();
    }

    private void deleteCar(RoadDeviceBean device) {
        Map<String, Object> params = new HashMap<>(10);
        // Only the id is sent. onDataSuccess reloads the list when the delete succeeds.
        params.put("id", device.getId());
        sendRequest(URLManager.DeleteCarById, params);
    }

    private void openEditPage(RoadDeviceBean device) {
        Intent intent = new Intent(getActivity(), RoadEditDeviceActivity.class);
        // putExtra with an object needs RoadDeviceBean to be Serializable or Parcelable.
        intent.putExtra("device", device);
        // Opens the edit screen with the NEW_TASK and RESET_TASK_IF_NEEDED flags. When this
        // fragment resumes afterwards, onResume reloads the list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_device_add;
    }

    @Override
    public void update(Observable observable, Object model) {
        onDismissed();
    }
}
