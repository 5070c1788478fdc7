/*
 * Lists the vehicles the signed-in user may see and lets one at a time be checked for tracking,
 * reporting each change to an OnTrackChangeListener. initData reads a preselected carId from the
 * arguments. initDefaultValues sets up the RecyclerView and requests the list once. onDataSuccess
 * marks the preselected vehicle before filling the machines list shared with the adapter.
 * selectedId links the arguments, the check handler and each loaded list, and 0 means no vehicle
 * is chosen.
 */
package com.selrelin.jiading.ui.fragment.driving;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.DriverListMachine;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.list.DriverListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机列表
 */
public class DriverListFragment extends BaseFragment {
    private OnTrackChangeListener trackListener;
    private RecyclerView listView;
    private DriverListAdapter adapter;

    private List<DriverListMachine> machines;
    private int selectedId = 0; //选择的跟踪车
    /**
     * Receives the chosen vehicle id with isTrack true, or 0 with isTrack false when the check is
     * cleared.
     */
    public interface OnTrackChangeListener {
        void onTrackChange(int carId, boolean isTrack);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragement_driver_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        machines = new ArrayList<>();
        adapter = new DriverListAdapter(getActivity(), machines);
        // Arguments must be set before this runs. A missing carId key gives 0, meaning nothing is
        // preselected.
        selectedId = getArguments().getInt("carId", 0);
    }

    @Override
    public void initView(View rootView) {
        listView = rootView.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnCheckedChangeListener((machine, isChecked) -> onItemChecked(machine, isChecked));
    }

    /**
     * Keeps a single selection by unchecking every item and then giving only the tapped one its
     * new state. For example, checking vehicle 12 while 7 was checked leaves just 12 checked and
     * reports onTrackChange(12, true), while unchecking reports (0, false). Taps are ignored while
     * the list is empty.
     */
    private void onItemChecked(DriverListMachine machine, boolean isChecked) {
        if (machines.size() == 0) { return; }
        if (isChecked) {
            selectedId = machine.getMechanicalId();
        } else {
            selectedId = 0;
        }
        for (DriverListMachine driverListMachine : machines) {
            driverListMachine.setChecked(false);
        }
        if (trackListener != null) {
            if (isChecked) {
                trackListener.onTrackChange(machine.getMechanicalId(), isChecked);
            } else {
                trackListener.onTrackChange(0, isChecked);
            }
        }

        machine.setChecked(isChecked);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initDefaultValues() {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(0), ToolUtils.getColorSafe(R.color.transparent)));
        listView.setAdapter(adapter);
        // The list is requested once here; nothing in this fragment reloads it later.
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult ret) {
        // The action is not checked, so any successful reply is decoded as a vehicle list.
        List<DriverListMachine> list = JsonFormat.decodeArrayData(ret.getData(), DriverListMachine.class);
        if (list == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_bad_format_for_getting_a_list_of_vehicles_in_permissions));
            return;
        }
        // An empty reply leaves the previous items on screen.
        if (list.size() == 0) {
            return;
        }
        // Reapplies the selection to the fresh items so the chosen vehicle stays checked, marking
        // only the first matching id.
        if (selectedId != 0) {
            for (DriverListMachine machine: list) {
                if (machine.getMechanicalId() == selectedId) {
                    machine.setChecked(true);
                    break;
                }
            }
        }

        machines.clear();
        machines.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult ret) {
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    private void onDismissed() {
        // Without a signed-in user no request is sent, and the list stays empty.
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("proCode", AppConfig.proCode);
        params.put("deptId", userInfo.getDeptId());
        params.put("deptIdTier", userInfo.getDeptIdTier());
        params.put("accountId", userInfo.getAccountId());
        sendRequest(URLManager.Get_My_Power_Inner_Car_List, params);
    }

    public void setOnTrackChangeListener(OnTrackChangeListener listener) {
        trackListener = listener;
    }
}
