/*
 * Lets the user pick team staff, either several members or a single monitor, and forwards the
 * choice to AddTeamActivity. Staff passed in through start arrive as a serialized list. In member
 * mode the activity also fetches the staff list and appends, unselected, every entry whose account
 * id is not already present. The selectedStaffs list holds every row, and each row's selected flag
 * marks the choice. In member mode the confirm button shows the count and launches
 * AddTeamActivity; in monitor mode the button is hidden, and a selection change reported as not
 * multi-select launches it at once.
 */
package com.selrelin.jiading.ui.activity.teammanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.teammanage.Team;
import com.selrelin.jiading.ui.adapter.team.StaffPickerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamStaffPickerActivity extends BaseActivity implements View.OnClickListener, StaffPickerAdapter.StaffSelectionListener, CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private Button confirmButton;
    private RecyclerView staffList;

    private StaffPickerAdapter staffAdapter;

    /**
     * Every row shown by the picker, not only the chosen ones; a row counts as chosen when
     * isSelected is true. initData may replace it with the list from the intent, and onDataSuccess
     * appends fetched staff to it before notifying the adapter.
     */
    private List<Team.Staff> selectedStaffs = new ArrayList<>();
    private boolean selectLeader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_picker;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both extra keys match the ones written by start and forwarded by startAddTeam.
        selectLeader = getIntent().getBooleanExtra("KEY_IS_SELECT_LEADER", false);
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("SELECTED_LIST_DATA");
        // A missing or empty list keeps the empty ArrayList created at the field, so the ArrayList
        // cast in onClick holds in both cases.
        if (null != list && list.size() != 0) {
            selectedStaffs = list;
        }
        // In monitor mode any flags carried in from the caller are cleared, so no row starts out
        // chosen.
        if (selectLeader) {
            for (Team.Staff staff : selectedStaffs) {
                staff.setSelected(false);
            }
        }
        // The adapter receives the same list instance that onDataSuccess later appends to; its
        // last argument is true only in member mode.
        staffAdapter = new StaffPickerAdapter(this, selectedStaffs, !selectLeader);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        confirmButton = findViewById(R.id.btn_confirm);
        staffList = findViewById(R.id.lv_staffs);
        staffList.setLayoutManager(new LinearLayoutManager(this));
        staffList.setAdapter(staffAdapter);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Pull-to-refresh reloads without the loading dialog, since the refresh spinner already
        // shows progress; onRequestFinished stops that spinner.
        refreshLayout.setOnRefreshListener(() -> onError2());
        staffAdapter.setSelectionListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void onError2() {
        loadStaffList(false, selectLeader);
    }

    @Override
    protected void initDefaultValues() {
        // Monitor mode works only from the passed-in list: refresh is disabled here and no request
        // is sent below.
        if (selectLeader) {
            refreshLayout.setEnabled(false);
        }
        // Counts flags rather than list size, e.g. three passed-in rows with two flagged give a
        // button text starting with (2.
        int size = 0;
        for (Team.Staff staff : selectedStaffs) {
            if (staff.isSelected()) {
                size++;
            }
        }
        confirmButton.setText("(" + size + ToolUtils.getStringRes(getBaseContext(), R.string.person)+") 确定");
        topBar.setTitle(selectLeader ? ToolUtils.getStringRes(getBaseContext(), R.string.select_the_monitor) : ToolUtils.getStringRes(getBaseContext(), R.string.select_team_members));
        confirmButton.setVisibility(selectLeader ? View.GONE : View.VISIBLE);
        if (!selectLeader) loadStaffList(true, selectLeader);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onSelectionChanged(ArrayList<Team.Staff> selectedStaffs, boolean isMultiSelect) {
        // In multi-select the button is enabled only while at least one row is chosen; in
        // single-select the reported list goes straight to startAddTeam.
        if (isMultiSelect) {
            if (selectedStaffs.size() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
            confirmButton.setText("(" + selectedStaffs.size() + ToolUtils.getStringRes(getBaseContext(), R.string.person)+") 确定");
        } else {
            startAddTeam(selectLeader, selectedStaffs);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Recounts flags at click time; the whole list, unselected rows included, is then
            // forwarded.
            int size = 0;
            for (Team.Staff staff : selectedStaffs) {
                if (staff.isSelected()) {
                    size++;
                }
            }
            if (size == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_did_not_select_anything));
                return;
            }
            startAddTeam(selectLeader, (ArrayList<Team.Staff>) selectedStaffs);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        DebugLog.error("TeamStaffPickerActivity  |  "+result.getData());
        // A null result means the payload could not be decoded; the loading dialog is dismissed
        // here before returning.
        List<Team.Staff> list = JsonFormat.decodeArrayData(result.getData(), Team.Staff.class);
        if (null == list) {
            ToastHelper.showToast("获取班组 组员列表数据错误");
            dismissLoading();
            return;
        }
        if(null!=list){
            // Merge by account id: each fetched staff missing from the current list is appended
            // unselected, while rows already present keep their flags. For example, current [id 1
            // selected] and fetched [1, 2] become [id 1 selected, id 2 unselected]. The nested
            // scan makes current-size times fetched-size comparisons.
            for (Team.Staff staff : list) {
                boolean contain = false;
                for (Team.Staff selectedStaff : selectedStaffs) {
                    if(selectedStaff.getAccountId()==staff.getAccountId()){
                        contain = true;
                        break;
                    }
                }
                if(!contain){
                    staff.setSelected(false);
                    selectedStaffs.add(staff);
                }
            }
        }
        staffAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after success or failure alike, so both the dialog and the refresh spinner stop
        // here.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Entry point for callers; the extras must use the keys initData reads.
     */
    public static void start(Context context, boolean isSelectLeader, ArrayList<Team.Staff> staffs) {
        context.startActivity(new Intent(context, TeamStaffPickerActivity.class)
                .putExtra("KEY_IS_SELECT_LEADER", isSelectLeader)
                .putExtra("SELECTED_LIST_DATA", staffs)
        );
    }

    private void loadStaffList(boolean isWithLoading, boolean isSelectLeader) {
        if (isWithLoading) {
            showDefaultLoading();
        }
        // No parameters are sent; the flag alone picks the captain list or the staff list
        // endpoint.
        sendRequest((isSelectLeader ? URLManager.Get_Team_Captain_List : URLManager.Get_Team_Staff_List), null);
    }

    private void startAddTeam(boolean isSelectLeader, ArrayList<Team.Staff> selectedStaffs) {
        // Rejects an empty choice; the picker itself stays open after AddTeamActivity starts.
        if (null == selectedStaffs || selectedStaffs.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_did_not_choose_either_one));
            return;
        }
        startActivity(
                new Intent(this, AddTeamActivity.class)
                        .putExtra("KEY_IS_SELECT_LEADER", isSelectLeader)
                        .putExtra("SELECTED_LIST_DATA", selectedStaffs)
        );
    }
}
